/*
 * Converts between byte arrays and Base64 text in the standard alphabet with '=' padding. A static
 * initializer fills two lookup tables: 6-bit value to character for encode, and ASCII code to
 * 6-bit value for decode. encode walks the input three bytes at a time and pads the tail. decode
 * strips whitespace, checks the length and each character, and handles a final group with zero,
 * one or two pads. Null input gives null both ways, and decode reports malformed text by returning
 * null rather than throwing.
 */
package bike.johnson.com.bike.Utils.pay;

public final class Base64Codec {
    private static char PAD_CHAR = '=';
    /**
     * Indexed by character code below 128. Entries for non-alphabet characters stay -1, which
     * isBase64Char uses to reject them.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];

    static {
        int i;
        for (i = 0; i < 128; ++i) {
            DECODE_TABLE[i] = -1;
        }

        // Each loop gives consecutive values to one run of ASCII characters: uppercase letters
        // 0–25, lowercase 26–51, digits 52–61, and two symbols 62 and 63.
        for (i = 90; i >= 65; --i) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }

        for (i = 122; i >= 97; --i) {
            DECODE_TABLE[i] = (byte) (26 + i - 97);
        }

        for (i = 57; i >= 48; --i) {
            DECODE_TABLE[i] = (byte) (52 + i - 48);
        }

        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        // Fills the reverse mapping, so ENCODE_TABLE[DECODE_TABLE[c]] equals c for every alphabet
        // character c.
        for (i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char) (65 + i);
        }

        i = 26;

        for (int letterOffset = 0; i <= 51; ++letterOffset) {
            ENCODE_TABLE[i] = (char) (97 + letterOffset);
            ++i;
        }

        i = 52;

        for (int digitOffset = 0; i <= 61; ++digitOffset) {
            ENCODE_TABLE[i] = (char) (48 + digitOffset);
            ++i;
        }

        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }

    /**
     * Only space, carriage return, line feed and tab count as whitespace. Any other control
     * character makes decode fail.
     */
    private static boolean isWhitespace(final char octect) {
        return octect == 32 || octect == 13 || octect == 10 || octect == 9;
    }

    private static boolean isPadChar(final char pad) {
        return pad == PAD_CHAR;
    }

