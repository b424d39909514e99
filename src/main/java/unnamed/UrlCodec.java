package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Percent-encodes form field names and values for the POST bodies (okhttp keeps its own encoder
 * to itself). COMPANION is the instance the callers pass along.
 */
public class UrlCodec {
    public static final Companion COMPANION = new Companion();

    public static final class Companion {
        /**
         * Encodes input[pos, limit) as UTF-8: control characters, non-ASCII, '%', the characters
         * of encodeSet and, with plusIsSpace, '+' become %XX. Bit 0 of mask means pos 0, bit 1
         * limit at the end of input.
         */
        public static String canonicalize(Companion companion, String input, int pos, int limit, String encodeSet,
                                          boolean alreadyEncoded, boolean strict, boolean plusIsSpace,
                                          boolean unicodeAllowed, Charset charset, int mask) {
            if ((mask & 1) != 0) {
                pos = 0;
            }
            if ((mask & 2) != 0) {
                limit = input.length();
            }
            StringBuilder out = new StringBuilder();
            int i = pos;
            while (i < limit) {
                int codePoint = input.codePointAt(i);
                boolean encode = codePoint < 0x20 || codePoint == 0x7f || (codePoint >= 0x80 && !unicodeAllowed)
                        || (codePoint == '%' && !alreadyEncoded) || (codePoint == '+' && plusIsSpace)
                        || (codePoint < 0x80 && encodeSet.indexOf(codePoint) >= 0);
                if (encode) {
                    for (byte b : new String(Character.toChars(codePoint)).getBytes(
                            charset != null ? charset : StandardCharsets.UTF_8)) {
                        out.append('%').append(String.format("%02X", b & 0xff));
                    }
                } else {
                    out.appendCodePoint(codePoint);
                }
                i += Character.charCount(codePoint);
            }
            return out.toString();
        }
    }
}
