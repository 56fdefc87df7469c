package com.huawei.hms.analytics;

/** Stand-in for HMS Analytics' HiAnalyticsInstance (library not served): holds whether collection is on; sends nothing. */
public class HiAnalyticsInstance {
    public volatile boolean analyticsEnabled;

    public void setAnalyticsEnabled(boolean enabled) {
        analyticsEnabled = enabled;
    }
}
