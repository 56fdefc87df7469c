/*
 * Sets up the application process once at start: onCreate configures the push, image-loading,
 * logging, crash-reporting, attribution, audience-measurement and consent SDKs in a fixed order.
 * The App then serves as the consent listener, turning consent readiness into a SmartPush consent
 * value and forwarding page-view, app-state and event callbacks to IWA. The nested LogTree sends
 * Timber output above DEBUG to CrashReporter and Logcat.
 */
package pl.zenteno.android.kalendarzyk;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.gemius.sdk.Config;
import com.gemius.sdk.audience.AudienceConfig;
import com.huawei.hms.analytics.HiAnalytics;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;

import pl.interia.iwamobilesdk.IWA;
import pl.interia.rodo.RodoAppConnector;
import pl.zenteno.android.smartpush.SmartPush;
import pl.zenteno.android.smartpush.SmartPushClient;

import timber.log.Timber;
import unnamed.CrashReporter;
import unnamed.HmsDetector;
import unnamed.RodoListener;
import unnamed.ServicesInitializer;

public class App extends MultiDexApplication implements RodoListener {
    @Override
    public void onCreate() {
        super.onCreate();
        SmartPush.setClient(SmartPushClient.ZENTENO);

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Caps the image loader's in-memory cache at 2097152 bytes, that is 2 × 1024 × 1024 or 2
        // MiB, evicting least recently used entries beyond that.
        builder.memoryCache(new LruMemoryCache(2097152));
        final ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
        HmsDetector.INSTANCE.check(App.this);
        Config.setLoggingEnabled(false);

        // Planted before the remaining setup, so Timber calls made by the steps below already go
        // through LogTree.
        Timber.plant(new LogTree());
        ServicesInitializer.initialize(getApplicationContext());
        CrashReporter.INSTANCE.setEnabled(true);
        HiAnalytics.getInstance(App.this).setAnalyticsEnabled(true);

        //appsFlyer
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            // All four callbacks have empty bodies, so conversion and attribution results are
            // received but not passed on.
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {}

            @Override
            public void onConversionDataFail(String errorMessage) {}

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {}

            @Override
            public void onAttributionFailure(String errorMessage) {}
        };

        // init must run before startTracking; the key comes from the apps_flyers_key string
        // resource.
        AppsFlyerLib.getInstance().init(getString(R.string.apps_flyers_key), conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
        // This "1.5.1" matches the versionName HelperActivity hard-codes, so both must change
        // together.
        Config.setAppInfo("KalendarzykMiesiaczkowy", "1.5.1");
        AudienceConfig.getSingleton().setHitCollectorHost(getString(R.string.gemius_host));
        AudienceConfig.getSingleton().setScriptIdentifier(getString(R.string.gemius_script_ident));

        //Rodo
        RodoAppConnector.getInstance(App.this).setClient(RodoAppConnector.RodoClient.ZENTENO);
        RodoAppConnector.getInstance(App.this).j(true);
        // Registers this App as the consent listener whose callbacks are implemented below.
        RodoAppConnector.getInstance(App.this).setListener(this);

        //IWA
        IWA.INSTANCE.init(getApplicationContext(), "KalendarzykMiesiaczkowy");
    }

    public static class LogTree extends Timber.Tree {
        /**
         * Drops VERBOSE and DEBUG; every other priority goes out under the fixed tag, ignoring the
         * tag Timber passes, and reaches Logcat at info level whatever its priority. For example,
         * a warning "sync" on the main thread adds "[main] sync" to the crash log and, if a
         * Throwable came with it, records that exception too.
         */
        @Override public void log(int priority, String tag, String message, Throwable t) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }

            final String logTag = "KalendarzykMiesiaczkowy";
            final String logLabel = "[" + Thread.currentThread().getName() + "] " + message;
            CrashReporter.INSTANCE.log(logLabel);
            if (t != null) {
                CrashReporter.INSTANCE.recordException(t);
            }
            Log.i(logTag, message, t);
        }
    }

    @Override public void onRodoReady() {
        // Takes the second element of the ad-targeting pair and hands it to SmartPush as the
        // consent value, then reports the consent page view to IWA.
        final String rodoPreferenceKey = RodoAppConnector.getInstance(getApplicationContext()).getAdTargeting().second;
        SmartPush.getInstance(getApplicationContext()).setConsent(rodoPreferenceKey);

        //IWA
        IWA.INSTANCE.onPageView("kalendarzyk_miesieczny_rodo");
    }

    @Override public void onEndPageView() {
        IWA.INSTANCE.onEndPageView();
    }

    @Override public void onAppStateEnter(int state) {
        IWA.INSTANCE.appState.enter(state);
    }

    @Override public void onAppStateExit(int state) {
        IWA.INSTANCE.appState.exit(state);
    }

    @Override public void onEvent(String category, String action, String label) {
        IWA.INSTANCE.onEvent(category, action, label);
    }
}
