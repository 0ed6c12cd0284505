// Stand-in for the B4A runtime's Bit keyword: bitwise operations on ints.
package anywheresoftware.b4a.keywords;

public class Bit {
	public static int And(int a, int b) {
		return a & b;
	}

	public static int Or(int a, int b) {
		return a | b;
	}

	public static int Xor(int a, int b) {
		return a ^ b;
	}

	public static int UnsignedShiftRight(int n, int shift) {
		return n >>> shift;
	}

	/** Parses {@code value} in {@code radix} (as an unsigned 32-bit value, so "FFFFFFFF" gives -1). */
	public static int ParseInt(String value, int radix) {
		return (int) Long.parseLong(value, radix);
	}

	public static void ArrayCopy(byte[] src, int srcOffset, byte[] dest, int destOffset, int count) {
		System.arraycopy(src, srcOffset, dest, destOffset, count);
	}
}
