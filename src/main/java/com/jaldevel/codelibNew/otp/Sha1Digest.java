/*
 * Computes SHA-1 digests of whole byte arrays in one call. digest resets hashState to the standard
 * initial values, pads the message, and runs each 64-byte block through hashBlock using the
 * 80-word schedule w. It then writes the five state words out big-endian as 20 bytes. hashState
 * and w are instance fields, so one instance can be reused for successive digests but calls on it
 * must not overlap.
 */
package com.jaldevel.codelibNew.otp;

/**
 * SHA-1 摘要计算
 */
public class Sha1Digest {

	private final static int digestLength = 20;
	private final static int mainBlockLength = 64;
	/**
	 * Copied into hashState at the start of every update, so a previous digest never carries into
	 * the next.
	 */
	private final int[] initialHash = { 0x67452301, 0xefcdab89, 0x98badcfe,
            0x10325476, 0xc3d2e1f0 };

    private int[] hashState = new int[5];
    private int[] w = new int[80];
    
    private int rotateLeft(int a, int b) {
        // The unsigned shift keeps the wrapped-in bits clean. This holds for b from 1 to 31, and
        // the callers here only pass 1, 5 or 30.
        return a >>> 32 - b | a << b;
    }
    
    private int choose(int a, int b, int c) {
        // Takes bits of b where a is 1 and bits of c where a is 0, for rounds 0 to 19.
        return ~a & c | b & a;
    }
    
    private int parity(int a, int b, int c) {
        return a ^ b ^ c;
    }
    
    private int majority(int a, int b, int c) {
        // Each result bit is the value held by at least two of the three inputs, for rounds 40 to
        // 59.
        return a & c | a & b | b & c;
    }
    
    private int getInt(byte[] msg, int pos) {
        return (msg[pos] & 255) << 24 | (msg[pos + 1] & 255) << 16
                | (msg[pos + 2] & 255) << 8 | msg[pos + 3] & 255;
    }
    
    private void hashBlock() {
        // Expands the 16 words loaded by update into the full 80-word schedule.
        for (int t = 16; t <= 79; t++) {
            w[t] = rotateLeft(w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16],
            		1);
        }
        
        int[] hashTemp = new int[5];
        
        for (int l = 0; l < 5; l++) {
            hashTemp[l] = hashState[l];
        }
        
        int tau;
       
        for (int t = 0; t <= 19; t++) {
        	tau = rotateLeft(hashTemp[0], 5) + 
        			choose(hashTemp[1], hashTemp[2], hashTemp[3]) +
                    hashTemp[4] + w[t] + 0x5a827999;
            hashTemp[4] = hashTemp[3];
            hashTemp[3] = hashTemp[2];
            hashTemp[2] = rotateLeft(hashTemp[1], 30);
            hashTemp[1] = hashTemp[0];
            hashTemp[0] = tau;
        }
        
        for (int t = 20; t <= 39; t++) {
        	tau = rotateLeft(hashTemp[0], 5) + parity(hashTemp[1], hashTemp[2], hashTemp[3])
                    + hashTemp[4] + w[t] + 0x6ed9eba1;
            hashTemp[4] = hashTemp[3];
            hashTemp[3] = hashTemp[2];
            hashTemp[2] = rotateLeft(hashTemp[1], 30);
            hashTemp[1] = hashTemp[0];
            hashTemp[0] = tau;
        }
        
        for (int o = 40; o <= 59; o++) {
            tau = rotateLeft(hashTemp[0], 5) + majority(hashTemp[1], hashTemp[2], hashTemp[3]) + 
            		hashTemp[4] + w[o] - 0x70e44324;
            hashTemp[4] = hashTemp[3];
            hashTemp[3] = hashTemp[2];
            hashTemp[2] = rotateLeft(hashTemp[1], 30);
            hashTemp[1] = hashTemp[0];
            hashTemp[0] = tau;
        }
        
        for (int o = 60; o <= 79; o++) {
            tau = rotateLeft(hashTemp[0], 5) + parity(hashTemp[1], hashTemp[2], hashTemp[3]) +
                    hashTemp[4] + w[o] - 0x359d3e2a;
            hashTemp[4] = hashTemp[3];
            hashTemp[3] = hashTemp[2];
            hashTemp[2] = rotateLeft(hashTemp[1], 30);
            hashTemp[1] = hashTemp[0];
            hashTemp[0] = tau;
        }

