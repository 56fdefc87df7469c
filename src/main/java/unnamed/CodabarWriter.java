/*
 * Encodes a Codabar message into a boolean module row, with true for a bar, for the
 * OneDimensionalCodeWriter base to render. encode first settles the start and stop guards. It then
 * sizes the array from each character's module width plus a one-module gap between characters.
 * Finally it writes every character from its seven-element pattern in CodabarSymbols.
 */
package unnamed;

import com.google.zxing.oned.OneDimensionalCodeWriter;

public final class CodabarWriter extends OneDimensionalCodeWriter {
    public static final char[] START_STOP_CHARS = {'A', 'B', 'C', 'D'};
    public static final char[] ALT_START_CHARS = {'T', 'N', '*', 'E'};
    public static final char[] CHARS_WHICH_ARE_TEN_LENGTH_EACH_AFTER_DECODED = {'/', ':', '+', '.'};
    public static final char DEFAULT_GUARD = START_STOP_CHARS[0];

    /**
     * Both ends must come from A-D, or both from T, N, * and E, or neither, in which case A is
     * added on both sides. Mixing the two families, or guarding only one end, throws. Input
     * shorter than two characters is always wrapped, so "5" becomes "A5A".
     */
    @Override
    public boolean[] encode(String str) {
        if (str.length() < 2) {
            str = DEFAULT_GUARD + str + DEFAULT_GUARD;
        } else {
            char firstChar = Character.toUpperCase(str.charAt(0));
            char lastChar = Character.toUpperCase(str.charAt(str.length() - 1));
            boolean startIsGuard = CodabarSymbols.contains(START_STOP_CHARS, firstChar);
            boolean endIsGuard = CodabarSymbols.contains(START_STOP_CHARS, lastChar);
            boolean startIsAltGuard = CodabarSymbols.contains(ALT_START_CHARS, firstChar);
            boolean endIsAltGuard = CodabarSymbols.contains(ALT_START_CHARS, lastChar);
            if (startIsGuard) {
                if (!endIsGuard) {
                    throw new IllegalArgumentException("Invalid start/end guards: ".concat(String.valueOf(str)));
                }
            } else if (!startIsAltGuard) {
                if (endIsGuard || endIsAltGuard) {
                    throw new IllegalArgumentException("Invalid start/end guards: ".concat(String.valueOf(str)));
                }
                str = DEFAULT_GUARD + str + DEFAULT_GUARD;
            } else {
                if (!endIsAltGuard) {
                    throw new IllegalArgumentException("Invalid start/end guards: ".concat(String.valueOf(str)));
                }
            }
        }
        // Guards take 20 modules; every other character takes 9 or 10
        int i = 20;
        // Middle characters must be digits, '-', '$' or one of / : + . and anything else throws
        // before the array is allocated.
        for (int index = 1; index < str.length() - 1; index++) {
            if (Character.isDigit(str.charAt(index)) || str.charAt(index) == '-' || str.charAt(index) == '$') {
                i += 9;
            } else if (CodabarSymbols.contains(CHARS_WHICH_ARE_TEN_LENGTH_EACH_AFTER_DECODED, str.charAt(index))) {
                i += 10;
            } else {
                throw new IllegalArgumentException("Cannot encode : '" + str.charAt(index) + '\'');
            }
        }
        // Adds length - 1 single-module gaps. For "A12A", 20 + 9 + 9 = 38 modules plus 3 gaps
        // gives 41.
        boolean[] result = new boolean[i + (str.length() - 1)];
        int position = 0;
        for (int index = 0; index < str.length(); index++) {
            char c = Character.toUpperCase(str.charAt(index));
            // Alternative guard letters are written as A-D
            if (index == 0 || index == str.length() - 1) {
                if (c == '*') {
                    c = 'C';
                } else if (c == 'E') {
                    c = 'D';
                } else if (c == 'N') {
                    c = 'B';
                } else if (c == 'T') {
                    c = 'A';
                }
            }
            int code = 0;
            for (int j = 0; j < CodabarSymbols.ALPHABET.length; j++) {
                if (c == CodabarSymbols.ALPHABET[j]) {
                    code = CodabarSymbols.ENCODINGS[j];
                    break;
                }
            }
            // Seven elements per character; a set bit makes the element two modules wide
            int bit = 0;
            boolean color = true;
            int counter = 0;
            // Bits are read from the most significant of the seven. A 0 bit writes one module,
            // while a 1 bit writes the same colour twice, counted by counter, before switching.
            // Colour starts as bar, so elements alternate bar, space, bar.
            while (bit < 7) {
                result[position] = color;
                position++;
                if (((code >> (6 - bit)) & 1) == 0 || counter == 1) {
                    color = !color;
                    bit++;
                    counter = 0;
                } else {
                    counter++;
                }
            }
            // No gap follows the stop guard, which matches the length - 1 gaps counted above.
            if (index < str.length() - 1) {
                result[position] = false;
                position++;
            }
        }
        return result;
    }
}
