package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for HMS base's HuaweiApiAvailability (library not served): 0 when HMS Core (com.huawei.hwid) is installed. */
public class HuaweiApiAvailability {
    /** The code for missing HMS Core. */
    public static final int SERVICE_MISSING = 1;
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            // This stub checks only that HMS Core is installed, unlike HMS, whose call also checks
            // its version and can answer other codes.
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
