package com.huawei.agconnect.applinking;

/** Stand-in for AppGallery Connect's ShortAppLinking (library not served): a created short link and its test link. */
public class ShortAppLinking {
    public final String shortUrl;
    public final String testUrl;

    public ShortAppLinking(String shortUrl, String testUrl) {
        this.shortUrl = shortUrl;
        this.testUrl = testUrl;
    }
}
