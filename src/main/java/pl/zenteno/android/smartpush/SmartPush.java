/*
 * Decides whether a push request is due, sends it through the shared HTTP service and turns the
 * parsed answer into a notification, a shortcut or both. Timing state sits in the library
 * preferences as epoch milliseconds: last_push_try is written before each request and
 * last_time_notification after something is shown. init, setConsent and onBoot store the values
 * that request sends as headers, so a value stored after a request goes out only with later ones.
 */
package pl.zenteno.android.smartpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;
import pl.zenteno.android.main.MainActivity;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;
import unnamed.AppComponentHolder;
import unnamed.AppLog;
import unnamed.NotificationHelper;
import unnamed.PushMessage;
import unnamed.ShortcutHelper;

/**
 * The push library: when a request is due it asks the push server for a developer id's message and
 * shows it, by its category, as a notification, a shortcut or both. Its state lives in the library's
 * own preferences (AppComponentHolder.prefs()).
 */
public class SmartPush {

    private static final String TAG = AppLog.tag("SmartPush");
    /** The developer id that the app's own requests use (the test screen starts on it too). */
    private static final String DEFAULT_DEVELOPER_ID = "101";
    /** One hour between tries. */
    private static final long RETRY_GAP = DateUtils.HOUR_IN_MILLIS;
    /** One day between notifications, unless time_between_notification says otherwise. */
    private static final long NOTIFICATION_GAP = DateUtils.DAY_IN_MILLIS;

    /** The push server; the system property smartpush.baseUrl or setBaseUrl points it at another one. */
    private static String baseUrl = System.getProperty("smartpush.baseUrl", "https://push-api.example");
    /**
     * Its lowercased name is the path segment after /push/; setClient changes it for later
     * requests.
     */
    private static SmartPushClient client = SmartPushClient.ZENTENO;
    private static SmartPush instance;

    private final Context context;
    private final SharedPreferences prefs;

    private SmartPush(Context context) {
        this.context = context;
        prefs = AppComponentHolder.get(context).prefs();
    }

    public static synchronized SmartPush getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance, so it reads the preferences of
        // the current holder.
        if (instance == null || instance.context != app) {
            instance = new SmartPush(app);
        }
        return instance;
    }

    public static void setClient(SmartPushClient smartPushClient) {
        client = smartPushClient;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** Stores the api key, marks the first run and makes the app's request if it is due. */
    public void init(String apiKey) {
        prefs.edit().putString("api_key", apiKey).apply();
        // -1 marks an unset time, so the first init stamps it and later ones keep it; apply
        // updates the in-memory values at once, so the next call's check sees the stamp.
        if (prefs.getLong("first_alarm_set_time", -1) == -1) {
            prefs.edit().putLong("first_alarm_set_time", System.currentTimeMillis()).apply();
        }
        request(DEFAULT_DEVELOPER_ID);
    }

    /** Stores the RODO consent value that requests send. */
    public void setConsent(String consent) {
        prefs.edit().putString("consent", consent).apply();
    }

    /** After boot: stores the daily task key that requests send and makes the request if it is due. */
    public void onBoot(String taskKey) {
        prefs.edit().putString("task_key", taskKey).apply();
        request(DEFAULT_DEVELOPER_ID);
    }

    /**
     * Asks for the developer id's message unless the last try is under RETRY_GAP old or the last
     * notification is under time_between_notification old. The answer is handled off the main thread.
     */
    public void request(String developerId) {
        long now = System.currentTimeMillis();
        long lastNotification = prefs.getLong("last_time_notification", -1);
        // && binds tighter than ||, so the request is skipped if the last try is under an hour
        // old, or if a notification was shown and less time has passed than the stored gap
        // (default one day). With no stored try the default 0 makes the gap huge; a try 30 minutes
        // ago gives 1,800,000 < 3,600,000 and skips.
        if (now - prefs.getLong("last_push_try", 0) < RETRY_GAP || lastNotification != -1
                && now - lastNotification < prefs.getLong("time_between_notification", NOTIFICATION_GAP)) {
            AppLog.log(TAG, "request not due");
            return;
        }
        // Stamped before sending, so a failed request also waits a full hour before the next try.
        prefs.edit().putLong("last_push_try", now).apply();
        Map<String, String> headers = new HashMap<>();
        // Unset values go out as empty strings rather than being left out.
        headers.put("api-key", prefs.getString("api_key", ""));
        headers.put("consent", prefs.getString("consent", ""));
        headers.put("task-key", prefs.getString("task_key", ""));
        headers.put("package", context.getPackageName());
        // For client CZATERIA and id 101 the path ends /push/czateria/101; Locale.ROOT keeps the
        // lowercasing the same in every device locale.
        String url = baseUrl + "/push/" + client.name().toLowerCase(Locale.ROOT) + "/" + developerId;
        AppComponentHolder.get(context).httpService().requestPrimary(url, headers)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onAnswer, error -> {
                    AppLog.log(TAG, "request failed: " + error);
                    MainActivity.lastResult = "request failed: " + error;
                });
    }

    /** Categories 1, 4 and 6 notify, 2 makes a shortcut, 3, 5 and 7 do both; an empty answer shows nothing. */
    private void onAnswer(ResponseBody body) {
        String json;
        try {
            json = body == null ? "" : body.string();
        } catch (IOException e) {
            // Wrapped unchecked because the handler cannot throw IOException; RxJava passes it on
            // to the error handler above.
            throw Exceptions.propagate(e);
        }
        // Gson returns null for empty text, so an empty body ends as category 0 and shows nothing.
        PushMessage message = AppComponentHolder.get(context).gson().fromJson(json, PushMessage.class);
        MainActivity.lastResult = "message: " + message;
        AppLog.log(TAG, MainActivity.lastResult);
        int category = message == null ? 0 : message.getCategory();
        boolean notification = category == 1 || category >= 3 && category <= 7;
        boolean shortcut = category == 2 || category == 3 || category == 5 || category == 7;
        if (notification) {
            NotificationHelper.show(context, message);
        }
        if (shortcut) {
            ShortcutHelper.create(context, message);
        }
        if (notification || shortcut) {
            // Only a shown message starts the notification gap, so after an unknown category the
            // next request is due once the hour has passed.
            prefs.edit().putLong("last_time_notification", System.currentTimeMillis()).apply();
        }
    }
}
