package com.huawei.hmf.tasks;

/** Stand-in for Huawei's hmf tasks TaskCompletionSource (library not served): completes its task. */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }

    public Task<TResult> getTask() {
        return task;
    }
}