        for (int i = 0; i < 5; i++) {
            // Adds the block result into the running state, with int overflow wrapping as SHA-1
            // requires.
            hashState[i] += hashTemp[i];
        }
        
        
        for(int i=0;i<w.length;i++){
         	  w[i]=0;
         }

    }
    
    private void putInt(int i, byte[] result, int pos) {
        result[pos] = (byte) (i >>> 24);
        result[pos + 1] = (byte) (i >>> 16);
        result[pos + 2] = (byte) (i >>> 8);
        result[pos + 3] = (byte) i;
    }
    
    private byte[] pad(byte[] msg) {
    	 long totalBits = msg.length * 8L;
         int bytesToEnd;
         int bytesToInsert;

         // Appends 0x80, a zero fill and the 64-bit length so the total is a multiple of 64. With
         // remainder r below 56 it fits one block, so 3 bytes get 52 zeros for 64 in total. r
         // equal to 56 gets 63 zeros. r from 57 to 63 spills into another block, so 60 bytes get
         // 59 zeros for 128.
         if (msg.length % mainBlockLength < mainBlockLength - 8) {
             bytesToEnd = mainBlockLength - 8 - (msg.length % mainBlockLength) - 1;
             bytesToInsert = msg.length - (msg.length % mainBlockLength)
                     + mainBlockLength;
             
         } else if 
               (msg.length % mainBlockLength == mainBlockLength - 8) {
             bytesToInsert = msg.length + 8 + mainBlockLength;
             bytesToEnd = mainBlockLength - 1;
             
         } else {
             bytesToEnd = mainBlockLength - (msg.length % mainBlockLength) - 1
                     + mainBlockLength - 8;
             bytesToInsert = msg.length + mainBlockLength
                     - (msg.length % mainBlockLength) + mainBlockLength;
         }

         byte[] result = new byte[bytesToInsert];
         System.arraycopy(msg, 0, result, 0, msg.length);

         int index = msg.length;
         result[index++] = (byte) 0x80;

         for (int i = 0; i < bytesToEnd; i++) {
             result[index++] = 0;
         }

         // The bit length fills the last eight bytes big-endian. For example, a 3-byte message
         // ends in seven zero bytes and then 0x18, since 3·8 = 24.
         result[index++] = (byte) (totalBits >> 56);

         result[index++] = (byte) ((totalBits >> 48) & 0xff);

         result[index++] = (byte) ((totalBits >> 40) & 0xff);

         result[index++] = (byte) ((totalBits >> 32) & 0xff);

         result[index++] = (byte) ((totalBits >> 24) & 0xff);

         result[index++] = (byte) ((totalBits >> 16) & 0xff);

         result[index++] = (byte) ((totalBits >> 8) & 0xff);

         result[index++] = (byte) (totalBits & 0xff);

         return result;
    }
    
    private int update(byte[] msg) {
        System.arraycopy(initialHash, 0, hashState, 0, initialHash.length);

        msg = pad(msg);
        // pad guarantees whole 64-byte blocks, so this division has no remainder.
        int blocks = msg.length / mainBlockLength;

        for (int i = 0; i < blocks; i++) {
            for (int j = 0; j < 16; j++) {
                w[j] = getInt(msg, i * mainBlockLength + j * 4);
            }
            hashBlock();
        }
        return digestLength;
    }
    
    public Sha1Digest() {
        
    }
    
    public byte[] digest(byte[] msg) {
        byte[] result = new byte[digestLength];
        update(msg);
        for (int k = 0; k < hashState.length; k++) {
            putInt(hashState[k], result, k * 4);
        }
        return result;
    }
    
    private static String intToHexString(byte i) {
        char[] hex = "0123456789abcdef".toCharArray();
        char[] result = new char[2];
        // Emits two lower-case hex digits. Masking after >>> maps a negative byte such as -1,
        // sign-extended to int, to index 15, giving "ff".
        result[0] = hex[i >>> 4 & 0x0f];
        result[1] = hex[i & 0x0f];
        return new String(result);
    }
    
    public String toHex(byte[] data) {
        // Produces two characters per byte, so a 20-byte digest gives 40 characters.
        String result = "";

        for (int i = 0; i < data.length; i++) {
            result += intToHexString(data[i]);
        }
        return result;
    }
    

}
