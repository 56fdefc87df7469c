/*
 * Static helpers for cycle tracking and its screens. They cancel the AlarmReceiver broadcast, find
 * the next day with a given status, pick the stored period that covers a date, copy mood and
 * symptom items from a section source into their repositories, test whether a day record holds
 * anything, build RelativeLayout params and read raw text resources. getOrCreateCycle is the
 * shared entry point: findClosestDate and getPeriodForDate call it. On first use it builds a
 * Period from preferences and saves it through PeriodStorage, so later calls read the stored
 * period instead.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

import pl.zenteno.android.kalendarzyk.receivers.AlarmReceiver;

public class CalendarUtils {
    /**
     * AlarmManager.cancel only removes an alarm whose PendingIntent matches, so the AlarmReceiver
     * target and request code 100 must be the same as when the alarm was set.
     */
    public static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(
                PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Returns the first day whose status equals status, searching from the end of the current run
     * up to, but not including, the start of the day 2 * days days from now. With days = 14 the
     * window ends 28 days ahead. If nothing matches, the current moment is returned, not a start
     * of day.
     */
    public static MutableDateTime findClosestDate(Context context, int days, int status) {
        DateTime now = DateTime.now();
        CycleCalculator cycle = getOrCreateCycle(context);
        // Leave the run of days that already have this status; ovulation (604) lies inside the fertile (603) run
        while (cycle.getDayStatus(now) == status || (status == 603 && cycle.getDayStatus(now) == 604)) {
            now = now.plusDays(1);
        }
        // Scanning starts at midnight of the first day past the run, so a match is returned as a
        // start-of-day value.
        DateTime day = now.withTimeAtStartOfDay();
        while (true) {
            if (day.isBefore(DateTime.now().plusDays(days * 2).withTimeAtStartOfDay())) {
                if (cycle.getDayStatus(day) == status) {
                    logDebug("Utils ->", "status: " + status + ", closest date: " + day.toString(AppFormats.DATE_FORMAT));
                    return day.toMutableDateTime();
                }
                day = day.plusDays(1);
            } else {
                return DateTime.now().toMutableDateTime();
            }
        }
    }

    public static RelativeLayout.LayoutParams buildCenteredParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    /**
     * Builds square size-by-size params pinned to one side and centred vertically. The margin
     * applies on the pinned side, the top and the bottom, while the side facing inward gets zero.
     */
    public static RelativeLayout.LayoutParams buildSideParams(boolean alignLeft, int size, int margin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        if (alignLeft) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins(margin, margin, 0, margin);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, margin, margin, margin);
        }
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        return layoutParams;
    }

    /**
     * Converts dp to pixels and rounds half up. For example, 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28.0, which truncates to 28.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static Locale getDefaultLocale(Context context) {
        return Locale.getDefault();
    }

    /**
     * Dates before the first period's start map to the first period, and dates from a period's
     * start day through its end day map to that period. Once the loop reaches the last period,
     * that period is used. With no stored periods, the cycle from getOrCreateCycle is returned.
     */
    public static CycleCalculator getPeriodForDate(Context context, DateTime dateTime) {
        List<Period> periods = PeriodStorage.getAll(context);
        CycleCalculator cycle = getOrCreateCycle(context);
        for (int i = 0; i < periods.size(); i++) {
            // This test runs before the range test, so with a single stored period that period is
            // always returned.
            if (i == periods.size() - 1) {
                cycle = new CycleCalculator(periods.get(i));
                break;
            }
            if (dateTime.isBefore(new DateTime(periods.get(0).getStartDate()))) {
                cycle = new CycleCalculator(periods.get(0));
                break;
            }
            DateTime start = new DateTime(periods.get(i).getStartDate());
            DateTime end = new DateTime(periods.get(i).getEndDate());
            if ((dateTime.equals(start.withTimeAtStartOfDay()) || dateTime.isAfter(start.withTimeAtStartOfDay()))
                    && (dateTime.equals(end.withTimeAtStartOfDay()) || dateTime.isBefore(end.withTimeAtStartOfDay()))) {
                cycle = new CycleCalculator(periods.get(i));
                break;
            }
        }
        return cycle;
    }

    /**
     * Copies mood items from section index 2 and symptom items from section index 1 of the source
     * into their repositories, optionally wiping both first. The mood loop stops at the first item
     * already stored, and the method returns at the first symptom already stored.
     */
    public static void restoreEntries(Context context, String source, boolean clearFirst) {
        if (clearFirst) {
            MoodRepository.deleteAll(context);
            AilmentRepository.deleteAll(context);
        }
        if (SectionsRepository.getInstance(context, source).getSections() != null && !SectionsRepository.getInstance(context, source).getSections().isEmpty()) {
            for (BannerItem moodItem : SectionsRepository.getInstance(context, source).getSections().get(2).items) {
                Mood mood = new Mood(Long.valueOf(moodItem.itemId), moodItem.name, moodItem.imageName);
                if (MoodRepository.exists(context, moodItem.itemId)) {
                    break;
                }
                logDebug("Utils ->", "adding mood with id " + moodItem.name + "");
                MoodRepository.insert(context, mood);
            }
            for (BannerItem symptomItem : SectionsRepository.getInstance(context, source).getSections().get(1).items) {
                Symptom symptom = new Symptom(Long.valueOf(symptomItem.itemId), symptomItem.name, symptomItem.imageName);
                if (AilmentRepository.exists(context, symptomItem.itemId)) {
                    return;
                }
                logDebug("Utils ->", "adding symptom with id " + symptomItem.name + "");
                AilmentRepository.insert(context, symptom);
            }
        }
    }

    /**
     * A record counts as empty when its date is null, or when bleeding and sex both hold -1, the
     * note is null or empty, and no moods or ailments are stored for its date.
     */
    public static boolean isEmptyEntry(Context context, DayRecord entry) {
        if (entry.getDate() == null) {
            return true;
        }
        if (entry.getBleeding().intValue() != -1) {
            return false;
        }
        if (entry.getSex().intValue() != -1) {
            return false;
        }
        if (entry.getNote() != null && !entry.getNote().isEmpty()) {
            return false;
        }
        if (MoodRepository.getForDate(context, entry.getDate()) != null && !MoodRepository.getForDate(context, entry.getDate()).isEmpty()) {
            return false;
        }
        if (AilmentRepository.getForDate(context, entry.getDate()) != null && !AilmentRepository.getForDate(context, entry.getDate()).isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Messages are logged only when AppFormats.DEBUG is true.
     */
    public static void logDebug(String tag, String message) {
        if (AppFormats.DEBUG) {
            Log.d(tag, message);
        }
    }

    /**
     * Reads the raw resource as UTF-8, falling back to the platform charset, and rejoins lines
     * with '\n'. As a result, \r\n endings become \n and any non-empty text ends with a newline.
     * Any read error returns null.
     */
    public static String readRawTextFile(Context context, int resId) {
        InputStream stream = context.getResources().openRawResource(resId);
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(stream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            logDebug("readTextFile ->", "UnsupportedEncodingException ");
            inputStreamReader = new InputStreamReader(stream);
        }
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder sb = new StringBuilder();
        while (true) {
            try {
                String line = bufferedReader.readLine();
                if (line != null) {
                    sb.append(line);
                    sb.append('\n');
                } else {
                    bufferedReader.close();
                    return sb.toString();
                }
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Returns the current cycle; when none is stored, builds one from the preferences and stores it.
     */
    public static CycleCalculator getOrCreateCycle(Context context) {
        // Preferences are read only when no period is stored. The defaults are a 30-day cycle and
        // 5 menstruation days, and a missing first day means the current moment.
        Period period = PeriodStorage.getLastPeriod(context);
        if (period == null) {
            SharedPreferences preferences = PrefsHelper.getPreferences(context);
            String firstDay = preferences.getString("pl.zenteno.android.kalendarzyk.first_period_day", null);
            DateTime dateTime = new DateTime();
            if (firstDay != null) {
                dateTime = AppFormats.DATE_FORMAT.parseDateTime(firstDay);
            }
            int cycleLength = preferences.getInt("pl.zenteno.android.kalendarzyk.period_duration", 30);
            int menstruationDays = preferences.getInt("pl.zenteno.android.kalendarzyk.menstruation_days", 5);
            // Move the first day forward to the latest cycle start that is not in the future
            while (dateTime.plusDays(cycleLength).isBefore(DateTime.now())) {
                dateTime = dateTime.plusDays(cycleLength);
            }
            period = new Period(null, dateTime.toDate(), null, cycleLength, menstruationDays);
            // Saving here means the next call finds this period and skips the preference path.
            PeriodStorage.save(context, period);
        }
        return new CycleCalculator(period);
    }

    /**
     * GONE also frees the layout space, unlike INVISIBLE.
     */
    public static void setVisible(FrameLayout frameLayout, boolean visible) {
        if (visible) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
    }
}
