/*
 * Static facade: each method passes its arguments unchanged to one OtaHexCodec method and returns
 * that result, adding no logic of its own.
 */
package com.jaldevel.blellibNew.datafactory;

import com.jaldevel.protocol.OtaHexCodec;

public class OTAFactory {

    public static final String GetAdvCode = "ff00aa000e0000000000000000000000020406".toUpperCase();
    public static final String TAG = "OTAFactory";
    private static final byte[] hex = "0123456789ABCDEF".getBytes();
    /**
     * Public and non-final, so any code can reassign it, and later reads see the newest value.
     */
    public static String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Both the hex data and the key string pass through unchanged; the result is returned as a
     * String.
     */
    public static String AESDescyptFromHexString(String data, String keyString) {
        return OtaHexCodec.decryptToHex(data, keyString);
    }

    public static String Bytes2AsciiString(byte[] src, int start, int end) {
        return OtaHexCodec.bytesRangeToString(src, start, end);
    }

    public static String Bytes2HexString(byte[] b) {
        return OtaHexCodec.toHexString(b);
    }

    public static String byteToString(byte[] src) {
        return OtaHexCodec.bytesToString(src);
    }

    public static char getCheckSum(byte[] bytes, int srart, int length) {
        return OtaHexCodec.checksum(bytes, srart, length);
    }

    public static byte[] hexStr2Byte(String hexString) {
        return OtaHexCodec.hexToBytes(hexString);
    }




}
