/*
 * Turns Java strings into UTF-8 bytes as they stand (encodeAsUTF8) or with JSON string escaping
 * (quoteAsUTF8), and into JSON-escaped chars (quoteAsString). Each method writes into a first
 * array and switches to a ByteOutputBuffer or CharRecycler that chains more segments once that
 * array fills. The byte forms also create the builder at the first char that is not plain ASCII. A
 * result that fits in the first array is trimmed with Arrays.copyOfRange; otherwise the builder
 * joins its segments. Escaping uses JsonEscapes.BASE_ESCAPES, so only codes below 128 are escaped.
 * The UTF-8 forms combine surrogate pairs into one code point and throw IllegalArgumentException
 * on an unpaired or reversed half.
 */
package json;

import buffers.ByteOutputBuffer;
import buffers.CharRecycler;

import java.util.Arrays;

/**
 * Helper class used for encoding JSON String values (including
 * JSON field names) into quoted char arrays or UTF-8 byte arrays.
 */
public final class JsonStringEncoder {
    /**
     * Size of the first output array in both byte methods; longer output spills into builder
     * segments.
     */
    private final static int INITIAL_BYTE_BUFFER_SIZE = 200;

    /**
     * Copies of the JsonEscapes tables, so writes through these arrays do not alter JsonEscapes.
     */
    public final static char[] HEX_CHARS = JsonEscapes.HEX_CHARS.clone();

    public final static byte[] HEX_BYTES = JsonEscapes.HEX_BYTES.clone();

    /**
     * Every method shown is static, so this instance holds no state.
     */
    public final static JsonStringEncoder INSTANCE = new JsonStringEncoder();

    /**
     * Takes bits 10–19 from firstPart - 0xD800 and bits 0–9 from otherPart - 0xDC00, then adds
     * 0x10000. For example, 0xD83D and 0xDE00 give 0x10000 + 0xF400 + 0x200 = 0x1F600. Only the
     * second half is range-checked here; callers check the first.
     */
    public static int decodeSurrogatePair(int firstPart, int otherPart) {
        if (otherPart < 0xDC00 || otherPart > 0xDFFF) {
            throw new IllegalArgumentException(new StringBuilder("Broken surrogate pair: first char 0x")
                    .append(Integer.toHexString(firstPart)).append(", second 0x").append(Integer.toHexString(otherPart))
                    .append("; illegal combination").toString());
        }
        return 0x10000 + (firstPart - 0xD800 << 10) + (otherPart - 0xDC00);
    }

    /**
     * Always throws, so each call in the encoders ends the encoding of that string.
     */
    public static void throwIllegalCharacter(int c) {
        throw new IllegalArgumentException(ErrorMessages.illegalChar(c));
    }

