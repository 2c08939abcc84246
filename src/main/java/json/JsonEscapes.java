/*
 * Builds static lookup tables, indexed by character or byte code, for JSON escaping and scanning.
 * HEX_VALUES maps hex digit characters back to 0–15, and HEX_CHARS and HEX_BYTES go the other way.
 * Some tables are copied from earlier ones, so static initializers must keep their order:
 * UTF8_ESCAPES after ESCAPE_CODES, and WS_ESCAPES after UTF8_ESCAPES. getEscapesFor builds
 * variants of BASE_ESCAPES for other quote characters on demand and keeps them in EscapeCache.
 */
package json;

import java.util.Arrays;

/**
 * Lookup tables used when escaping JSON text and classifying characters.
 */
public final class JsonEscapes {
    public final static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public final static byte[] HEX_BYTES;

    static {
        int len = HEX_CHARS.length;
        HEX_BYTES = new byte[len];
        // Same order as HEX_CHARS, so index 10 gives the byte for 'A'.
        for (int i = 0; i < len; ++i) HEX_BYTES[i] = (byte) HEX_CHARS[i];
    }

    public final static int[] ESCAPE_CODES;

    static {
        ESCAPE_CODES = new int[256];
        // Control codes 0x00–0x1F get -1, quote and backslash get 1, and every other code stays 0.
        for (int i = 0x00; i < 0x20; ++i) ESCAPE_CODES[i] = -1;
        ESCAPE_CODES['"'] = 1;
        ESCAPE_CODES['\\'] = 1;
    }

    public final static int[] UTF8_ESCAPES;

    static {
        int[] table = new int[ESCAPE_CODES.length];
        System.arraycopy(ESCAPE_CODES, 0, table, 0, ESCAPE_CODES.length);
        // Bytes 128–255 are classed by their UTF-8 lead-byte pattern, and continuation bytes give
        // -1. For example, 0xC3 & 0xE0 is 0xC0, so 0xC3 maps to 2, the length of the sequence it
        // starts.
        for (int code = 128; code < 256; ++code) {
            int value;
            if ((code & 0xE0) == 0xC0) value = 2;
            else if ((code & 0xF0) == 0xE0) value = 3;
            else if ((code & 0xF8) == 0xF0) value = 4;
            else value = -1;
            table[code] = value;
        }
        UTF8_ESCAPES = table;
    }

    /**
     * Table of name characters: Java identifier parts from '!' upwards,
     * plus '@', '#', '*', '-' and '+'; 0 marks an allowed character.
     */
    public final static int[] NAME_CHARS;

    static {
        NAME_CHARS = new int[256];
        Arrays.fill(NAME_CHARS, -1);
        // Starting at '!' keeps space and all control codes at -1.
        for (int i = '!'; i < 256; i++)
            if (Character.isJavaIdentifierPart((char) i))
                NAME_CHARS[i] = 0;
        NAME_CHARS['@'] = 0;
        NAME_CHARS['#'] = 0;
        NAME_CHARS['*'] = 0;
        NAME_CHARS['-'] = 0;
        NAME_CHARS['+'] = 0;
    }

    public final static int[] ATTR_NAME_CHARS;

    static {
        ATTR_NAME_CHARS = new int[256];
        System.arraycopy(NAME_CHARS, 0, ATTR_NAME_CHARS, 0, 256);
        Arrays.fill(ATTR_NAME_CHARS, 128, 128, 0);
    }

    final static int S_BYTE_LF = '\n'; // as byte

    final static int S_BYTE_SHARP = '#'; // as byte

    final static int S_BYTE_SLASH = '/';

    final static int S_BYTE_ASTERIX = '*';

    final static int S_BYTE_CR = '\r';  // as byte

    final static int S_BYTE_TAB = '\t';  // as byte
    final static int S_BYTE_SPACE = ' ';  // as byte

    /**
     * Character table for whitespace and comment scanning: control characters
     * are -1 except tab, line breaks and '*' map to themselves, and the upper
     * half is taken from {@link #UTF8_ESCAPES}.
     */
    public final static int[] WS_ESCAPES;

    static {
        WS_ESCAPES = new int[256];
        // Only the upper half is copied, so codes 32–127 stay 0 unless set below.
        System.arraycopy(UTF8_ESCAPES, 128, WS_ESCAPES, 128, 128);
        Arrays.fill(WS_ESCAPES, 0, 32, -1);
        // Tab is reset to 0 like an ordinary character. LF, CR and '*' hold their own codes, so a
        // scanner can tell them apart by value.
        WS_ESCAPES[S_BYTE_TAB] = 0;
        WS_ESCAPES[S_BYTE_LF] = S_BYTE_LF;
        WS_ESCAPES[S_BYTE_CR] = S_BYTE_CR;
        WS_ESCAPES[S_BYTE_ASTERIX] = S_BYTE_ASTERIX;
    }

    static {
        // computed but never stored
        int[] table = new int[256];
        System.arraycopy(UTF8_ESCAPES, 128, table, 128, 128);
        Arrays.fill(table, 0, 32, -1);
        table[S_BYTE_SPACE] = 1;
        table[S_BYTE_TAB] = 1;
        table[S_BYTE_LF] = S_BYTE_LF;
        table[S_BYTE_CR] = S_BYTE_CR;
        table[S_BYTE_SLASH] = S_BYTE_SLASH;
        table[S_BYTE_SHARP] = S_BYTE_SHARP;
    }

    public final static int[] BASE_ESCAPES;

    static {
        BASE_ESCAPES = new int[128];
        for (int i = 0; i < 32; ++i)
            BASE_ESCAPES[i] = -1;
        BASE_ESCAPES['"'] = '"';
        BASE_ESCAPES['\\'] = '\\';
        BASE_ESCAPES[0x08] = 'b';
        BASE_ESCAPES[0x09] = 't';
        BASE_ESCAPES[0x0C] = 'f';
        BASE_ESCAPES[0x0A] = 'n';
        BASE_ESCAPES[0x0D] = 'r';
    }

    /**
     * For '"' the shared BASE_ESCAPES is returned as is. For any other quote character, a copy
     * marking that character -1 is built once and cached; for example, esc 39 (') gives a table
     * where index 39 is -1. esc must be below 128 or the cache lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] getEscapesFor(int esc) {
        if (esc == '"') {
            return BASE_ESCAPES;
        }
        final EscapeCache cache = EscapeCache.INSTANCE;
        int[] codes = cache.cache[esc];
        if (codes == null) {
            codes = Arrays.copyOf(BASE_ESCAPES, 128);
            // A character that already has an escape, such as backslash, keeps its named escape
            // instead of becoming -1.
            if (codes[esc] == 0) codes[esc] = -1;
            cache.cache[esc] = codes;
        }
        return codes;
    }

    public static final int[] HEX_VALUES = new int[128];

    static {
        Arrays.fill(HEX_VALUES, -1);
        // For example, 'c' and 'C' both give 12, and every non-hex ASCII code stays -1.
        for (int i = 0; i < 10; ++i) HEX_VALUES['0' + i] = i;
        for (int i = 0; i < 6; ++i) {
            HEX_VALUES['a' + i] = 10 + i;
            HEX_VALUES['A' + i] = 10 + i;
        }
    }

    /**
     * Lazily filled escape tables, one per quote character.
     */
    public static final class EscapeCache {
        public static final EscapeCache INSTANCE = new EscapeCache();

        /**
         * Indexed by quote character; null means that character's table has not been built yet.
         */
        public int[][] cache = new int[128][];
    }
}
