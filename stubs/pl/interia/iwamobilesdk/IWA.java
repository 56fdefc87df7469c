package pl.interia.iwamobilesdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the IWA measurement SDK (not served by a registry; its collector is not reachable).
 * It records every hit it is given in {@link #hits}, in order, and logs it; nothing is sent.
 */
public final class IWA {
    public static final IWA INSTANCE = new IWA();
    public final AppState appState = new AppState();
    public final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    private String appName;

    private IWA() {
    }

    public void init(Context context, String appName) {
        this.appName = appName;
    }

    public void onPageView(String name) {
        record("pageview " + name);
    }

    public void onEndPageView() {
        record("endpageview");
    }

    public void onEvent(String category, String action, String label) {
        record("event " + category + "/" + action + "/" + label);
    }

    private void record(String hit) {
        hits.add(hit);
        Log.d("IWA", appName + ": " + hit);
    }

    /** Which screens are in the foreground: enter and exit. */
    public final class AppState {
        public void enter(int state) {
            record("enter " + state);
        }

        public void exit(int state) {
            record("exit " + state);
        }
    }
}
