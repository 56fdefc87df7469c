/*
 * Keeps all reminders as one JSON array string under a single preferences key. Every call parses
 * the whole string again, and add writes the whole list back, so no cache has to be kept in step.
 */
package unnamed;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * All reminders, kept as one JSON list in the app's preferences.
 */
public class ReminderStorage {
    private static final String KEY = "pl.zenteno.android.kalendarzyk.all_notifications_json";

    /** The stored reminders, or null when none are stored. */
    public static ArrayList<Reminder> getAll(Context context) {
        String json = PrefsHelper.getPreferences(context).getString(KEY, null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Reminder
        // objects instead of maps.
        return json == null ? null : AppFormats.GSON.<ArrayList<Reminder>>fromJson(json, new TypeToken<ArrayList<Reminder>>() {
        }.getType());
    }

    /** Stores the reminder, in place of the one with the same id if there is one. */
    public static void add(Context context, Reminder reminder) {
        ArrayList<Reminder> reminders = getAll(context);
        if (reminders == null) {
            reminders = new ArrayList<>();
        }
        int index = 0;
        // Finds the first reminder with the same id; index ends at size when none matches. For
        // example, ids [601, 603] with 602 give index 2 and an append.
        while (index < reminders.size() && reminders.get(index).id != reminder.id) {
            index++;
        }
        if (index < reminders.size()) {
            reminders.set(index, reminder);
        } else {
            reminders.add(reminder);
        }
        // apply writes in the background, but getAll calls in this process already see the new
        // string.
        PrefsHelper.getPreferences(context).edit().putString(KEY, AppFormats.GSON.toJson(reminders)).apply();
    }

    /** The stored reminder with this id, or null. */
    public static Reminder getReminder(Context context, int id) {
        ArrayList<Reminder> reminders = getAll(context);
        if (reminders != null) {
            for (Reminder reminder : reminders) {
                if (reminder.id == id) {
                    return reminder;
                }
            }
        }
        return null;
    }
}
