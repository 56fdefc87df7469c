package com.huawei.agconnect.applinking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hmf.tasks.Task;

/** Stand-in for AppGallery Connect's AGConnectAppLinking (library not served): resolves the app link that opened the app. */
public abstract class AGConnectAppLinking {
    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity, Intent intent);

    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity, Uri uri);

    public abstract Task<ResolvedLinkData> getAppLinking(Intent intent);

    public abstract Task<ResolvedLinkData> getAppLinking(Uri uri);
}
