package com.gemius.sdk;

/**
 * Stand-in for Gemius' SDK configuration (the SDK is not served by a registry). It only holds what
 * App sets: whether the SDK logs, and the application name and version. Nothing reads them back,
 * as the stand-in's hits (AudienceEvent) carry only the collector host, script and parameters.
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

    public static void setAppInfo(String name, String version) {
        appName = name;
        appVersion = version;
    }
}
