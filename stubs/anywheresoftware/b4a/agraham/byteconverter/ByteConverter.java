// Stand-in for the ByteConverter library: hex text, int arrays and strings from bytes.
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class ByteConverter {
	public String HexFromBytes(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	/** Each int as four bytes, big-endian. */
	public byte[] IntsToBytes(int[] ints) {
		ByteBuffer bb = ByteBuffer.allocate(ints.length * 4);
		for (int i : ints)
			bb.putInt(i);
		return bb.array();
	}

	public String StringFromBytes(byte[] bytes, String encoding) throws UnsupportedEncodingException {
		return new String(bytes, encoding);
	}
}
