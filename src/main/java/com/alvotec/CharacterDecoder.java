/*
 * Drives a line-by-line decoding loop whose actual decoding is done by subclass hooks.
 * decodeBuffer wraps the input in a PushbackInputStream and calls decodeStart once. It then
 * repeats three steps: decodeLinePrefix for a line length, decodeAtom for each atom of that line,
 * and decodeLineSuffix. The loop ends when an EndOfStreamException is thrown, and
 * decodeBufferSuffix runs after it. The String form of decodeBuffer feeds the same loop from a
 * byte array and returns the collected output.
 */
package com.alvotec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class CharacterDecoder
{
  protected abstract int bytesPerAtom();
  
  /**
   * Returns the requested count when every byte arrives, -1 when the stream ends before the first
   * byte, or the shorter count read so far; bytes are stored from the given offset on.
   */
  protected int readBytes(InputStream paramInputStream, byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IOException
  {
    for (int i = 0;; i++)
    {
      if (i >= paramInt2) {
        return paramInt2;
      }
      int j = paramInputStream.read();
      if (j == -1) {
        if (i == 0) {
          return -1;
        }
        return i;
      }
      paramArrayOfByte[(i + paramInt1)] = ((byte)j);
    }
  }
  
  public void decodeBuffer(InputStream paramInputStream, OutputStream paramOutputStream)
    throws IOException
  {
    PushbackInputStream localPushbackInputStream = new PushbackInputStream(paramInputStream);
    int i = 0;
    int j = 0;
    decodeStart(localPushbackInputStream, paramOutputStream);
      // The loop has no other exit: only an EndOfStreamException thrown by a hook ends decoding
      // and reaches decodeBufferSuffix, while any other IOException leaves without it.
      try {
          while (true)
          {
            j = decodeLinePrefix(localPushbackInputStream, paramOutputStream);
            int k;
            // Full atoms are taken while one still leaves bytes after it: with 4 bytes per atom
            // and a line of 10, atoms start at 0 and 4, the loop stops at 8, and the branch below
            // decodes the last 2; with a line of 8 it stops at 4 and the branch decodes a full 4.
            for (i = 0; (bytesPerAtom() + i < j); i = k)
            {
            	decodeAtom(localPushbackInputStream, paramOutputStream, bytesPerAtom());
            	k = i + bytesPerAtom();
            }
            //2）当 (bytesPerAtom() + i >= j) 时
            if (!(bytesPerAtom() + i == j)) {
                decodeAtom(localPushbackInputStream, paramOutputStream, j - i);
              }
            else decodeAtom(localPushbackInputStream, paramOutputStream, this.bytesPerAtom());
            decodeLineSuffix(localPushbackInputStream, paramOutputStream);
          }
    } catch (EndOfStreamException localIOException) {
      decodeBufferSuffix(localPushbackInputStream, paramOutputStream);
    }
  }
  
  protected void decodeStart(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream) {}
  
  protected void decodeAtom(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream, int paramInt)
    throws IOException
  {
    // Unless a subclass overrides this, the first atom ends decoding and the output stays empty.
    throw new EndOfStreamException();
  }
  
  public byte[] decodeBuffer(String paramString)
    throws IOException
  {
    byte[] arrayOfByte1 = new byte[paramString.length()];
    // This getBytes form keeps only the low eight bits of each char, giving one byte per char.
    paramString.getBytes(0, paramString.length(), arrayOfByte1, 0);
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte1);
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    decodeBuffer(localByteArrayInputStream, localByteArrayOutputStream);
    byte[] arrayOfByte2 = localByteArrayOutputStream.toByteArray();
    return arrayOfByte2;
  }
  
  protected abstract int bytesPerLine();
  
  protected void decodeBufferSuffix(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream) {}
  
  protected int decodeLinePrefix(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream)
  {
    return bytesPerLine();
  }
  
  protected void decodeLineSuffix(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream)
  {}
}
