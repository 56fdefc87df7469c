/*
 * Keeps one flag in a shared instance, set from installed-package lookups and read anywhere
 * afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the device runs Huawei Mobile Services instead of Google's: HMS core is installed
 * and Google Play services are not. {@link #check(Context)} works it out once at start-up;
 * {@link #isHms()} answers false before that.
 */
public final class HmsDetector {
    public static final HmsDetector INSTANCE = new HmsDetector();
    /**
     * Volatile, so a value written by check on one thread is seen by isHms on others.
     */
    private volatile boolean hms;

    private HmsDetector() {
    }

    public void check(Context context) {
        hms = isInstalled(context, "com.huawei.hwid") && !isInstalled(context, "com.google.android.gms");
    }

    public boolean isHms() {
        return hms;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // only signal used here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
