/*
 * Shows a cycle reminder for the reminder whose id arrives in the broadcast extra, taking title
 * and text from the stored Reminder and filling in a day count for one id. Nothing is shown if the
 * intent, the id extra or the stored reminder is missing.
 */
package pl.zenteno.android.kalendarzyk.receivers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import pl.zenteno.android.kalendarzyk.MainActivity;
import pl.zenteno.android.kalendarzyk.R;

import unnamed.CalendarUtils;
import unnamed.CycleCalculator;
import unnamed.NotificationHelper;
import androidx.core.app.NotificationCompat;
import unnamed.Reminder;
import unnamed.ReminderStorage;

public class CycleNotificationReceiver extends BroadcastReceiver {
    public final void showNotification (Context context, Reminder reminder) {

        Intent intentAction = new Intent(context, MainActivity.class);
        intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationHelper.init(context);
        // Same request code 100 and target as in AlarmReceiver, so both notifications share one
        // PendingIntent, updated in place.
        PendingIntent pendingActionIntent = PendingIntent.getActivity(context, 100, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);
        String text = reminder.content;
        // reminder type 603 carries an "XX" placeholder for the cycle day count
        if (reminder.id == 603) {
            CycleCalculator cycle = CalendarUtils.getOrCreateCycle(context);
            // The count is inclusive: a cycle with first day 1 and last day 28 gives 28.
            text = text.replace("XX", String.valueOf(cycle.getLastDay() - cycle.getFirstDay() + 1));
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(reminder.title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingActionIntent);
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_ALL;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 14000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

        try {
            // Id 100 is also used by AlarmReceiver, so the later of the two notifications replaces
            // the other; failures are only logged.
            NotificationHelper.getManager().notify(100, notification);
        } catch (Exception e) {
            CalendarUtils.logDebug("CycleNotificationReceiver ->", e.toString());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CalendarUtils.logDebug("CycleNotificationReceiver ->", "onReceive");

        if (intent != null) {
            // -1 marks a missing extra and stops processing.
            int reminderId = intent.getIntExtra("pl.zenteno.android.kalendarzyk.extra_pend_id", -1);

            if (reminderId != -1) {
                Reminder reminder = ReminderStorage.getReminder(context, reminderId);
                if (reminder != null) {
                    CalendarUtils.logDebug("CycleNotificationReceiver ->", "send notification for: " + reminder.type);
                    showNotification(context, reminder);
                }
            }
        }
    }
}
