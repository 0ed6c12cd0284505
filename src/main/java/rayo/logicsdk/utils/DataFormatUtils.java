/*
 * Static helpers that convert between integers and little-endian byte arrays and render a byte as
 * a zero-padded binary string.
 */
package rayo.logicsdk.utils;

public class DataFormatUtils {

    private DataFormatUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /** 将字节数组 反序转成整型
     * @param $b 字节数组
     */
    public static int byteArrayToInt(byte[] $b){
        // Walks from the last index down and shifts the sum up 8 bits before each byte, so b[0]
        // ends lowest: {0x01, 0x02} gives 0x0201, which is 513. An empty array yields 0, and
        // beyond four bytes only the first four survive.
        int tmp = 0;
        int sum = 0;
        for(int i=$b.length-1; i>=0; i--){
            tmp = $b[i];
            sum <<= 8;
            tmp &= 0xFF;
            sum |= tmp;
        }
        return sum;
    }

    /**
     * 将int转为byte数组
     *
     * @param length
     *            byte数组的长度
     * @return  返回一个字节数组
     */
    public static byte[] intToByteArray(int a,int length) {
        // Byte i takes bits i*8 upward, so a length under 4 drops the high bytes: 0x01020304 with
        // length 2 gives {0x04, 0x03}.
        byte[] b = new byte[length];
        for(int i=0;i<length;i++){
            b[i]=(byte)((a>>(i*8))&0xff);
        }
        return b;
    }

    /**
     * 将long转为byte数组
     *
     * @param length
     *            byte数组的长度
     * @return  返回一个字节数组
     */
    public static byte[] longToByteArray(long a,int length) {
        byte[] b = new byte[length];
        for(int i=0;i<length;i++){
            b[i]=(byte)((a>>(i*8))&0xff);
        }
        return b;
    }

    /**
     * Reads length bytes from offset with the lowest byte first, so {0x34, 0x12} gives 0x1234;
     * offset plus length must stay within the array.
     */
    public static long BytesToLong(byte[] bytes,int offset,int length){
        long value = 0;
        for(int i=0;i<length;i++){
            int shift = i*8;
            value+=((long)(bytes[i+offset]&0xff))<<shift;
        }
        return value;
    }

    public static int byte2Int(byte[] b,int offset, int length) {
        int value = 0;
        for(int i=0;i<length;i++){
            int shift = i*8;
            value+=(b[i+offset]&0xff)<<shift;
        }
        return value;
    }

    /**
     * 获取byte值对应的二进制表示
     * @param b : byte值
     * @param bitNums : 二进制位数
     */
    public static String toBinary(byte b,int bitNums){
        String result;
        // 1<<bitNums in binary is a one followed by bitNums zeros, so dropping the first character
        // leaves the zeros used for padding. For b=5 and 8 bits, "101" becomes "00000101". A
        // result already at least bitNums long is returned as is.
        String a = Integer.toBinaryString(1<<bitNums);
        String temp = a.substring(1);

        String bint = Integer.toBinaryString(b & 0xFF);

        if(bint.length()<bitNums){
            result = temp.substring(bint.length());
            result+=bint;
        }else{
            result = bint;
        }
        return result;
    }

}
