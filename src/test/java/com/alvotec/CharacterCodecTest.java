/*
 * Checks two codecs on fixed inputs: the Base64 encoder's line breaking and padding, compared with
 * java.util.Base64, and the hex decoder's results and errors.
 */
package com.alvotec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Base64;

import org.junit.Test;

import codec.base64.Base64Encoder;
import common.codec.HexDecoder;

public class CharacterCodecTest {

    @Test
    public void base64BreaksEachFullLineAndPadsTheLastAtom() {
        // 58 bytes make 19 full three-byte atoms (57 bytes, 76 characters) and one leftover byte,
        // which becomes a four-character atom ending in "==".
        byte[] data = new byte[58];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7 - 100);
        CharacterEncoder encoder = new Base64Encoder();

        // The limit -1 keeps trailing empty strings, so a count of 2 also shows that no line break
        // follows the last line.
        String[] lines = encoder.encode(data).split("\r?\n", -1);

        assertEquals(2, lines.length);
        assertEquals(76, lines[0].length());
        assertEquals(Base64.getEncoder().encodeToString(data), lines[0] + lines[1]);
        assertEquals(Base64.getEncoder().encodeToString(new byte[]{1, 2, 3, 4}), encoder.encode(new byte[]{1, 2, 3, 4}));
    }

    @Test
    public void hexDecodesAcrossLinesUntilTheInputEnds() throws IOException {
        byte[] data = new byte[35];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 37);
        StringBuilder hex = new StringBuilder();
        // A byte written when the hex length is divisible by 4 is lower case and the next is upper
        // case, so the decoder must accept both cases.
        for (byte b : data) hex.append(String.format(hex.length() % 4 == 0 ? "%02x" : "%02X", b));
        CharacterDecoder decoder = new HexDecoder();

        assertArrayEquals(data, decoder.decodeBuffer(hex.toString()));
        assertArrayEquals(new byte[0], decoder.decodeBuffer(""));
    }

    @Test
    public void hexRejectsOddLengthAndNonHexWithAnErrorThatIsNotEndOfStream() {
        // "0a1" has an odd length and "0g" holds a non-hex digit; each must fail with an
        // IOException other than EndOfStreamException.
        for (String bad : new String[]{"0a1", "0g"}) {
            try {
                new HexDecoder().decodeBuffer(bad);
                fail(bad);
            } catch (IOException e) {
                assertFalse(bad, e instanceof EndOfStreamException);
            }
        }
    }
}
