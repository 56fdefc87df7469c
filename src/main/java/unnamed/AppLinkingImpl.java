/*
 * Resolves incoming app links into ResolvedLinkData and builds short links; the resolve and create
 * operations all return Task objects. Each getAppLinking overload first replaces requestHandler
 * and then takes one of three paths. The first is a request sent through requestHandler when HMS
 * reports itself available. The second parses link JSON carried in an intent extra. The third is a
 * remote query by URL through AppLinkingService. Short-link creation turns a JSON description into
 * a CreateLinkRequest through buildLongLinkRequest and maps the service reply into a
 * ShortAppLinking. One eagerly created instance holds the shared handler and the analytics
 * instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.agconnect.applinking.AGConnectAppLinking;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.ShortAppLinking;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.api.HuaweiApiAvailability;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLinkingImpl extends AGConnectAppLinking {
    /**
     * Created at class load, so the analytics initializer below runs then and needs
     * ServicesInitializer to already hold a context.
     */
    public static AppLinkingImpl instance = new AppLinkingImpl();

    /**
     * Read only by resolveLinkViaHms, which depends on a getAppLinking overload having assigned it
     * first; concurrent resolutions share whichever handler was set last.
     */
    public AppLinkResolveClient requestHandler;

    public HiAnalyticsInstance analytics = HiAnalytics.getInstance(ServicesInitializer.getInstance().getContext());


    public static AppLinkingImpl getInstance() {
        return instance;
    }

    /**
     * Parses off the calling thread; a malformed string makes the task fail with the
     * JSONException. Missing keys fall back to empty strings and zero, so an object holding only
     * agcLink "a" yields deep link "", minimum version 0 and click time 0.
     */
    public final Task<ResolvedLinkData> parseLinkData(final String json) {
        return Tasks.callInBackground(new Callable<ResolvedLinkData>() {
            @Override
            public ResolvedLinkData call() throws JSONException {
                JSONObject jo = new JSONObject(json);
                String agcUrl = jo.optString("agcLink");
                String deepLink = jo.optString("deepLink");
                long minVer = jo.optLong("minVersion");
                long clickTs = jo.optLong("clickTimestamp", 0);

                AppLinkData linkData = new AppLinkData(agcUrl, deepLink, minVer, clickTs);
                return new ResolvedLinkData(linkData);
            }
        });
    }

    /**
     * The task succeeds only when the response reports success through isSuccess(); otherwise it
     * fails with an AppLinkingException built from getMessage() and getCode(). Failures of the
     * request itself pass through unchanged.
     */
    public Task<ShortAppLinking> createShortLink(JSONObject jsonObject) {
        final TaskCompletionSource<ShortAppLinking> task = new TaskCompletionSource<ShortAppLinking>();
        // The listeners below run on the UI thread, and exactly one of them completes the task,
        // either with the mapped reply or with the request's failure.
        Task<DynamicLinkResult> rsp = AppLinkingService.createShortLink(buildLongLinkRequest(jsonObject));
        rsp.addOnSuccessListener(TaskExecutors.uiThread(), new OnSuccessListener<DynamicLinkResult>() {
            @Override
            public void onSuccess(DynamicLinkResult result) {
                if (result.isSuccess()) {
                    ShortAppLinking shortLink = new ShortAppLinking(result.getShortLink(), result.getTestLink());
                    task.setResult(shortLink);
                } else {
                    task.setException(new AppLinkingException(result.getMessage(), result.getCode()));
                }
            }
        });
        rsp.addOnFailureListener(TaskExecutors.uiThread(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                task.setException(e);
            }
        });
        return task.getTask();
    }

    /**
     * The long_app_linking key takes precedence: when it is present, its value becomes the long
     * URL and parameters is ignored. Otherwise parameters builds a LinkInfo whose Android, social
     * card and campaign parts are added only when their leading key exists (android_package_name,
     * social_title, campaign_name). Missing companion keys become empty strings. With neither key,
     * only the suffix is set and an error is logged.
     */
    public final CreateLinkRequest buildLongLinkRequest(JSONObject jsonObject) {
        CreateLinkRequest request = new CreateLinkRequest();
        request.setSuffixLength(jsonObject.optString("suffix"));
        if (jsonObject.opt("long_app_linking") != null) {
            request.setLongUrl(jsonObject.optString("long_app_linking"));
        } else if (jsonObject.optJSONObject("parameters") != null) {
            JSONObject param = jsonObject.optJSONObject("parameters");
            if (param != null) {
                LinkInfo linkInfo = new LinkInfo();
                linkInfo.setUriPrefix(jsonObject.optString("uri_prefix"));
                linkInfo.setDeepLink(param.optString("deeplink"));
                if (param.opt("android_package_name") != null) {
                    AndroidLinkInfo androidInfo = new AndroidLinkInfo();
                    androidInfo.setPackageName(param.optString("android_package_name"));
                    androidInfo.setFallbackUrl(param.optString("android_fallback_url"));
                    // Set only when the key exists, so the request keeps its own default minimum
                    // version otherwise.
                    if (param.opt("android_min_version") != null) {
                        androidInfo.setMinVersion(param.optLong("android_min_version"));
                    }
                    linkInfo.setAndroidLinkInfo(androidInfo);
                }
                if (param.opt("social_title") != null) {
                    SocialCardInfo socialInfo = new SocialCardInfo();
                    socialInfo.setTitle(param.optString("social_title"));
                    socialInfo.setDescription(param.optString("social_desc"));
                    socialInfo.setImageUrl(param.optString("social_image"));
                    linkInfo.setSocialCardInfo(socialInfo);
                }
                // For example, parameters holding deeplink d and campaign_name c give a LinkInfo
                // with campaign name c, an empty medium and channel, and no Android or social
                // part.
                if (param.opt("campaign_name") != null) {
                    CampaignInfo campaignInfo = new CampaignInfo();
                    campaignInfo.setName(param.optString("campaign_name"));
                    campaignInfo.setMedium(param.optString("campaign_medium"));
                    campaignInfo.setChannel(param.optString("campaign_channel"));
                    linkInfo.setCampaignInfo(campaignInfo);
                }
                request.setLinkInfo(linkInfo);
            }
        } else {
            Logger.e("AppLinkingSDK", "call setUriPrefix() or setLongLink() first.");
        }
        return request;
    }

    /**
     * Collects the package name, app version and URL into a JSON string and sends it through
     * requestHandler together with the analytics instance. A JSON error is only logged, and the
     * request still goes out with the fields added before it. A null uri leaves the url key out,
     * because putOpt skips null values.
     */
    public final Task<ResolvedLinkData> resolveLinkViaHms(final String uri) {
        JSONObject json = new JSONObject();
        try {
            Context ctx = ServicesInitializer.getInstance().getContext();
            json.putOpt("packageName", ctx.getPackageName());
            json.putOpt("appVersion", AppVersionHelper.getVersionName(ctx));
            json.putOpt("url", uri);
        } catch (JSONException e) {
            Logger.e("AppLinkingSDK", "json error", e);
        }
        return requestHandler.doWrite(new ResolveLinkCall(json.toString(), analytics));
    }

    public final Task<ResolvedLinkData> resolveLinkByUrl(final String uri) {
        // A null or empty URL resolves without any network call to a ResolvedLinkData holding no
        // link data.
        if (uri == null || uri.length() == 0) {
            return Tasks.callInBackground(new Callable<ResolvedLinkData>() {
                @Override
                public ResolvedLinkData call() {
                    return new ResolvedLinkData(null);
                }
            });
        }
        QueryLinkRequest longLink = new QueryLinkRequest();
        longLink.setUrl(uri);
        final TaskCompletionSource<ResolvedLinkData> task = new TaskCompletionSource<ResolvedLinkData>();
        // Taken before the query starts and reported as the click timestamp of the resolved link.
        final long tsFetchStart = System.currentTimeMillis();
        Task<QueryLinkResult> rsp = AppLinkingService.queryLink(longLink);
        rsp.addOnSuccessListener(TaskExecutors.uiThread(), new OnSuccessListener<QueryLinkResult>() {
            @Override
            public void onSuccess(QueryLinkResult result) {
                // A reply without link info counts as a failure even when it reports success.
                if (!result.isSuccess() || result.getLinkInfo() == null) {
                    task.setException(new AppLinkingException(result.getMessage(), result.getCode()));
                } else {
                    // Stays 0 when the link has no Android part.
                    long minVersion = 0;
                    if (result.getLinkInfo().getAndroidLinkInfo() != null) {
                        minVersion = result.getLinkInfo().getAndroidLinkInfo().getMinVersion();
                    }

                    // The queried URL itself becomes the AGC link of the result, in the same
                    // argument order parseLinkData uses.
                    AppLinkData linkData = new AppLinkData(uri, result.getLinkInfo().getDeepLink(), minVersion, tsFetchStart);
                    task.setResult(new ResolvedLinkData(linkData));
                }
            }
        });
        // Failures of the query itself are forwarded to the task unchanged.
        rsp.addOnFailureListener(TaskExecutors.uiThread(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                task.setException(e);
            }
        });
        return task.getTask();
    }

    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity, Intent intent) {
        // The handler is replaced on every call; without an activity the context from ServicesInitializer is used.
        if (activity == null) {
            Context ctx = ServicesInitializer.getInstance().getContext();
            requestHandler = new AppLinkResolveClient(ctx);
        } else {
            requestHandler = new AppLinkResolveClient(activity);
        }
        // Read before the HMS check but used only when HMS is unavailable; a missing extra then
        // sends resolution to a query by the intent's data URL.
        String agcLinkData = intent.getStringExtra("com.huawei.agc.links.AGC_LINK_DATA");
        // Link data resolved through HMS takes precedence over link data passed in the intent.
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(ServicesInitializer.getInstance().getContext()) == 0) {
            return resolveLinkViaHms(intent.getDataString());
        } else if (agcLinkData == null) {
            return resolveLinkByUrl(intent.getDataString());
        }
        return parseLinkData(agcLinkData);
    }

    /**
     * There is no extra to parse here, so HMS availability alone chooses between the HMS request
     * and the URL query. The uri must be non-null, since both branches call toString on it.
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity, Uri uri) {
        if (activity == null) {
            Context ctx = ServicesInitializer.getInstance().getContext();
            requestHandler = new AppLinkResolveClient(ctx);
        } else {
            requestHandler = new AppLinkResolveClient(activity);
        }
        // A result of 0 means HMS is available on this device.
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(ServicesInitializer.getInstance().getContext()) == 0) {
            return resolveLinkViaHms(uri.toString());
        } else {
            return resolveLinkByUrl(uri.toString());
        }
    }

    /**
     * Passes a null activity, so the handler is built from the context from ServicesInitializer.
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(Intent intent) {
        return getAppLinking(null, intent);
    }

    /**
     * Uri counterpart of getAppLinking(Intent), also resolving without an activity.
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(Uri uri) {
        return getAppLinking(null, uri);
    }
}
