package com.huawei.agconnect.applinking;

import unnamed.fk0;

/** Stand-in for AppGallery Connect's ResolvedLinkData (library not served): the data of a resolved link, or null. */
public class ResolvedLinkData {
    public final fk0 data;

    public ResolvedLinkData(fk0 data) {
        this.data = data;
    }
}
