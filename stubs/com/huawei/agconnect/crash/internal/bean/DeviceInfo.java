package com.huawei.agconnect.crash.internal.bean;

import android.content.Context;
import android.os.Build;

/** Stand-in for the AppGallery Connect crash SDK's device part of an event (library not served). */
public class DeviceInfo {
    public String manufacturer = Build.MANUFACTURER;
    public String model = Build.MODEL;
    public String osVersion = Build.VERSION.RELEASE;
    public int sdkInt = Build.VERSION.SDK_INT;

    public static class Builder {
        public Builder(Context context) {
        }

        public DeviceInfo build() {
            return new DeviceInfo();
        }
    }
}
