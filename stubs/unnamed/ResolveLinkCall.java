package unnamed;

import com.huawei.hms.analytics.HiAnalyticsInstance;

/** Stand-in for the HMS call that resolves an app link (library not served): its JSON request. */
public class ResolveLinkCall {
    public final String json;
    public final HiAnalyticsInstance analytics;

    public ResolveLinkCall(String json, HiAnalyticsInstance analytics) {
        this.json = json;
        this.analytics = analytics;
    }
}
