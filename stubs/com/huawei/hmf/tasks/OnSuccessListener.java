package com.huawei.hmf.tasks;

/** Stand-in for Huawei's hmf tasks OnSuccessListener (library not served). */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
