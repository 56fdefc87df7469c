package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for Huawei's hmf tasks Task (library not served): a result or an exception that comes
 * later; each listener is handed to its executor once the task completes.
 */
public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private List<Runnable> waiting = new ArrayList<>();

    void complete(TResult result, Exception exception) {
        List<Runnable> listeners;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            listeners = waiting;
            waiting = null;
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /**
     * Only the forms that take an executor are offered here, whereas the hmf Task also has
     * listener methods without one, and getResult, isComplete and isSuccessful.
     */
    public Task<TResult> addOnSuccessListener(final Executor executor, final OnSuccessListener<TResult> listener) {
        return whenComplete(() -> {
            if (exception == null) {
                executor.execute(() -> listener.onSuccess(result));
            }
        });
    }

    public Task<TResult> addOnFailureListener(final Executor executor, final OnFailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) {
                executor.execute(() -> listener.onFailure(exception));
            }
        });
    }

    private Task<TResult> whenComplete(Runnable listener) {
        synchronized (this) {
            if (!complete) {
                waiting.add(listener);
                return this;
            }
        }
        listener.run();
        return this;
    }
}
