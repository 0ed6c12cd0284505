/*
 * Converts between ints and little-endian byte arrays, lowest byte first, and cannot be
 * instantiated.
 */
package rayo.blekey.sdk.utils;

/**
 * @comments:数据处理
 */
public class DataFormatUtils {
    private DataFormatUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int byteArrayToInt(byte[] array) {
        int targets = 0;
        // Walks from the last byte to the first, so array[0] ends in the low byte: {0x34,0x12}
        // gives 0x1234. Beyond four bytes the later bytes shift out, and an empty array gives 0.
        for (int i = array.length - 1; i >= 0; i--) {
            targets = targets << 8 | array[i] & 0xff;
        }
        return targets;
    }

    public static byte[] intToByteArray(int num, int len) {
        byte[] byteNum = new byte[len];
        for (int index = 0; index < len; index++) {
            // Byte number index takes bits index*8 and up, so 0x1234 with len 2 gives {0x34,0x12}.
            byteNum[index] = (byte) ((num >> index * 8) & 0xFF);
        }
        return byteNum;
    }

    public static int byte2Int(byte[] array, int index, int len) {
        int targets = 0;
        for (int i = 0; i < len; i++) {
            // Reads len bytes starting at index, lowest first; a range past the array's end throws
            // ArrayIndexOutOfBoundsException.
            targets += (array[i + index] & 0xFF) << (8 * i);
        }
        return targets;
    }
}
