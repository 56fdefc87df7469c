/*
 * Handles the daily pill alarm. loadPrefs reads the first pill date and the number of empty days.
 * shouldSendNotification rolls that date forward in 28-day steps to the current cycle, saves it
 * and decides whether today is a pill day. sendNotification then posts a reminder that opens
 * MainActivity. loadPrefs must run first because it sets the static editor and the fields the
 * check reads.
 */
package pl.zenteno.android.kalendarzyk.receivers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import org.joda.time.DateTime;
import org.joda.time.Days;

import pl.zenteno.android.kalendarzyk.MainActivity;
import pl.zenteno.android.kalendarzyk.R;

import unnamed.AppFormats;
import unnamed.CalendarUtils;
import unnamed.NotificationHelper;
import androidx.core.app.NotificationCompat;
import unnamed.PrefsHelper;

public class AlarmReceiver extends BroadcastReceiver {

    public SharedPreferences prefs;
    /**
     * Static editor set by loadPrefs; shouldSendNotification saves the rolled date through it.
     */
    public static SharedPreferences.Editor editor;
    public DateTime nextPillDate;
    public DateTime firstPillDate;
    public int todaysDayPosition;
    /**
     * Number of days at the end of each 28-day cycle that get no notification; defaults to 4.
     */
    public int emptyDays;

    public final boolean shouldSendNotification(){
        if (firstPillDate != null) {
            nextPillDate = firstPillDate.plusDays(28);
            // Loops while today is the next start date or later, so afterwards today lies in
            // [firstPillDate, nextPillDate). For a start D and today D+30, D+28 becomes the start
            // and D+56 the next date.
            while (DateTime.now().withTimeAtStartOfDay().equals(nextPillDate.withTimeAtStartOfDay()) || DateTime.now().isAfter(nextPillDate)) {
                firstPillDate = nextPillDate;
                nextPillDate = firstPillDate.plusDays(28);
            }
            // The rolled date is saved so the next alarm starts from the current cycle.
            editor.putString("pl.zenteno.android.kalendarzyk.first_pill_day", firstPillDate.toString(AppFormats.DATE_FORMAT)).apply();
            todaysDayPosition = Days.daysBetween(DateTime.now().withTimeAtStartOfDay(), nextPillDate.withTimeAtStartOfDay()).getDays();
            // Today's position in the cycle, from 0 on the start day up to 27; in the example, 28
            // minus 26 days left gives 2.
            todaysDayPosition = 28 - todaysDayPosition;
            // With 4 empty days, positions 0 to 23 notify and 24 to 27 do not. A start date in the
            // future skips the loop and gives a negative position, which still notifies.
            if (todaysDayPosition < 28 - emptyDays) {
                CalendarUtils.logDebug("AlarmReceiver ->", "todaysDayPosition: " + todaysDayPosition + ", return true");
                return true;
            } else {
                CalendarUtils.logDebug("AlarmReceiver ->", "todaysDayPosition: " + todaysDayPosition + ", return false");
            }
        }
        return false;
    }

    public final void loadPrefs(Context context) {
        prefs = PrefsHelper.getPreferences(context);
        editor = prefs.edit();

        emptyDays = prefs.getInt("pl.zenteno.android.kalendarzyk.empty_days", 4);
        String firstPillDayStr = prefs.getString("pl.zenteno.android.kalendarzyk.first_pill_day", null);
        if (firstPillDayStr != null) {
            firstPillDate = AppFormats.DATE_FORMAT.parseDateTime(firstPillDayStr);
        } else {
            firstPillDate = null;
        }
    }

    public final void sendNotification (Context context) {

        CalendarUtils.logDebug("AlarmReceiver ->", "send notification");

        Intent intentAction = new Intent(context, MainActivity.class);
        intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationHelper.init(context);

        PendingIntent pendingActionIntent = PendingIntent.getActivity(context, 100, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.remainder_title))
                .setContentText(context.getString(R.string.remainder_text))
                .setChannelId(NotificationHelper.CHANNEL_ID)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingActionIntent);
        Notification notification = notificationBuilder.build();
        // Auto-cancel removes the notification on tap; the green light blinks 1000 ms on and 14000
        // ms off.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_ALL;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 14000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

        try {
            // Fixed id 100, also used by CycleNotificationReceiver, so the latest notification
            // with that id replaces the shown one; failures are only logged.
            NotificationHelper.getManager().notify(100, notification);
        } catch (Exception e) {
            CalendarUtils.logDebug("AlarmReceiver ->", e.toString());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        CalendarUtils.logDebug("AlarmReceiver ->", "onReceive");
        loadPrefs(context);
        // Without a first pill date there is nothing to check, so no notification is sent.
        if (firstPillDate != null) {
            if (shouldSendNotification()) { sendNotification(context); }
            else {
                CalendarUtils.logDebug("AlarmReceiver ->", "empty day, don't send notification");
            }
        } else {
            CalendarUtils.logDebug("AlarmReceiver ->", "firstPillDate is null O_o");
        }
    }
}