    /**
     * Method for converting contents of a String as UTF-8 byte array.
     */
    public static byte[] encodeAsUTF8(String text) {
        int inputPtr = 0;
        int inputEnd = text.length();
        int outputPtr = 0;
        byte[] outputBuffer = new byte[INITIAL_BYTE_BUFFER_SIZE];
        int outputEnd = outputBuffer.length;

        ByteOutputBuffer bufferBuilder = null;
        main_loop:
        while (inputPtr < inputEnd) {
            // The outer loop reads one char here; the inner loop then copies ASCII one byte per
            // char until it meets a char above 0x7F. When the input ends inside that run, the
            // labelled break leaves both loops.
            int c = text.charAt(inputPtr++);

            // plain ASCII run
            while (c <= 0x7F) {
                if (outputPtr >= outputEnd) {
                    // The first array and its fill count are handed to the builder before
                    // nextSegment asks it for a fresh array.
                    if (bufferBuilder == null) {
                        bufferBuilder = new ByteOutputBuffer(outputBuffer, outputPtr);
                    }
                    bufferBuilder.nextSegment();
                    outputBuffer = bufferBuilder.currentSegment;
                    outputEnd = outputBuffer.length;
                    outputPtr = 0;
                }
                outputBuffer[outputPtr++] = (byte) c;
                if (inputPtr >= inputEnd) {
                    break main_loop;
                }
                c = text.charAt(inputPtr++);
            }

            // multi-byte sequence
            if (bufferBuilder == null) {
                // Created here even when the array still has room, so every later overflow check
                // can call nextSegment without a null test.
                bufferBuilder = new ByteOutputBuffer(outputBuffer, outputPtr);
            }
            // A room check comes before each byte, because one char's lead and continuation bytes
            // may land in different segments.
            if (outputPtr >= outputEnd) {
                bufferBuilder.nextSegment();
                outputBuffer = bufferBuilder.currentSegment;
                outputEnd = outputBuffer.length;
                outputPtr = 0;
            }
            // For example, 'é' (0xE9) is below 0x800, so this writes 0xC0 | (0xE9 >> 6) = 0xC3,
            // and the shared last step writes 0x80 | 0x29 = 0xA9.
            if (c < 0x800) { // 2-byte
                outputBuffer[outputPtr++] = (byte) (0xc0 | (c >> 6));
            } else if (c < 0xD800 || c > 0xDFFF) {
                // 3 byte (surrogates not included)
                outputBuffer[outputPtr++] = (byte) (0xe0 | (c >> 12));
                if (outputPtr >= outputEnd) {
                    bufferBuilder.nextSegment();
                    outputBuffer = bufferBuilder.currentSegment;
                    outputEnd = outputBuffer.length;
                    outputPtr = 0;
                }
                // For example, '€' (0x20AC) gives 0xE2 and 0x82 in this branch and 0xAC in the
                // shared last step.
                outputBuffer[outputPtr++] = (byte) (0x80 | ((c >> 6) & 0x3f));
            } else { // 4 byte
                // Sanity checks: surrogate pairs must come in twos...
                if (c > 0xDBFF) { // illegal leading half
                    // A low surrogate with no high surrogate before it cannot start a pair.
                    throwIllegalCharacter(c);
                }
                if (inputPtr >= inputEnd) { // or end of String to process
                    throwIllegalCharacter(c);
                }
                // From here c is the full code point, and the next input char has been consumed as
                // its low half.
                c = decodeSurrogatePair(c, text.charAt(inputPtr++));

                if (c > 0x10FFFF) { // beyond the Unicode range
                    throwIllegalCharacter(c);
                }
                // so let's then output as 4 byte value
                outputBuffer[outputPtr++] = (byte) (0xf0 | (c >> 18));

                if (outputPtr >= outputEnd) {
                    bufferBuilder.nextSegment();
                    outputBuffer = bufferBuilder.currentSegment;
                    outputEnd = outputBuffer.length;
                    outputPtr = 0;
                }
                outputBuffer[outputPtr++] = (byte) (0x80 | ((c >> 12) & 0x3f));

                if (outputPtr >= outputEnd) {
                    bufferBuilder.nextSegment();
                    outputBuffer = bufferBuilder.currentSegment;
                    outputEnd = outputBuffer.length;
                    outputPtr = 0;
                }
                outputBuffer[outputPtr++] = (byte) (0x80 | ((c >> 6) & 0x3f));
            }
            if (outputPtr >= outputEnd) {
                bufferBuilder.nextSegment();
                outputBuffer = bufferBuilder.currentSegment;
                outputEnd = outputBuffer.length;
                outputPtr = 0;
            }
            // All three multi-byte branches end here with the low six bits as the final
            // continuation byte.
            outputBuffer[outputPtr++] = (byte) (0x80 | (c & 0x3f));
        }

        // Null means no char above 0x7F was met and the output never overflowed, so only the first
        // array holds data.
        if (bufferBuilder == null) {
            return Arrays.copyOfRange(outputBuffer, 0, outputPtr);
        } else {
            // Records how many bytes of the last segment are filled before the segments are
            // joined.
            bufferBuilder.currentSegmentLength = outputPtr;
            return bufferBuilder.toByteArray();
        }
    }

