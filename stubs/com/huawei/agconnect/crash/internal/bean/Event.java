/*
 * Builder fills one Event in place, and build returns that same object; stacks and threads keep
 * the order they were added in.
 */
package com.huawei.agconnect.crash.internal.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AppGallery Connect crash SDK's crash event (library not served). */
public class Event {
    public int level;
    public long time;
    public String summary;
    public DeviceInfo device;
    public List<StackInfo> stacks = new ArrayList<>();
    public List<ThreadInfo> threads = new ArrayList<>();

    public static class Builder {
        private final Event event = new Event();

        public Builder(Context context) {
        }

        public void level(int level) {
            event.level = level;
        }

        public void device(DeviceInfo device) {
            event.device = device;
        }

        public void now() {
            event.time = System.currentTimeMillis();
        }

        public void summary(Throwable throwable) {
            event.summary = String.valueOf(throwable);
        }

        public void addStack(StackInfo stack) {
            event.stacks.add(stack);
        }

        public void addThread(ThreadInfo thread) {
            event.threads.add(thread);
        }

        public Event build() {
            return event;
        }
    }
}
