package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;

/** Stand-in for Huawei's hmf tasks Tasks (library not served): runs a call on a background thread. */
public class Tasks {
    public static <TResult> Task<TResult> callInBackground(final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        new Thread(() -> {
            TResult result;
            try {
                result = callable.call();
            } catch (Exception e) {
                source.setException(e);
                return;
            }
            source.setResult(result);
        }).start();
        return source.getTask();
    }
}