    /**
     * Method that will quote text contents using JSON standard quoting,
     * and return results as a character array
     */
    public static char[] quoteAsString(String input) {
        int inputPtr = 0;
        int inputEnd = input.length();
        int outputPtr = 0;
        // First output array of 120 chars; longer output moves to CharRecycler segments.
        char[] outputBuffer = new char[120];

        int[] escCodes = JsonEscapes.BASE_ESCAPES;
        int escCodeCount = escCodes.length;
        CharRecycler charBuilder = null;
        char[] qbuf = null;

        while (inputPtr < inputEnd) {
            char c = input.charAt(inputPtr);
            // Chars at or above 128 are never escaped, because the table has only 128 entries; for
            // example, a newline has code 'n' and 0x01 has -1.
            if (c < escCodeCount && escCodes[c] != 0) {
                if (qbuf == null) {
                    qbuf = new char[6];
                    qbuf[0] = '\\';
                    qbuf[2] = '0';
                    qbuf[3] = '0';
                }
                int escCode = escCodes[c];
                int length = 2;
                char c2 = input.charAt(inputPtr++);
                // A -1 code takes all six scratch chars; a positive code uses only two, backslash
                // and the code letter, such as 'n' for a newline.
                if (escCode < 0) { // control char, written as \\u00XX
                    qbuf[1] = 'u';
                    qbuf[4] = HEX_CHARS[c2 >> 4];
                    qbuf[5] = HEX_CHARS[c2 & 0xF];
                    length = 6;
                } else {
                    // "named", i.e. prepend with slash
                    qbuf[1] = (char) escCode;
                }
                int space = outputBuffer.length - outputPtr;

                // An escape that does not fit is split: the part that fits ends this segment, and
                // the rest starts the next. For example, with 2 chars left, a 6-char escape puts 2
                // here and 4 in the new segment.
                if (space < length) {
                    int first = outputBuffer.length - outputPtr;
                    if (first > 0) System.arraycopy(qbuf, 0, outputBuffer, outputPtr, first);
                    if (charBuilder == null) {
                        charBuilder = new CharRecycler(outputBuffer);
                    }
                    outputBuffer = charBuilder.nextSegment();
                    outputPtr = length - first;
                    System.arraycopy(qbuf, first, outputBuffer, 0, outputPtr);
                } else {
                    System.arraycopy(qbuf, 0, outputBuffer, outputPtr, length);
                    outputPtr += length;
                }
            } else { // "plain", can just directly copy
                // A plain char needs one slot, so a full array only means moving to a fresh
                // segment.
                if (outputPtr >= outputBuffer.length) {
                    if (charBuilder == null) {
                        charBuilder = new CharRecycler(outputBuffer);
                    }
                    outputBuffer = charBuilder.nextSegment();
                    outputPtr = 0;
                }
                outputBuffer[outputPtr++] = c;
                inputPtr++;
            }
        }
        if (charBuilder == null) {
            return Arrays.copyOfRange(outputBuffer, 0, outputPtr);
        } else {
            // Tells the builder how many chars of the last segment are in use before it joins
            // them.
            charBuilder.currentSize = outputPtr;
            return charBuilder.toCharArray();
        }
    }

