/*
 * Builder copies the thread's name, state and stack frames as strings when it is constructed.
 */
package com.huawei.agconnect.crash.internal.bean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AppGallery Connect crash SDK's thread of an event (library not served). */
public class ThreadInfo {
    public String name;
    public String state;
    public List<String> stack = new ArrayList<>();

    public static class Builder {
        private final ThreadInfo info = new ThreadInfo();

        public Builder(Thread thread) {
            info.name = thread.getName();
            info.state = thread.getState().name();
            for (StackTraceElement element : thread.getStackTrace()) {
                info.stack.add(element.toString());
            }
        }

        public ThreadInfo build() {
            return info;
        }
    }
}
