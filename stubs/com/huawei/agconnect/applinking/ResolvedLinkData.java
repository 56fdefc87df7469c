package com.huawei.agconnect.applinking;

import unnamed.AppLinkData;

/** Stand-in for AppGallery Connect's ResolvedLinkData (library not served): the data of a resolved link, or null. */
public class ResolvedLinkData {
    public final AppLinkData data;

    public ResolvedLinkData(AppLinkData data) {
        this.data = data;
    }
}
