/*
 * Robolectric tests of AlarmReceiver, CycleNotificationReceiver and AlarmBootReceiver, reached by
 * broadcasting intents at them. Every test runs on a frozen Joda clock with a stored 28-day cycle
 * that began two days earlier. pillAlarm sets the first pill day and the empty-day count, clears
 * notifications and reports whether the alarm posted one, which lets the tests trace a 28-day pack
 * with its empty days at the end. The cycle tests pick reminders by the extra_pend_id extra, and
 * the boot test reads the alarms AlarmManager holds.
 */
package pl.zenteno.android.kalendarzyk.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import pl.zenteno.android.kalendarzyk.R;
import unnamed.AppFormats;
import unnamed.Period;
import unnamed.PeriodStorage;
import unnamed.PrefsHelper;
import unnamed.ReminderStorage;

/** The three receivers, reached by the broadcasts that the alarms and the boot send. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverJobsTest {

    private static final String PREFIX = "pl.zenteno.android.kalendarzyk.";
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PrefsHelper.getPreferences(context);
    private DateTime today;

    @Before
    public void fixTheClock() {
        // Freezes Joda's clock at 10:00 on a fixed day, so DateTime.now() in the test and in the
        // code under test agree; the @After step restores the real clock for other tests.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 2, 10, 10, 0).getMillis());
        today = DateTime.now().withTimeAtStartOfDay();
        // Today is day 3 of a 28-day cycle: the fertile run is days 10 to 17.
        PeriodStorage.save(context, new Period(null, today.minusDays(2).toDate(), null, 28, 5));
    }

    @After
    public void freeTheClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    private List<Notification> broadcast(Intent intent) {
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        // Returns every notification posted so far, not only those from this broadcast, which is
        // why pillAlarm cancels them first.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Fires the daily pill alarm with the pack begun that many days ago; true when a reminder is posted. */
    private boolean pillAlarm(int packDaysAgo, int emptyDays) {
        prefs.edit().putString(PREFIX + "first_pill_day", today.minusDays(packDaysAgo).toString(AppFormats.DATE_FORMAT))
                .putInt(PREFIX + "empty_days", emptyDays).commit();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        return !broadcast(new Intent(context, AlarmReceiver.class)).isEmpty();
    }

    @Test
    public void pillReminderIsPostedOnPackDaysAndNotOnEmptyDays() {
        // Three days into a pack with four empty days: day 3 of days 0 to 27 is a pill day, so a
        // reminder is posted.
        assertEquals(true, pillAlarm(3, 4));
        // Fires again without clearing, just to read the title and text of the posted reminder.
        Notification posted = broadcast(new Intent(context, AlarmReceiver.class)).get(0);
        assertEquals(context.getString(R.string.remainder_title), posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.remainder_text), posted.extras.getString(Notification.EXTRA_TEXT));
        // Day 25 falls in the last four days, 24 to 27, so nothing is posted.
        assertEquals(false, pillAlarm(25, 4));
    }

    @Test
    public void packRollsOverEveryTwentyEightDaysAndTheLastEmptyDaysAreCut() {
        // A pack begun 28 days ago is over, so the receiver starts a new pack today and day 0 is a
        // pill day.
        assertEquals(true, pillAlarm(28, 4));
        // The rollover is written back to the stored first pill day.
        assertEquals(today.toString(AppFormats.DATE_FORMAT), prefs.getString(PREFIX + "first_pill_day", null));
        // Day 23 is the last pill day before the four empty days.
        assertEquals(true, pillAlarm(23, 4));
        assertEquals(false, pillAlarm(24, 4));
        // 55 days ago is day 27 of the second pack (55 - 28), an empty day.
        assertEquals(false, pillAlarm(28 + 27, 4));
        // With no empty days, even day 27 is a pill day.
        assertEquals(true, pillAlarm(27, 0));
        // Twenty empty days leave pill days 0 to 7, so day 8 already gets nothing.
        assertEquals(false, pillAlarm(8, 20));
    }

    @Test
    public void cycleReminderIsPostedByIdWithItsFertileRunLengthAndMissingOrUnknownIdsAreIgnored() {
        // Seeds the stored reminders. It is not idled here, but the idle inside the next broadcast
        // delivers it first, so reminder 603 exists when it is read.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(context, AlarmBootReceiver.class));
        Intent fired = new Intent(context, CycleNotificationReceiver.class);
        // Without the id extra, and then with the unknown id 999, no notification is posted.
        assertEquals(0, broadcast(fired).size());
        assertEquals(0, broadcast(fired.putExtra(PREFIX + "extra_pend_id", 999)).size());

        Notification posted = broadcast(fired.putExtra(PREFIX + "extra_pend_id", 603)).get(0);
        String content = ReminderStorage.getReminder(context, 603).content;
        assertEquals(ReminderStorage.getReminder(context, 603).title, posted.extras.getString(Notification.EXTRA_TITLE));
        // XX is replaced by 8, the number of days from 10 to 17, in both the short and the
        // expanded text.
        assertEquals(content.replace("XX", "8"), posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(content.replace("XX", "8"), posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        posted = broadcast(fired.putExtra(PREFIX + "extra_pend_id", 601)).get(0);
        // Reminder 601's content is posted unchanged, so no replacement applies to it.
        assertEquals(ReminderStorage.getReminder(context, 601).content, posted.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void bootSeedsTheRemindersAndReschedulesThePillAlarmAndTheCheckedCycleReminders() {
        // Nothing is stored before the first boot broadcast, so getAll returns null rather than an
        // empty list.
        assertNull(ReminderStorage.getAll(context));
        prefs.edit().putString(PREFIX + "reminder_time_str", "08:30")
                .putString(PREFIX + "checked_notification_json", "[{\"id\":603}]").commit();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(context, AlarmBootReceiver.class));
        // Boot stores four reminders.
        assertEquals(4, ReminderStorage.getAll(context).size());

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // One daily pill alarm plus one alarm for the single checked reminder.
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(AlarmReceiver.class.getName())) {
                // 08:30 has already passed at the frozen 10:00, so the daily alarm first fires
                // tomorrow at 08:30.
                assertEquals(today.plusDays(1).withTime(8, 30, 0, 0).getMillis(), alarm.getTriggerAtMs());
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            } else {
                assertEquals(CycleNotificationReceiver.class.getName(), intent.getComponent().getClassName());
                assertEquals(603, intent.getIntExtra(PREFIX + "extra_pend_id", 0));
                // Today is day 3, so day 10, where the fertile run begins, is 7 days on; the
                // reminder fires then at 09:00 and repeats every 28-day cycle.
                assertEquals(today.plusDays(7).withTime(9, 0, 0, 0).getMillis(), alarm.getTriggerAtMs());
                assertEquals(28 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            }
        }
    }
}
