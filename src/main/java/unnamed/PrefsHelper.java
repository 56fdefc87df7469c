/*
 * Builds the file name from the package name plus "_preferences" and opens that file in private
 * mode.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: the same file as the default shared preferences.
 */
public class PrefsHelper {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
