package pl.interia.rodo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Pair;

import unnamed.RodoListener;

/**
 * Stand-in for the RODO (GDPR consent) library, which is not served by a registry. The user's
 * choice about personalised ads is made on {@link RodoConsentActivity} and kept in this app's
 * preferences; ads and SmartPush get it through {@link #getAdTargeting()}.
 */
public class RodoAppConnector {
    public enum RodoClient { ZENTENO }

    public static final int REQUEST_CODE = 9999;
    static final String EXTRA_COLOR = "pl.interia.rodo.color";
    private static final String PREFS = "pl.interia.rodo";
    private static final String KEY_PERSONALISED = "personalised_ads";
    private static RodoAppConnector instance;

    private final Context context;
    private RodoClient client;
    private boolean option;
    RodoListener listener;

    private RodoAppConnector(Context context) {
        this.context = context;
    }

    /** One connector per application (a new one when the application changes, as in tests). */
    public static synchronized RodoAppConnector getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new RodoAppConnector(app);
        }
        return instance;
    }

    /** Opens the consent screen for result 9999 and answers true while no choice is stored. */
    public static boolean showConsentIfNeeded(Activity activity, int colorRes) {
        if (getInstance(activity).isConsentKnown()) {
            return false;
        }
        activity.startActivityForResult(consentIntent(activity, colorRes), REQUEST_CODE);
        return true;
    }

    /** Opens the consent screen so the user can change the stored choice. */
    public static void showConsent(Activity activity, int colorRes) {
        activity.startActivity(consentIntent(activity, colorRes));
    }

    private static Intent consentIntent(Activity activity, int colorRes) {
        return new Intent(activity, RodoConsentActivity.class).putExtra(EXTRA_COLOR, colorRes);
    }

    public void setClient(RodoClient client) {
        this.client = client;
    }

    public void j(boolean option) {
        this.option = option;
    }

    /** Registers the listener; it is told at once when the choice is already known. */
    public void setListener(RodoListener listener) {
        this.listener = listener;
        if (listener != null && isConsentKnown()) {
            listener.onRodoReady();
        }
    }

    /** The ad-targeting key and its value: "0" with consent to personalised ads, else "1". */
    public Pair<String, String> getAdTargeting() {
        return new Pair<>("nonx", prefs().getBoolean(KEY_PERSONALISED, false) ? "0" : "1");
    }

    public boolean isConsentKnown() {
        return prefs().contains(KEY_PERSONALISED);
    }

    /** Stores the user's choice and tells the listener that consent is known. */
    void storeConsent(boolean personalised) {
        prefs().edit().putBoolean(KEY_PERSONALISED, personalised).commit();
        if (listener != null) {
            listener.onRodoReady();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
