/*
 * Caches up to four sans-serif typefaces, creating each the first time its type is asked for and
 * reusing it afterwards.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the typeface that a font type names: 0 regular, 1 bold, 2 light, 3 italic. The typefaces are the
 * system's sans-serif family, made once per type.
 */
public final class FontHelper {

    /**
     * Indexed by font type; a null slot means that typeface has not been created yet.
     */
    private static final Typeface[] TYPEFACES = new Typeface[4];

    private FontHelper() {
    }

    public static void applyFont(Context context, TextView view, int fontType) {
        // Out-of-range types fall back to regular: 7 or -1 both become 0.
        int type = fontType >= 0 && fontType < TYPEFACES.length ? fontType : 0;
        if (TYPEFACES[type] == null) {
            switch (type) {
                case 1:
                    TYPEFACES[type] = Typeface.create("sans-serif", Typeface.BOLD);
                    break;
                case 2:
                    TYPEFACES[type] = Typeface.create("sans-serif-light", Typeface.NORMAL);
                    break;
                case 3:
                    TYPEFACES[type] = Typeface.create("sans-serif", Typeface.ITALIC);
                    break;
                // Also covers type 0, regular.
                default:
                    TYPEFACES[type] = Typeface.create("sans-serif", Typeface.NORMAL);
            }
        }
        view.setTypeface(TYPEFACES[type]);
    }
}
