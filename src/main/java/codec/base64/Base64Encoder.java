/*
 * Encodes bytes as Base64 text. It supplies the atom size, the line size and the per-atom step
 * that CharacterEncoder calls.
 */
package codec.base64;

import java.io.IOException;
import java.io.OutputStream;

import com.alvotec.CharacterEncoder;

/**
 * Base64 (RFC 4648 alphabet, '=' padding): 3 bytes an atom, 57 bytes (76 characters) a line, each
 * full line followed by a line break.
 */
public class Base64Encoder extends CharacterEncoder
{
  private static final char[] ALPHABET =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

  protected int bytesPerAtom()
  {
    return 3;
  }

  protected int bytesPerLine()
  {
    return 57;
  }

  protected void encodeAtom(OutputStream paramOutputStream, byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IOException
  {
    // Packs up to three bytes into four 6-bit indexes. Missing bytes count as 0 and their
    // characters become '='. The & 0xff stops negative bytes from sign-extending. Example: the
    // single byte 0x4D gives 19, 16 and two pads, which is "TQ==".
    int a = paramArrayOfByte[paramInt1] & 0xff;
    int b = paramInt2 > 1 ? paramArrayOfByte[paramInt1 + 1] & 0xff : 0;
    int c = paramInt2 > 2 ? paramArrayOfByte[paramInt1 + 2] & 0xff : 0;
    paramOutputStream.write(ALPHABET[a >>> 2]);
    paramOutputStream.write(ALPHABET[(a << 4 | b >>> 4) & 0x3f]);
    paramOutputStream.write(paramInt2 > 1 ? ALPHABET[(b << 2 | c >>> 6) & 0x3f] : '=');
    paramOutputStream.write(paramInt2 > 2 ? ALPHABET[c & 0x3f] : '=');
  }
}
