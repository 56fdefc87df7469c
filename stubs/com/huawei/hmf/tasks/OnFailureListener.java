package com.huawei.hmf.tasks;

/** Stand-in for Huawei's hmf tasks OnFailureListener (library not served). */
public interface OnFailureListener {
    void onFailure(Exception e);
}
