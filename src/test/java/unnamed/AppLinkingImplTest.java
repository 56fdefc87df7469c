/*
 * Tests AppLinkingImpl: a created short link resolves back, an unknown link fails, link data comes
 * from an intent extra, and a given long link beats parameters. The calls return Tasks, so await
 * listens for either outcome while idling the main looper, which lets results posted there arrive.
 * ServicesInitializer.initialize runs before each test, ahead of any AppLinkingImpl call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.ShortAppLinking;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLinkingImplTest {
    @Before
    public void setUp() {
        ServicesInitializer.initialize(RuntimeEnvironment.getApplication());
    }

    /** The result or the exception of the task, running the main looper meanwhile. */
    private static Object await(Task<?> task) throws InterruptedException {
        // An array lets both listener lambdas write the single outcome slot; whichever listener
        // fires first fills it.
        final Object[] outcome = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        // Runnable::run as the executor runs the listener on whatever thread completes the task,
        // without posting it elsewhere.
        task.addOnSuccessListener(Runnable::run, result -> {
            outcome[0] = result;
            done.countDown();
        });
        task.addOnFailureListener(Runnable::run, e -> {
            outcome[0] = e;
            done.countDown();
        });
        // Up to 500 waits of 10 ms, about 5 seconds, each followed by a looper idle; if neither
        // listener fires, null is returned and the caller's cast or check fails.
        for (int i = 0; i < 500 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }

    @Test
    public void createdShortLinkResolvesBackToItsDeepLink() throws Exception {
        JSONObject json = new JSONObject("{uri_prefix: 'https://kal.link', parameters: {deeplink: 'kal://day/12',"
                + " android_package_name: 'pl.zenteno.android.kalendarzyk', android_min_version: 19}}");
        ShortAppLinking link = (ShortAppLinking) await(AppLinkingImpl.getInstance().createShortLink(json));
        // The short link is the prefix followed by a generated path; the message shows the url if
        // it differs.
        assertTrue(link.shortUrl, link.shortUrl.startsWith("https://kal.link/"));

        ResolvedLinkData resolved = (ResolvedLinkData) await(AppLinkingImpl.getInstance().getAppLinking(Uri.parse(link.shortUrl)));
        assertEquals("kal://day/12", resolved.data.deepLink);
        // android_min_version from creation comes back as minVersion after resolving.
        assertEquals(19, resolved.data.minVersion);
    }

    @Test
    public void unknownLinkFails() throws Exception {
        Object outcome = await(AppLinkingImpl.getInstance().getAppLinking(Uri.parse("https://kal.link/none")));
        // A failure must reach the failure listener as an AppLinkingException; the message shows
        // what came back instead.
        assertTrue(String.valueOf(outcome), outcome instanceof AppLinkingException);
    }

    @Test
    public void intentLinkDataIsParsedWithDefaultsForMissingKeys() throws Exception {
        // The link data travels as JSON text in this extra; link and clickTimestamp are left out
        // on purpose.
        Intent intent = new Intent().putExtra("com.huawei.agc.links.AGC_LINK_DATA", "{deepLink: 'kal://pills', minVersion: 7}");
        ResolvedLinkData resolved = (ResolvedLinkData) await(AppLinkingImpl.getInstance().getAppLinking(intent));
        assertEquals("kal://pills", resolved.data.deepLink);
        assertEquals(7, resolved.data.minVersion);
        // Missing keys default to an empty string and to 0.
        assertEquals("", resolved.data.link);
        assertEquals(0, resolved.data.clickTimestamp);
    }

    @Test
    public void longAppLinkingWinsOverParameters() throws Exception {
        JSONObject json = new JSONObject("{long_app_linking: 'https://kal.link/?deeplink=kal%3A%2F%2Flong',"
                + " uri_prefix: 'https://kal.link', parameters: {deeplink: 'kal://parameters'}}");
        // buildLongLinkRequest returns the request directly, so no Task is awaited.
        CreateLinkRequest request = AppLinkingImpl.getInstance().buildLongLinkRequest(json);
        assertEquals("https://kal.link/?deeplink=kal%3A%2F%2Flong", request.longUrl);
        // With long_app_linking present, the request carries only that url, and the parameters
        // build no linkInfo.
        assertNull(request.linkInfo);
    }
}