    /**
     * Quotes text using JSON standard quoting and returns the result as UTF-8 bytes.
     */
    public static byte[] quoteAsUTF8(String text) {
        int inputPtr = 0;
        int inputEnd = text.length();
        int outputPtr = 0;
        byte[] outputBuffer = new byte[INITIAL_BYTE_BUFFER_SIZE];
        int outputEnd = outputBuffer.length;

        ByteOutputBuffer bufferBuilder = null;

        while (inputPtr < inputEnd) {
            // The escape table is reloaded on each outer pass; only ASCII codes are ever looked up
            // in it.
            int[] escCodes = JsonEscapes.BASE_ESCAPES;

            // Fast path: copies ASCII chars that need no escape, checking room before each one. It
            // stops without consuming the first char at or above 0x80 or with a nonzero escape
            // code.
            do { // while (inputPtr < inputEnd)
                if (outputPtr >= outputEnd) {
                    if (bufferBuilder == null) {
                        bufferBuilder = new ByteOutputBuffer(outputBuffer, outputPtr);
                    }
                    bufferBuilder.nextSegment();
                    outputBuffer = bufferBuilder.currentSegment;
                    outputEnd = outputBuffer.length;
                    outputPtr = 0;
                }

                char c = text.charAt(inputPtr);
                if (c >= 0x80 || escCodes[c] != 0) break;
                outputBuffer[outputPtr++] = (byte) c;
                ++inputPtr;
            } while (inputPtr < inputEnd);

            // The fast path reached the end of input, so nothing is left to encode.
            if (inputPtr >= inputEnd) {
                break;
            }

            // Made here even when no segment has overflowed, because the escape path writes
            // through the builder's append.
            if (bufferBuilder == null) {
                bufferBuilder = new ByteOutputBuffer(outputBuffer, outputPtr);
            }
            // Ok, so what did we hit?
            if (outputPtr >= outputEnd) {
                bufferBuilder.nextSegment();
                outputBuffer = bufferBuilder.currentSegment;
                outputEnd = outputBuffer.length;
                outputPtr = 0;
            }
            int c = text.charAt(inputPtr++);

            // Escapes are written by the builder's append. The local pointer is stored in the
            // builder first and read back afterwards, and outputBuffer is reloaded in case
            // appending opened a new segment.
            if (c <= 0x7F) {
                int escape = escCodes[c];
                bufferBuilder.currentSegmentLength = outputPtr;
                bufferBuilder.append('\\');
                if (escape < 0) {
                    bufferBuilder.append('u');
                    if (c > 0xFF) {
                        int value = c >> 8;
                        bufferBuilder.append(HEX_BYTES[value >> 4]);
                        bufferBuilder.append(HEX_BYTES[value & 0xF]);
                        c &= 0xFF;
                    } else {
                        bufferBuilder.append('0');
                        bufferBuilder.append('0');
                    }
                    bufferBuilder.append(HEX_BYTES[c >> 4]);
                    bufferBuilder.append(HEX_BYTES[c & 0xF]);
                } else {
                    // A positive code is the escape letter itself, so a tab becomes a backslash
                    // and 't'.
                    bufferBuilder.append((byte) escape);
                }
                outputPtr = bufferBuilder.currentSegmentLength;
                outputBuffer = bufferBuilder.currentSegment;
                outputEnd = outputBuffer.length;
                continue;
            }

            // Each non-ASCII branch writes all but the last byte and leaves that byte in c for the
            // shared write at the end.
            if (c <= 0x7FF) { // fine, just needs 2 byte output
                outputBuffer[outputPtr++] = (byte) (0xc0 | (c >> 6));
                c = (0x80 | (c & 0x3f));
            } else {
                // 3 or 4 bytes
                // Surrogates?
                if (c < 0xD800 || c > 0xDFFF) {
                    // The 3-byte form covers chars from 0x800 up that are not surrogates; for
                    // example, 0x20AC writes 0xE2 then 0x82 here.
                    outputBuffer[outputPtr++] = (byte) (0xe0 | (c >> 12));
                    if (outputPtr >= outputEnd) {
                        bufferBuilder.nextSegment();
                        outputBuffer = bufferBuilder.currentSegment;
                        outputEnd = outputBuffer.length;
                        outputPtr = 0;
                    }
                    outputBuffer[outputPtr++] = (byte) (0x80 | ((c >> 6) & 0x3f));
                    c = (0x80 | (c & 0x3f));
                } else {
                    // Yes, surrogate pair
                    if (c > 0xDBFF) {
                        throwIllegalCharacter(c);
                    }
                    if (inputPtr >= inputEnd) {
                        throwIllegalCharacter(c);
                    }
                    // Consumes the next char as the low half; decodeSurrogatePair throws if it is
                    // not in 0xDC00–0xDFFF.
                    c = decodeSurrogatePair(c, text.charAt(inputPtr++));
                    if (c > 0x10FFFF) { // beyond the Unicode range
                        throwIllegalCharacter(c);
                    }
                    outputBuffer[outputPtr++] = (byte) (0xf0 | (c >> 18));
                    if (outputPtr >= outputEnd) {
                        bufferBuilder.nextSegment();
                        outputBuffer = bufferBuilder.currentSegment;
                        outputEnd = outputBuffer.length;
                        outputPtr = 0;
                    }
                    outputBuffer[outputPtr++] = (byte) (0x80 | ((c >> 12) & 0x3f));
                    if (outputPtr >= outputEnd) {
                        bufferBuilder.nextSegment();
                        outputBuffer = bufferBuilder.currentSegment;
                        outputEnd = outputBuffer.length;
                        outputPtr = 0;
                    }
                    outputBuffer[outputPtr++] = (byte) (0x80 | ((c >> 6) & 0x3f));
                    c = (0x80 | (c & 0x3f));
                }
            }
            if (outputPtr >= outputEnd) {
                bufferBuilder.nextSegment();
                outputBuffer = bufferBuilder.currentSegment;
                outputEnd = outputBuffer.length;
                outputPtr = 0;
            }
            // Writes the final byte that every non-ASCII branch left in c.
            outputBuffer[outputPtr++] = (byte) c;
        }
        // Null means the whole string stayed plain ASCII within the first 200 bytes.
        if (bufferBuilder == null) {
            return Arrays.copyOfRange(outputBuffer, 0, outputPtr);
        } else {
            bufferBuilder.currentSegmentLength = outputPtr;
            return bufferBuilder.toByteArray();
        }
    }
}
