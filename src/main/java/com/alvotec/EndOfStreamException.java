package com.alvotec;

import java.io.IOException;

/**
 * Thrown by a decoder's decodeAtom when the input has run out; CharacterDecoder.decodeBuffer takes it
 * as the normal end of decoding.
 */
public class EndOfStreamException extends IOException
{
}
