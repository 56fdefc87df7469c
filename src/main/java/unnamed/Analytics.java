/*
 * PENDING is the only shared state, and every access goes through its lock: queue adds under it,
 * while flush swaps the list out under it and then sends outside it, so a hit queued during a send
 * waits for the next flush. IWA calls never touch the queue.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.gemius.sdk.audience.AudienceEvent;

import java.util.ArrayList;
import java.util.List;

import pl.interia.iwamobilesdk.IWA;

/**
 * The app's measurement calls. IWA gets the screen states, page views and events at once; Gemius
 * hits (a visit per screen, one per event) are queued and sent by {@link #flush(Context)}, which
 * the screens call when they pause and on every tab change.
 */
public final class Analytics {
    /**
     * Guarded by synchronizing on the list itself.
     */
    private static final List<AudienceEvent> PENDING = new ArrayList<>();

    private Analytics() {
    }

    /** A screen with this id exists; IWA counts it from its first resume, so no hit is sent. */
    public static void onScreenCreated(int screenId) {
    }

    public static void onScreenResumed(int screenId) {
        IWA.INSTANCE.appState.enter(screenId);
    }

    public static void onScreenPaused(int screenId) {
        IWA.INSTANCE.appState.exit(screenId);
    }

    /** Sends the queued Gemius hits. */
    public static void flush(Context context) {
        List<AudienceEvent> hits;
        synchronized (PENDING) {
            // Copy, then clear, inside the lock, so each queued hit is sent by exactly one flush.
            hits = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        for (AudienceEvent hit : hits) {
            // Sent outside the lock, so queue calls from other threads never wait for sendEvent.
            hit.sendEvent();
        }
    }

    /** Queues a Gemius page-view hit for the activity's screen. */
    public static void trackVisit(Activity activity) {
        AudienceEvent hit = new AudienceEvent(activity);
        // The screen parameter is the activity's simple class name, for example MainActivity.
        hit.addExtraParameter("screen", activity.getClass().getSimpleName());
        queue(hit);
    }

    /** Sends the event to IWA and queues a Gemius hit tagged with its name. The label may be null. */
    public static void logEvent(Context context, String category, String action, String label, String name) {
        IWA.INSTANCE.onEvent(category, action, label);
        AudienceEvent hit = new AudienceEvent(context);
        hit.addExtraParameter("event", name);
        queue(hit);
    }

    public static void trackScreen(Activity activity, String screenName) {
        IWA.INSTANCE.onPageView(screenName);
    }

    /** The settings' "other apps" and "about us" buttons open the helper screen. */
    public static void logHelperOpened(Context context) {
        // IWA gets no label; the Gemius hit carries the event pomoc_klik.
        logEvent(context, "pomoc", "klik", null, "pomoc_klik");
    }

    private static void queue(AudienceEvent hit) {
        synchronized (PENDING) {
            PENDING.add(hit);
        }
    }
}
