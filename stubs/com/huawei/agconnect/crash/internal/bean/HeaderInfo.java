package com.huawei.agconnect.crash.internal.bean;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the AppGallery Connect crash SDK's event header (library not served): which app sent it. */
public class HeaderInfo {
    public String packageName;
    public String appVersion;

    public static class Builder {
        private final HeaderInfo header = new HeaderInfo();

        public Builder(Context context) {
            header.packageName = context.getPackageName();
            try {
                header.appVersion = context.getPackageManager().getPackageInfo(header.packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // The version stays unknown.
            }
        }

        public HeaderInfo build() {
            return header;
        }
    }
}