    /**
     * The < 128 guard keeps non-ASCII characters from indexing past the table. The pad character
     * also fails, because its entry is -1.
     */
    private static boolean isBase64Char(char octect) {
        return octect < 128 && DECODE_TABLE[octect] != -1;
    }

    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        } else {
            // Works in bits. A 5-byte input is 40 bits: one full 24-bit triplet plus a 16-bit
            // remainder, so the output has (1 + 1) * 4 = 8 characters with one pad. An empty array
            // returns an empty string.
            int lengthDataBits = binaryData.length * 8;
            if (lengthDataBits == 0) {
                return "";
            } else {
                int fewerThan24bits = lengthDataBits % 24;
                int numberTriplets = lengthDataBits / 24;
                char[] encodedData = new char[(fewerThan24bits != 0) ? (numberTriplets + 1) * 4 : numberTriplets * 4];
                int dataIndex = 0;
                int encodedIndex = 0;
                for (int i = 0; i < numberTriplets; ++i) {
                    byte first = binaryData[dataIndex++];
                    byte second = binaryData[dataIndex++];
                    byte third = binaryData[dataIndex++];

                    byte secondLow = (byte) (second & 0xf);
                    byte firstLow = (byte) (first & 0x3);
                    // Bytes are signed, so shifting a negative one copies its sign bit into the
                    // high bits, and the XOR clears those copies to keep the index within 0–63.
                    // For first = (byte) 0xFF, first >> 2 is all ones, and after the XOR with 0xc0
                    // and the byte cast it becomes 0x3F, i.e. 63. The masks 0xf0 and 0xfc do the
                    // same for the 4-bit and 2-bit shifts.
                    byte firstHigh = ((first & 0xffffff80) == 0) ? (byte) (first >> 2) : (byte) ((first) >> 2 ^ 0xc0);
                    byte secondHigh = ((second & 0xffffff80) == 0) ? (byte) (second >> 4) : (byte) ((second) >> 4 ^ 0xf0);
                    byte thirdHigh = ((third & 0xffffff80) == 0) ? (byte) (third >> 6) : (byte) ((third) >> 6 ^ 0xfc);
                    // The four characters take, in order: the top 6 bits of the first byte; its
                    // low 2 bits with the top 4 of the second; the second's low 4 bits with the
                    // top 2 of the third; and the third's low 6 bits.
                    encodedData[encodedIndex++] = ENCODE_TABLE[firstHigh];
                    encodedData[encodedIndex++] = ENCODE_TABLE[secondHigh | (firstLow << 4)];
                    encodedData[encodedIndex++] = ENCODE_TABLE[secondLow << 2 | thirdHigh];
                    encodedData[encodedIndex++] = ENCODE_TABLE[third & 0x3f];
                }

                byte second;
                byte high;
                byte low;
                // One leftover byte yields two characters and two pads, its low 2 bits shifted
                // left by 4 and zero-filled. Two leftover bytes yield three characters and one
                // pad.
                if (fewerThan24bits == 8) {
                    byte first = binaryData[dataIndex];
                    low = (byte) (first & 0x3);
                    high = (byte) ((first & 0xffffff80) == 0 ? first >> 2 : (first) >> 2 ^ 0xc0);
                    encodedData[encodedIndex++] = ENCODE_TABLE[high];
                    encodedData[encodedIndex++] = ENCODE_TABLE[low << 4];
                    encodedData[encodedIndex++] = PAD_CHAR;
                    encodedData[encodedIndex++] = PAD_CHAR;
                } else if (fewerThan24bits == 16) {
                    byte first = binaryData[dataIndex];
                    second = binaryData[dataIndex + 1];
                    byte secondLow = (byte) (second & 0xf);
                    low = (byte) (first & 0x3);
                    high = (byte) ((first & 0xffffff80) == 0 ? first >> 2 : (first) >> 2 ^ 0xc0);
                    byte middle = (byte) ((second & 0xffffff80) == 0 ? second >> 4 : (second) >> 4 ^ 0xf0);
                    encodedData[encodedIndex++] = ENCODE_TABLE[high];
                    encodedData[encodedIndex++] = ENCODE_TABLE[middle | low << 4];
                    encodedData[encodedIndex++] = ENCODE_TABLE[secondLow << 2];
                    encodedData[encodedIndex++] = PAD_CHAR;
                }

                return new String(encodedData);
            }
        }
    }

    /**
     * Whitespace removal works on the copy made by toCharArray, so the caller's string is never
     * altered.
     */
    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        } else {
            char[] base64Data = encoded.toCharArray();
            int len = removeWhitespace(base64Data);
            // Once whitespace is dropped, the length must be a multiple of four. Empty or
            // all-whitespace input decodes to an empty array.
            if (len % 4 != 0) {
                return null;
            } else {
                int numberQuadruple = len / 4;
                if (numberQuadruple == 0) {
                    return new byte[0];
                } else {
                    // Sized for full groups only. When the last group carries padding, the result
                    // is copied into a shorter array.
                    byte[] decodedData = new byte[3 * numberQuadruple];
                    int encodedIndex = 0;
                    int decodedIndex = 0;

                    int dataIndex;
                    // Every group but the last must hold four alphabet characters, so a pad
                    // anywhere in them returns null.
                    for (dataIndex = 0; dataIndex < numberQuadruple - 1; ++dataIndex) {
                        char d1 = base64Data[encodedIndex++];
                        if (!isBase64Char(d1)) {
                            return null;
                        }

                        char d2 = base64Data[encodedIndex++];
                        if (!isBase64Char(d2)) {
                            return null;
                        }

                        char d3 = base64Data[encodedIndex++];
                        if (!isBase64Char(d3)) {
                            return null;
                        }

                        char d4 = base64Data[encodedIndex++];
                        if (!isBase64Char(d4)) {
                            return null;
                        }

                        byte b1 = Base64Codec.DECODE_TABLE[d1];
                        byte b2 = Base64Codec.DECODE_TABLE[d2];
                        byte b3 = Base64Codec.DECODE_TABLE[d3];
                        byte b4 = Base64Codec.DECODE_TABLE[d4];
                        // Rebuilds three bytes from four 6-bit values, and the byte cast drops
                        // bits shifted above 8. For example, values 19, 22, 5, 46 give 0x4D, 0x61,
                        // 0x6E.
                        decodedData[decodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                        decodedData[decodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                        decodedData[decodedIndex++] = (byte) ((b3 << 6) | b4);
                    }

                    // The last quadruple may end with one or two padding characters
                    char lastD1 = base64Data[encodedIndex++];
                    // The first two characters of the final group must be alphabet characters,
                    // since only the third and fourth may be '='.
                    if (!isBase64Char(lastD1)) {
                        return null;
                    } else {
                        char lastD2 = base64Data[encodedIndex++];
                        if (!isBase64Char(lastD2)) {
                            return null;
                        } else {
                            byte lastB1 = Base64Codec.DECODE_TABLE[lastD1];
                            byte lastB2 = Base64Codec.DECODE_TABLE[lastD2];
                            char lastD3 = base64Data[encodedIndex++];
                            char lastD4 = base64Data[encodedIndex++];
                            if (isBase64Char(lastD3) && isBase64Char(lastD4)) {
                                byte lastB3 = Base64Codec.DECODE_TABLE[lastD3];
                                byte lastB4 = Base64Codec.DECODE_TABLE[lastD4];
                                decodedData[decodedIndex++] = (byte) ((lastB1 << 2) | (lastB2 >> 4));
                                decodedData[decodedIndex++] = (byte) (((lastB2 & 0xf) << 4) | ((lastB3 >> 2) & 0xf));
                                decodedData[decodedIndex] = (byte) ((lastB3 << 6) | lastB4);
                                return decodedData;
                            } else if (!isPadChar(lastD3) || !isPadChar(lastD4)) {
                                if (isBase64Char(lastD3) && isPadChar(lastD4)) {
                                    byte lastB3 = Base64Codec.DECODE_TABLE[lastD3];
                                    // In a one-pad group the third character holds just 4 data
                                    // bits, so its low 2 bits must be zero or the text is
                                    // rejected.
                                    if ((lastB3 & 0x3) != 0) {
                                        return null;
                                    } else {
                                        // decodedIndex equals dataIndex * 3 here, so the two new
                                        // bytes land right after the copied full groups.
                                        byte[] shorterDecodedData = new byte[dataIndex * 3 + 2];
                                        System.arraycopy(decodedData, 0, shorterDecodedData, 0, dataIndex * 3);
                                        shorterDecodedData[decodedIndex] = (byte) ((lastB1 << 2) | (lastB2 >> 4));
                                        shorterDecodedData[decodedIndex + 1] = (byte) (((lastB2 & 0xf) << 4) | ((lastB3 >> 2) & 0xf));
                                        return shorterDecodedData;
                                    }
                                } else {
                                    return null;
                                }
                            } else {
                                // Both trailing characters are '=', so the second character holds
                                // just 2 data bits, its low 4 bits must be zero, and one byte
                                // results. For example, "QQ==" gives 16 << 2 | 16 >> 4 = 65, i.e.
                                // 0x41.
                                if ((lastB2 & 0xf) != 0) {
                                    return null;
                                } else {
                                    byte[] shorterDecodedData = new byte[dataIndex * 3 + 1];
                                    System.arraycopy(decodedData, 0, shorterDecodedData, 0, dataIndex * 3);
                                    shorterDecodedData[decodedIndex] = (byte) ((lastB1 << 2) | (lastB2 >> 4));
                                    return shorterDecodedData;
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Moves non-whitespace characters to the front of the array in place and returns their count.
     * Characters past that count are leftovers the caller ignores.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        } else {

            int i = 0;

            for (int j = 0; j < data.length; ++j) {
                char ch = data[j];
                if (!isWhitespace(ch)) {
                    data[i++] = ch;
                }
            }

            return i;
        }
    }
}
