package com.gemius.sdk;

/**
 * Stand-in for Gemius' SDK configuration (the SDK is not served by a registry). It only holds what
 * App sets: whether the SDK logs, and the application name and version sent with each hit.
 */
public final class Config {
    private static boolean loggingEnabled;
    private static String appName;
    private static String appVersion;

    private Config() {
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void setAppInfo(String name, String version) {
        appName = name;
        appVersion = version;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getAppVersion() {
        return appVersion;
    }
}
