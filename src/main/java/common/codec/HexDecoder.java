package common.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

import com.alvotec.CharacterDecoder;
import com.alvotec.EndOfStreamException;

/**
 * Hex text to bytes: two digits an atom, either case. The end of the input ends decoding; an odd
 * digit count or a character that is not a hex digit throws IOException.
 */
public class HexDecoder extends CharacterDecoder
{
  protected int bytesPerAtom()
  {
    return 2;
  }

  protected int bytesPerLine()
  {
    return 64;
  }

  protected void decodeAtom(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream, int paramInt)
    throws IOException
  {
    int hi = paramPushbackInputStream.read();
    if (hi == -1) {
      throw new EndOfStreamException();
    }
    int lo = paramPushbackInputStream.read();
    if (lo == -1) {
      throw new IOException("odd number of hex digits");
    }
    int h = Character.digit(hi, 16);
    int l = Character.digit(lo, 16);
    if (h < 0 || l < 0) {
      throw new IOException("not a hex digit: " + (char) (h < 0 ? hi : lo));
    }
    paramOutputStream.write(h << 4 | l);
  }
}
