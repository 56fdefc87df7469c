/*
 * On each broadcast it rebuilds alarms from saved settings. loadSettings fills the fields;
 * scheduleAlarm then sets a daily repeating alarm that fires AlarmReceiver, but only when a
 * reminder time is saved; finally the cycle reminders are passed to
 * SettingsFragment.scheduleReminders. The fields are refilled in every onReceive and read only
 * after loadSettings has run.
 */
package pl.zenteno.android.kalendarzyk.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

import unnamed.AppFormats;
import unnamed.CalendarUtils;
import unnamed.PrefsHelper;
import unnamed.Reminder;
import unnamed.ReminderStorage;
import unnamed.SettingsFragment;

public class AlarmBootReceiver extends BroadcastReceiver {

    public SharedPreferences prefs;
    public MutableDateTime reminderTime;
    public String cycleNotificationTime;
    public String reminderTimeStr;
    public int periodDuration;
    public ArrayList<Reminder> allNotifications;
    public ArrayList<Reminder> checkedNotifications;

    public final void loadSettings(Context context) {
        prefs = PrefsHelper.getPreferences(context);
        reminderTimeStr = prefs.getString("pl.zenteno.android.kalendarzyk.reminder_time_str", null);
        if (reminderTimeStr != null) {
            // Only hour and minute are kept. The time is set on today's date with zero seconds and
            // moved to tomorrow if already past, so a saved 8:30 read at 10:00 gives 8:30 the next
            // day.
            int hour = AppFormats.TIME_FORMAT.parseDateTime(reminderTimeStr).getHourOfDay();
            int minute = AppFormats.TIME_FORMAT.parseDateTime(reminderTimeStr).getMinuteOfHour();
            reminderTime = new MutableDateTime();
            reminderTime.setTime(hour, minute, 0, 0);
            if (reminderTime.isBefore(DateTime.now())) reminderTime.addDays(1);
        } else {
            // Null means no pill reminder; onReceive then skips scheduleAlarm, which dereferences
            // this field.
            reminderTime = null;
        }


        cycleNotificationTime = prefs.getString("pl.zenteno.android.kalendarzyk.cycle_notification_time", "9:00");
        allNotifications = ReminderStorage.getAll(context);
        // With nothing in ReminderStorage, the defaults are read from the raw resource named
        // "reminders" as a JSON list and each one is stored, so later calls find them in storage.
        if (allNotifications == null || allNotifications.isEmpty()) {
            int reminderJsonRawId = context.getResources().getIdentifier("reminders", "raw", context.getPackageName());
            String json = CalendarUtils.readRawTextFile(context, reminderJsonRawId);
            Gson gson = new Gson();
            Type reminderListType = new TypeToken<ArrayList<Reminder>>(){}.getType();
            allNotifications = gson.fromJson(json, reminderListType);
            if (allNotifications != null && !allNotifications.isEmpty()) {
                for (Reminder r : allNotifications) {
                    ReminderStorage.add(context, r);
                }
            }
        }
        CalendarUtils.logDebug("AlarmBootReceiver ->", "allNotifications: " + AppFormats.GSON.toJson(allNotifications));

        String savedChecked= prefs.getString("pl.zenteno.android.kalendarzyk.checked_notification_json", null);
        if (savedChecked != null) {
            // Checked reminders come from a JSON list in preferences; with none saved, the list is
            // empty.
            checkedNotifications = AppFormats.GSON.fromJson(savedChecked, new TypeToken<ArrayList<Reminder>>(){}.getType());
            CalendarUtils.logDebug("AlarmBootReceiver ->", "checkedNotifications: " + savedChecked);
        } else {
            checkedNotifications = new ArrayList<>();
        }
        // Defaults to 28 when never saved.
        periodDuration = prefs.getInt("pl.zenteno.android.kalendarzyk.period_duration", 28);
    }

    public final void scheduleAlarm(Context context) {
        CalendarUtils.logDebug("AlarmBootReceiver ->", "onReceive, setAlarm");
        // CalendarUtils.cancelAlarm runs first; request code 100 with FLAG_UPDATE_CURRENT reuses
        // one PendingIntent for AlarmReceiver.
        CalendarUtils.cancelAlarm(context);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent recurringAlarm = PendingIntent.getBroadcast(context, 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Fires first at reminderTime, then every INTERVAL_DAY, and wakes the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, reminderTime.getMillis(),
                AlarmManager.INTERVAL_DAY, recurringAlarm);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CalendarUtils.logDebug("AlarmBootReceiver ->", "onReceive");
        loadSettings(context);
        if (reminderTime != null) scheduleAlarm(context);
        // Runs even when no pill reminder time is saved.
        SettingsFragment.scheduleReminders(context, allNotifications, checkedNotifications, periodDuration, cycleNotificationTime);
    }
}
