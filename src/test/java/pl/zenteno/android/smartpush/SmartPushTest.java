/*
 * Checks the push-message flow under Robolectric. Each test queues a JSON reply on a local
 * PushServer under an id, then triggers a request from the main screen, from the boot receiver or
 * from SmartPush directly. It then checks what reached the shadow NotificationManager or
 * ShortcutManager. setUp points SmartPush at the server and makes Rx IO work run on the calling
 * thread, so every request is finished before the assertions; tearDown undoes both.
 */
package pl.zenteno.android.smartpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import pl.zenteno.android.kalendarzyk.BootReceiver;
import pl.zenteno.android.kalendarzyk.R;
import pl.zenteno.android.main.MainActivity;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import unnamed.AppComponentHolder;

@RunWith(RobolectricTestRunner.class)
public class SmartPushTest {

    /**
     * The Robolectric application, whose shadowed system services hold what the code under test
     * posted or pinned.
     */
    private Application context;
    private PushServer server;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        server = new PushServer();
        // Runs before any request, so requests made during the test go to this server's url.
        SmartPush.setBaseUrl(server.url());
        // Every IO scheduler becomes Schedulers.immediate(), so work subscribed on IO finishes
        // inside the click or onReceive call; without it the assertions could run before the reply
        // is handled.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        // Resets the hook so the immediate scheduler does not carry over into later tests in the
        // same JVM.
        RxJavaHooks.reset();
        server.stop();
    }

    private List<Notification> posted() {
        // Every notification the shadow recorded, in posting order; a test that posts nothing sees
        // an empty list.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void testScreenRequestPostsTheMessageQueuedForTheChosenDeveloper() {
        // Queued under "22", the id the test expects the developer at spinner position 2 to
        // request.
        server.queue("22", "{\"category\":1,\"title\":\"Nowa wiadomość\",\"campaignId\":7}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner_developer)).setSelection(2);
        // Drains the main looper so the spinner's selection callback runs before the request
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.b_request).performClick();

        assertEquals(1, posted().size());
        assertEquals("Nowa wiadomość", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void bootRequestOfCategoryTwoPinsAShortcutAndPostsNothing() {
        // A category 2 reply carries shortcut fields instead of a title, and is expected to pin a
        // shortcut rather than post.
        server.queue("101", "{\"category\":2,\"shortcutTitle\":\"Skrót\",\"shortcutUrl\":\"http://127.0.0.1/s\"}");
        // The boot broadcast alone must send the request for id "101", because nothing else
        // triggers it here.
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<ShortcutInfo> pinned = context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Skrót", pinned.get(0).getShortLabel().toString());
        assertTrue(posted().isEmpty());
    }

    @Test
    public void requestInsideTheGapBetweenNotificationsShowsNothing() {
        server.queue("101", "{\"category\":1,\"title\":\"Za wcześnie\"}");
        // Last shown an hour ago (3 600 000 ms) with a required gap of a day (86 400 000 ms), so
        // the request comes 23 hours before another notification is allowed.
        context.getSharedPreferences(AppComponentHolder.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong("last_time_notification", System.currentTimeMillis() - 3600000L)
                .putLong("time_between_notification", 86400000L).commit();
        // Because of the immediate scheduler, the request and its gap check finish before the
        // assertion.
        SmartPush.getInstance(context).request("101");

        assertTrue(posted().isEmpty());
    }

    @Test
    public void testScreenNotificationButtonPostsTheSample() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No reply is queued: this button posts its built-in sample without the server.
        activity.findViewById(R.id.b_notification).performClick();

        Notification notification = posted().get(0);
        assertEquals("Myjki do okien", notification.extras.getString(Notification.EXTRA_TITLE));
        // The channel id is the application's package name.
        assertEquals("pl.zenteno.android.kalendarzyk", notification.getChannelId());
        assertEquals(2, notification.actions.length);
    }
}
