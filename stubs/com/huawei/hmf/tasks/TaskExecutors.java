package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Stand-in for Huawei's hmf tasks TaskExecutors (library not served): the main thread's executor. */
public class TaskExecutors {
    public static Executor uiThread() {
        return command -> new Handler(Looper.getMainLooper()).post(command);
    }
}
