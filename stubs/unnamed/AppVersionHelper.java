package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for AppGallery Connect app linking's app-version helper (library not served). */
public class AppVersionHelper {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
