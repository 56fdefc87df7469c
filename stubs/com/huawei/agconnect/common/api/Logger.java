package com.huawei.agconnect.common.api;

import android.util.Log;

/** Stand-in for AppGallery Connect core's Logger (library not served): writes to logcat. */
public class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
