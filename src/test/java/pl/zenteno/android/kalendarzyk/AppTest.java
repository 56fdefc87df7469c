/*
 * Robolectric tests of the App application class. The first test checks that start-up has set up
 * the image loader, the services initialiser, analytics, the audience config and a Timber LogTree.
 * It then drives App.LogTree directly: debug and verbose calls leave nothing behind, and an error
 * call writes one event file under the app's crash directory. The second test drives the consent
 * flow end to end. A first request starts RodoConsentActivity for a result, agreeing stores
 * consent "0" and records a page view, and a second request starts nothing.
 */
package pl.zenteno.android.kalendarzyk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.gemius.sdk.audience.AudienceConfig;
import com.huawei.hms.analytics.HiAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import pl.interia.iwamobilesdk.IWA;
import pl.interia.rodo.RodoAppConnector;
import pl.interia.rodo.RodoConsentActivity;
import timber.log.Timber;
import unnamed.AppComponentHolder;
import unnamed.ServicesInitializer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startsWithItsServicesSetUpAndLogTreeKeepsOnlyInfoAndAbove() throws Exception {
        // RuntimeEnvironment returns the application Robolectric created for the test, after its
        // onCreate has run, so the checks below see the start-up work.
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(ImageLoader.getInstance().isInited());
        assertSame(app, ServicesInitializer.getInstance().getContext());
        assertTrue(HiAnalytics.getInstance(app).analyticsEnabled);
        assertEquals(app.getString(R.string.gemius_script_ident), AudienceConfig.getSingleton().getScriptIdentifier());
        // forest() lists the planted trees, and one of them must be the app's own LogTree.
        assertTrue(Timber.forest().stream().anyMatch(tree -> tree instanceof App.LogTree));

        App.LogTree tree = new App.LogTree();
        tree.log(Log.DEBUG, "t", "quiet line", new RuntimeException("debug"));
        tree.log(Log.VERBOSE, "t", "verbose line", null);
        File crashes = new File(app.getFilesDir(), "crash");
        // list() returns null when the directory does not exist, so the debug and verbose calls
        // above did not even create the crash directory.
        assertNull(crashes.list());
        tree.log(Log.ERROR, "t", "loud line", new IllegalStateException("error"));
        File[] events = crashes.listFiles();
        // Exactly one file, because the error call is the only one that writes an event.
        assertEquals(1, events.length);
        String event = new String(Files.readAllBytes(events[0].toPath()));
        // The file text is the assertion message, so a failure prints what was written.
        assertTrue(event, event.contains("] loud line") && event.contains("IllegalStateException"));
        assertFalse(event.contains("quiet line") || event.contains("verbose line"));
    }

    @Test
    public void consentIsAskedOnceAndItsValueReachesSmartPush() {
        Activity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        assertTrue(RodoAppConnector.showConsentIfNeeded(host, R.color.mainBluePrimary));
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9999, asked.requestCode);
        assertEquals(RodoConsentActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Clears the recorded starts, so the final getNextStartedActivity check sees only what the
        // second request starts.
        shadowOf(host).clearNextStartedActivities();

        RodoConsentActivity consent = Robolectric.buildActivity(RodoConsentActivity.class, asked.intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        consent.getWindow().getDecorView().findViewsWithText(found, "I agree", View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches the text as a case-insensitive substring, and the first
        // match is clicked.
        found.get(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        // The stored consent value and the page-view hit are checked right after the click, with
        // no looper idling in between.
        assertEquals("0", AppComponentHolder.get(host).prefs().getString("consent", null));
        assertTrue(IWA.INSTANCE.hits.contains("pageview kalendarzyk_miesieczny_rodo"));

        // With consent now stored, a second request returns false and starts no activity.
        assertFalse(RodoAppConnector.showConsentIfNeeded(host, R.color.mainBluePrimary));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
