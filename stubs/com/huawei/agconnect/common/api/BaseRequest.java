package com.huawei.agconnect.common.api;

/**
 * Stand-in for AppGallery Connect core's BaseRequest (library not served): the SDK that sends a
 * request. Transient, as they are no part of a JSON body.
 */
public class BaseRequest {
    public transient String sdkServiceName;
    public transient String sdkVersion;

    public void setSdkServiceName(String sdkServiceName) {
        this.sdkServiceName = sdkServiceName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
