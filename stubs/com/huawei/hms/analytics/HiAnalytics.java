package com.huawei.hms.analytics;

import android.content.Context;

/** Stand-in for HMS Analytics' HiAnalytics (library not served): the one analytics instance of the app. */
public class HiAnalytics {
    private static HiAnalyticsInstance instance;

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
