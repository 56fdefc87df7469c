package unnamed;

/**
 * Stand-in for the package-private Codabar tables of zxing's com.google.zxing.oned.CodaBarReader
 * (ALPHABET, CHARACTER_ENCODINGS, arrayContains), which CodabarWriter cannot reach from its package.
 */
final class CodabarSymbols {
    static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();

    /** Seven elements per character, parallel to ALPHABET; a set bit is a wide element. */
    static final int[] ENCODINGS = {
            0x003, 0x006, 0x009, 0x060, 0x012, 0x042, 0x021, 0x024, 0x030, 0x048,
            0x00C, 0x018, 0x045, 0x051, 0x054, 0x015, 0x01A, 0x029, 0x00B, 0x00E};

    private CodabarSymbols() {
    }

    static boolean contains(char[] array, char key) {
        if (array != null) {
            for (char c : array) {
                if (c == key) {
                    return true;
                }
            }
        }
        return false;
    }
}
