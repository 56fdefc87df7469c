package com.huawei.agconnect.crash.internal.bean;

import android.util.Log;

/** Stand-in for the AppGallery Connect crash SDK's stack of an event (library not served). */
public class StackInfo {
    public String stack;

    public static class Builder {
        private final StackInfo info = new StackInfo();

        public Builder(Throwable throwable) {
            info.stack = Log.getStackTraceString(throwable);
        }

        public StackInfo build() {
            return info;
        }
    }
}
