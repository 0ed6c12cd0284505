/*
 * Static facade over LockCommandBuilder for one-time passwords, HMAC-based keys and signatures,
 * and command packets; every public method forwards its arguments unchanged. The three
 * makePackageV3 overloads differ only in parameter types and order, so (int, int, int, String),
 * (KeyRequest, int, int, int) or (int, int, int, KeyRequest) picks the auth, secure or key command
 * builder.
 */
package com.jaldevel.codelibNew.bluetoothKeyUtils;

import com.jaldevel.codelibNew.lockdata.KeyRequest;

public class PackMaker {

    public static byte[] generatePsw(byte[] data) {
        return LockCommandBuilder.generateOtp(data);
    }

    public static byte[] generateWorkingKey(byte[] secretHex, int counter) {
        return LockCommandBuilder.hmacWithCounter(secretHex, counter);
    }

    private static byte[] hmacSha1(String value, String keyString) {
        return LockCommandBuilder.hmac(value, keyString);
    }

    /**
     * XORs the first 64 bytes with 0x5c in place and returns the same array, so the caller's key
     * changes too; a key shorter than 64 bytes throws ArrayIndexOutOfBoundsException.
     */
    private static byte[] XOR64BufferWith5c(byte[] key) {
        byte i = 0;
        while (i < 64) {
            key[i] = (byte)(key[i] ^ 0x5c);
            i++;
        }
        return key;
    }

    /**
     * Same loop with 0x36; XOR with the same byte twice restores the original, so a second call
     * undoes the first.
     */
    private static byte[] XOR64BufferWith36(byte[] key) {
        byte i = 0;
        while (i < 64) {
            key[i] = (byte)(key[i] ^ 0x36);
            i++;
        }
        return key;
    }

    public static byte[] generatePswV2(byte[] inputHex) {
        return LockCommandBuilder.toHexDigits(inputHex);
    }

    public static byte[] generateSignatureV2(byte[] appKeySecretHex, int counter, String cid) {
        return LockCommandBuilder.hmacWithCounterAndText(appKeySecretHex, counter, cid);
    }

    public static byte[] generateGuestWorkingKey(String keyMac, int initialLoopCount, String keyInitialState) {
        return LockCommandBuilder.macWithCounter(keyMac, initialLoopCount, keyInitialState);
    }

    public static int hotp4ToInt(byte[] context, int index) {
        return LockCommandBuilder.bytesToInt(context, index);
    }

    /**
     * makePackageV2 and makePackage take the same parameters and differ only in the builder method
     * they call.
     */
    public static byte[] makePackageV2(KeyRequest cmd, int lockNo, int timeOffset, int request) {
        return LockCommandBuilder.buildEncryptedCommand(cmd, lockNo, timeOffset, request);
    }

    public static byte[] makePackageV3(int command, int adapterId, int mcuVoltage, String scbValue) {
        return LockCommandBuilder.buildAuthCommand(command, adapterId, mcuVoltage, scbValue);
    }

    public static byte[] makePackageV3(KeyRequest request, int lockNo, int timeOffset, int auth) {
        return LockCommandBuilder.buildSecureCommand(request, lockNo, timeOffset, auth);
    }

    public static byte[] makePackageV3(int lockNo, int timeOffset, int auth, KeyRequest request) {
        return LockCommandBuilder.buildKeyCommand(lockNo, timeOffset, auth, request);
    }

    public static byte[] makePackage(KeyRequest cmd, int lockNo, int timeOffset, int request) {
        return LockCommandBuilder.buildCommand(cmd, lockNo, timeOffset, request);
    }
}
