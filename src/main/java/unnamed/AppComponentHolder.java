/*
 * Keeps one instance per application context and rebuilds it when a call brings a different one.
 * Gson and the preferences are made together with the instance. The HTTP service is built on its
 * first request from NetworkModule's parts: a logging interceptor and a cache in the cache
 * directory go into the OkHttp client, which, with the shared Gson, feeds the Retrofit builder.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import pl.zenteno.android.main.MainActivity;

/**
 * Holds the push library's shared parts for one application: the Gson instance, the library's own
 * preferences file (never the calendar's, since the test screen wipes it) and the HTTP service that
 * NetworkModule builds.
 */
public final class AppComponentHolder {

    public static final String PREFS_NAME = "smartpush";

    private static AppComponentHolder instance;

    private final Context context;
    private final Gson gson = new Gson();
    private final SharedPreferences prefs;
    private HttpService httpService;

    private AppComponentHolder(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppComponentHolder get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppComponentHolder(app);
        }
        return instance;
    }

    /**
     * MainActivity gets the same Gson and preferences objects that the library uses.
     */
    public void inject(MainActivity activity) {
        activity.gson = gson;
        activity.prefs = prefs;
    }

    public Gson gson() {
        return gson;
    }

    public SharedPreferences prefs() {
        return prefs;
    }

    public synchronized HttpService httpService() {
        // The method lock makes concurrent first calls build only one service.
        if (httpService == null) {
            NetworkModule module = new NetworkModule();
            okhttp3.OkHttpClient client = module.buildClient(module.provideLoggingInterceptor(),
                    module.provideCache(module.provideCacheDir(context)));
            httpService = module.createService(module.createRetrofitBuilder(client, gson));
        }
        return httpService;
    }
}
