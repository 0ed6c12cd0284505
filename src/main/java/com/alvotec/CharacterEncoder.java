/*
 * Splits input into lines of bytesPerLine bytes and each line into atoms of bytesPerAtom bytes,
 * then hands them to subclass hooks that write the encoded text. encodeLineSuffix writes through
 * the printStream that encodeStart creates, so encodeStart must run first, as it does in
 * encodeBuffer. encode runs the same loop over a byte array and returns the output read as
 * ISO-8859-1 text. Any failure in encode surfaces as an Error.
 */
package com.alvotec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class CharacterEncoder
{
  protected PrintStream printStream;
  
  protected abstract int bytesPerAtom();
  
  /**
   * Fills the array until it is full or the stream ends, and returns the number of bytes stored;
   * that number is 0 when the stream is already at its end.
   */
  protected int readBytes(InputStream paramInputStream, byte[] paramArrayOfByte)
    throws IOException
  {
    for (int i = 0;; i++)
    {
      if (i >= paramArrayOfByte.length) {
        return paramArrayOfByte.length;
      }
      int j = paramInputStream.read();
      if (j == -1) {
        return i;
      }
      paramArrayOfByte[i] = ((byte)j);
    }
  }
  
  public String encode(byte[] paramArrayOfByte)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
    try
    {
      encodeBuffer(localByteArrayInputStream, localByteArrayOutputStream);
      String str = localByteArrayOutputStream.toString("8859_1");
      return str;
    }
    catch (Exception localException)
    {
      throw new Error("CharacterEncoder.encode internal error");
    }
  }
  
  public void encodeBuffer(InputStream paramInputStream, OutputStream paramOutputStream)
    throws IOException
  {
    byte[] arrayOfByte = new byte[bytesPerLine()];
    encodeStart(paramOutputStream);
    while (true)
    {
      int i = readBytes(paramInputStream, arrayOfByte);
      if (i == 0) {
        break;
      }
      encodeLinePrefix(paramOutputStream, i);
      int j = 0;
      while (j < i)
      {
        // The last atom of a line may be shorter: with 3 bytes per atom and 8 bytes read, the
        // atoms are 3, 3 and 2.
        encodeAtom(paramOutputStream, arrayOfByte, j, j + bytesPerAtom() <= i ? bytesPerAtom() : i - j);
        j += bytesPerAtom();
      }
      // A short line means the input ran out, so it gets no line suffix. With 57 bytes per line,
      // 60 input bytes give one full line plus a line break, then 3 bytes with none. Exactly 57
      // bytes end on the next read of 0.
      if (i < bytesPerLine()) {
        break;
      }
      encodeLineSuffix(paramOutputStream);
    }
    encodeBufferSuffix(paramOutputStream);
  }
  
  protected void encodeStart(OutputStream paramOutputStream)
  {
    this.printStream = new PrintStream(paramOutputStream);
  }
  
  protected void encodeLinePrefix(OutputStream paramOutputStream, int paramInt) {}
  
  protected abstract void encodeAtom(OutputStream paramOutputStream, byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IOException;
  
  protected abstract int bytesPerLine();
  
  protected void encodeBufferSuffix(OutputStream paramOutputStream) {}
  
  protected void encodeLineSuffix(OutputStream paramOutputStream) {
    printStream.println();
  }
}
