package com.huawei.agconnect.applinking;

/** Stand-in for AppGallery Connect's AppLinkingException (library not served): a failure with the service's code. */
public class AppLinkingException extends Exception {
    public final int code;

    public AppLinkingException(String message, int code) {
        super(message);
        this.code = code;
    }
}
