/*
 * Robolectric tests that drive MainActivity's pills tab (index 2) and settings tab (index 3) as a
 * user would: clicking views and answering date pickers, time pickers and dialogs. They then check
 * the shared preferences, PeriodStorage, the shadow AlarmManager's alarms, toasts and the views.
 * @Before pins the Joda clock and seeds a 28-day cycle with 5 menstruation days before any test
 * builds the activity. openTab builds MainActivity on its first call and keeps it in main for the
 * rest of the test. The helpers click, pickDay and pickTime each drain the main looper so
 * listeners have run before assertions read state, and alarm and cells turn that state into values
 * the tests can compare.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pl.zenteno.android.kalendarzyk.HelperActivity;
import pl.zenteno.android.kalendarzyk.MainActivity;
import pl.zenteno.android.kalendarzyk.R;
import pl.zenteno.android.kalendarzyk.receivers.AlarmReceiver;
import pl.zenteno.android.kalendarzyk.receivers.CycleNotificationReceiver;
import pl.zenteno.android.kalendarzyk.views.TextViewItalic;
import pl.zenteno.android.kalendarzyk.views.TextViewRoboto;

/** The pills tab and the settings tab, driven through the main screen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class PillsSettingsJobsTest {

    /**
     * Every preference key the tests read or write starts with this prefix, and so does the
     * show_other_apps intent extra checked at the end.
     */
    private static final String PREFIX = "pl.zenteno.android.kalendarzyk.";
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PrefsHelper.getPreferences(context);
    /**
     * Start of the pinned day; every expected date, alarm time and pack cell is counted from it in
     * whole days.
     */
    private DateTime today;
    /**
     * Null at the start of each test, since JUnit makes a new instance per test; openTab builds it
     * once, and later openTab calls switch tabs of the same activity, as the symptom switch test
     * needs.
     */
    private MainActivity main;

    @Before
    public void fixTheClock() {
        // Only Joda's clock is pinned, to 10:00 on a fixed day, so DateTime.now() is stable while
        // java.util.Date and System.currentTimeMillis are not; the 10:00 is what makes the 12:30
        // reminder fire the same day with a 02:30 countdown.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 2, 10, 10, 0).getMillis());
        today = DateTime.now().withTimeAtStartOfDay();
        // commit() writes synchronously, so the values are in place when openTab builds the
        // activity; 28 and 5 match the period helper below and the "28 days" the settings tab
        // shows.
        prefs.edit().putString(PREFIX + "first_period_day", "2026-02-01")
                .putInt(PREFIX + "period_duration", 28).putInt(PREFIX + "menstruation_days", 5).commit();
    }

    @After
    public void freeTheClock() {
        // Restores the system clock so the pinned time does not leak into later test classes run
        // in the same JVM.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Selects a tab of the shared activity, lets the pager settle and returns the first added
     * fragment of the wanted type. A fragment is only found once the pager has attached its page,
     * hence the frame pumping before the search.
     */
    private <T extends Fragment> T openTab(int tab, Class<T> type) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // The pager scrolls over frames and settles (dropping far pages) on a frame drawn after the end.
        View screen = main.getWindow().getDecorView();
        for (int frame = 0; frame < 2; frame++) {
            // A second of fake looper time per pass lets the tab scroll finish before the frame is
            // drawn.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        // Runs whatever the last draw posted, such as fragment transactions, before the fragment
        // list is read.
        ShadowLooper.idleMainLooper();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        // Reaching here means the tab never attached a page of that type; the message names the
        // missing class.
        throw new AssertionError(type.getName());
    }

    /**
     * If the click opened no dialog, the result is an earlier dialog or none, which callers that
     * ignore the result don't mind; the idle first lets the click's posted work run.
     */
    private static Dialog click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void pickDay(View root, int id, DateTime day) {
        DatePickerDialog picker = (DatePickerDialog) click(root, id);
        // DatePicker months run 0 to 11 while Joda's run 1 to 12, so a Joda month of 2 is passed
        // as 1.
        picker.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        // The positive button fires the screen's date listener; the idle after it lets any dialog,
        // toast or redraw it posts happen before the caller checks.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickTime(View root, int id, int hour, int minute) {
        // Same flow as pickDay: set the picker, confirm with the positive button, then drain the
        // looper so the time listener's effects are visible.
        TimePickerDialog picker = (TimePickerDialog) click(root, id);
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String date(DateTime day) {
        // Uses the pattern the app stores dates with, so results compare directly with preference
        // strings such as first_pill_day.
        return day.toString(AppFormats.DATE_FORMAT);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // Alarms that were cancelled drop out of this list, which is how the tests check that
        // switching a reminder off cancels it.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The alarm scheduled with this request code. */
    private ShadowAlarmManager.ScheduledAlarm alarm(int requestCode) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // Reminders are told apart by their PendingIntent request code; the first alarm with
            // the code is returned, and a missing one fails the test with the code as message.
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        throw new AssertionError(requestCode);
    }

    /** The drawable name of each of the 28 pack cells. */
    private String[] cells(View root) {
        ViewGroup grid = root.findViewById(R.id.calendar_grid_fl);
        // One entry per child of the grid, normally the 28 cells of a pack; a cell whose image
        // matches none of the five names stays null.
        String[] names = new String[grid.getChildCount()];
        String[] all = {"ulotka_taken", "ulotka_active", "ulotka_passive", "ulotka_greyed", "ulotka_greyed_active"};
        for (int i = 0; i < names.length; i++) {
            ImageView cell = grid.getChildAt(i).findViewById(R.id.ulotka_img);
            for (String name : all) {
                // getIdentifier gives 0 for an unknown name and getDrawable(0) then throws, so
                // every name in the list must exist as a drawable.
                int res = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                // Drawables loaded from one resource share a constant state, so comparing them by
                // identity tells which of the five images a cell shows without looking at pixels.
                if (cell.getDrawable().getConstantState() == context.getDrawable(res).getConstantState()) {
                    names[i] = name;
                }
            }
        }
        return names;
    }

    private void takePills() {
        // Sets the taken flag directly rather than through the switch, so the tab opens already
        // showing the taken layout.
        prefs.edit().putBoolean(PREFIX + "are_pills_taken", true).commit();
    }

    @Test
    public void pillsTakenSwitchMovesBetweenTheTwoStatesAndResetClearsThePack() {
        // With are_pills_taken unset, the tab shows the start layout and hides the pack.
        View root = openTab(2, PillsFragment.class).getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.pills_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.taken_layout).getVisibility());

        click(root, R.id.switch_pills_taken);
        assertTrue(prefs.getBoolean(PREFIX + "are_pills_taken", false));
        assertEquals(View.GONE, root.findViewById(R.id.pills_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.taken_layout).getVisibility());
        pickDay(root, R.id.first_pill_day, today.minusDays(3));
        click(root, R.id.switch_reminder);
        // The reminder is accepted here only because a first pill day was picked just before;
        // without one the switch is refused, as a later test shows.
        assertEquals(1, alarms().size());

        Dialog reset = click(root, R.id.switch_no_pills);
        assertEquals(context.getString(R.string.reset_data_notice), text(reset.getWindow().getDecorView(), R.id.messege_textview));
        // No closes the dialog and changes nothing: the taken layout and the stored first day
        // stay.
        reset.findViewById(R.id.no).performClick();
        assertFalse(reset.isShowing());
        assertEquals(View.VISIBLE, root.findViewById(R.id.taken_layout).getVisibility());
        assertEquals(date(today.minusDays(3)), prefs.getString(PREFIX + "first_pill_day", null));

        reset = click(root, R.id.switch_no_pills);
        // Yes returns to the start layout, clears the taken flag, the first day and the reminder,
        // and cancels the reminder's alarm.
        reset.findViewById(R.id.yes).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.pills_layout).getVisibility());
        assertFalse(prefs.getBoolean(PREFIX + "are_pills_taken", true));
        assertNull(prefs.getString(PREFIX + "first_pill_day", null));
        assertFalse(prefs.getBoolean(PREFIX + "is_reminder_on", true));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void firstPillDayRefusesTheFutureAndRollsForwardInPacksOverTheCells() {
        takePills();
        View root = openTab(2, PillsFragment.class).getView();
        assertEquals(context.getString(R.string.set_date), text(root, R.id.first_pill_day));

        // A day after today is refused with a toast, and nothing is stored.
        pickDay(root, R.id.first_pill_day, today.plusDays(1));
        assertEquals(context.getString(R.string.pill_missed_start_date_info), ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString(PREFIX + "first_pill_day", null));

        // A start 40 days back moves forward by whole 28-day packs until it is less than a pack
        // before today: 40 - 28 = 12 days ago.
        pickDay(root, R.id.first_pill_day, today.minusDays(40));
        assertEquals(date(today.minusDays(12)), prefs.getString(PREFIX + "first_pill_day", null));
        assertEquals(today.minusDays(12).toString(AppFormats.DISPLAY_DATE_FORMAT), text(root, R.id.first_pill_day));
        // Today is 12 days after the start, so cells 0 to 11 are taken and cell 12 is active.
        // Cells 13 to 23 are the pills still to come, and with the default 4 empty days, cells 24
        // to 27 are greyed.
        String[] cells = cells(root);
        assertEquals(28, cells.length);
        assertEquals("ulotka_taken", cells[11]);
        assertEquals("ulotka_active", cells[12]);
        assertEquals("ulotka_passive", cells[23]);
        assertEquals("ulotka_greyed", cells[24]);
        assertEquals("ulotka_greyed", cells[27]);
    }

    @Test
    public void packRollsOverOnItsTwentyEighthDayAndTodayInTheEmptyDaysIsGreyed() {
        takePills();
        // A start exactly 28 days back is a whole pack ago, so opening the tab rolls it forward to
        // today, and today is cell 0.
        prefs.edit().putString(PREFIX + "first_pill_day", date(today.minusDays(28))).commit();
        View root = openTab(2, PillsFragment.class).getView();
        assertEquals(date(today), prefs.getString(PREFIX + "first_pill_day", null));
        assertEquals("ulotka_active", cells(root)[0]);

        // 27 days back is still inside one pack and is kept; today is then cell 27, one of the
        // empty days 24 to 27, so it shows the greyed form of the active image.
        pickDay(root, R.id.first_pill_day, today.minusDays(27));
        assertEquals(date(today.minusDays(27)), prefs.getString(PREFIX + "first_pill_day", null));
        assertEquals("ulotka_greyed_active", cells(root)[27]);
        assertEquals("ulotka_greyed", cells(root)[24]);
    }

    @Test
    public void emptyDaysDialogTakesBlankAsZeroAndRefusesOverTwenty() {
        takePills();
        // A start 3 days ago makes cell 3 today; the empty-days count shows the default of 4
        // before anything is chosen.
        prefs.edit().putString(PREFIX + "first_pill_day", date(today.minusDays(3))).commit();
        View root = openTab(2, PillsFragment.class).getView();
        assertEquals("4", text(root, R.id.empty_days));

        Dialog dialog = click(root, R.id.empty_days);
        EditText days = dialog.findViewById(R.id.editText1);
        assertEquals("4", days.getText().toString());
        // 21 is over the limit of 20, which gives a toast and leaves the stored count at 4.
        days.setText("21");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(context.getString(R.string.empty_days_too_many), ShadowToast.getTextOfLatestToast());
        assertEquals(4, prefs.getInt(PREFIX + "empty_days", -1));

        // The label opens the same dialog as the number. A blank entry counts as 0, so all 28
        // cells are pill days and the last one is passive.
        dialog = click(root, R.id.empty_days_label);
        ((EditText) dialog.findViewById(R.id.editText1)).setText(" ");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(0, prefs.getInt(PREFIX + "empty_days", -1));
        assertEquals("0", text(root, R.id.empty_days));
        assertEquals("ulotka_passive", cells(root)[27]);

        // 20 empty days leave 28 - 20 = 8 pill days, cells 0 to 7, so cell 7 is the last passive
        // pill and cell 8 the first greyed day.
        dialog = click(root, R.id.empty_days);
        ((EditText) dialog.findViewById(R.id.editText1)).setText("20");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(20, prefs.getInt(PREFIX + "empty_days", -1));
        assertEquals("ulotka_greyed", cells(root)[8]);
        assertEquals("ulotka_passive", cells(root)[7]);
    }

    @Test
    public void reminderNeedsAFirstPillDayThenSetsTheDailyAlarmAtThePickedTimeWithItsCountdown() {
        takePills();
        View root = openTab(2, PillsFragment.class).getView();
        // Without a first pill day, the switch springs back unchecked, shows a toast and schedules
        // nothing.
        click(root, R.id.switch_reminder);
        assertFalse(((Checkable) root.findViewById(R.id.switch_reminder)).isChecked());
        assertEquals(context.getString(R.string.hormone_reminder_disabled), ShadowToast.getTextOfLatestToast());
        assertTrue(alarms().isEmpty());

        pickDay(root, R.id.first_pill_day, today.minusDays(3));
        click(root, R.id.switch_reminder);
        assertEquals(context.getString(R.string.pill_reminder_set), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean(PREFIX + "is_reminder_on", false));
        assertEquals(View.VISIBLE, root.findViewById(R.id.reminder_layout).getVisibility());

        // 12:30 is later than the pinned 10:00, so the alarm fires the same day and the countdown
        // hint reads 12:30 - 10:00 = 02:30; the alarm repeats daily and targets AlarmReceiver.
        pickTime(root, R.id.time_text, 12, 30);
        assertEquals("12:30", text(root, R.id.time_text));
        assertEquals(context.getString(R.string.new_date_set), ShadowToast.getTextOfLatestToast());
        assertEquals("12:30", prefs.getString(PREFIX + "reminder_time_str", null));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        assertEquals(today.withTime(12, 30, 0, 0).getMillis(), alarms.get(0).getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
        assertEquals(View.VISIBLE, root.findViewById(R.id.reminder_hint).getVisibility());
        assertEquals("02:30", text(root, R.id.reminder_hint));

        // Switching off cancels the alarm, which then drops out of the shadow list, and hides the
        // countdown.
        click(root, R.id.switch_reminder);
        assertEquals(context.getString(R.string.reminder_disabled), ShadowToast.getTextOfLatestToast());
        assertTrue(alarms().isEmpty());
        assertEquals(View.GONE, root.findViewById(R.id.reminder_hint).getVisibility());
    }

    @Test
    public void pillsTitleIsBoldAndTheStartInfoItalic() {
        View root = openTab(2, PillsFragment.class).getView();
        TextView title = root.findViewById(R.id.fragment_title);
        // Each check pins both the view's class and the style its typeface reports through
        // Typeface.getStyle.
        assertTrue(title instanceof TextViewRoboto && title.getTypeface().getStyle() == Typeface.BOLD);
        TextView info = (TextView) ((ViewGroup) root.findViewById(R.id.start_layout)).getChildAt(0);
        assertTrue(info instanceof TextViewItalic && info.getTypeface().getStyle() == Typeface.ITALIC);
    }

    @Test
    public void infoAndLegendDialogsOpenAndClose() {
        takePills();
        View root = openTab(2, PillsFragment.class).getView();
        // Each dialog is closed by its own button id: ok for the info dialog and legend_ok for the
        // legend.
        Dialog info = click(root, R.id.info_icon);
        assertTrue(info.isShowing());
        info.findViewById(R.id.ok).performClick();
        assertFalse(info.isShowing());
        Dialog legend = click(root, R.id.legend_layout);
        assertTrue(legend.isShowing());
        legend.findViewById(R.id.legend_ok).performClick();
        assertFalse(legend.isShowing());
    }

    // Settings

    private Period period(int daysAgo) {
        // Builds a Period starting daysAgo days before today, with cycle length 28 and 5
        // menstruation days, the same values the @Before seed stores.
        return new Period(null, today.minusDays(daysAgo).toDate(), null, 28, 5);
    }

    /** Checks reminders 601 and 603 through the reminders dialog, sending at 08:05. */
    private void checkTwoReminders(View root) {
        Dialog dialog = click(root, R.id.reminders);
        // The list has four rows, and the first and third are checked by clicking. The time is
        // picked through the dialog's own decor view, since send_time lives in the dialog and not
        // in the tab.
        ViewGroup list = dialog.findViewById(R.id.notifications_layout);
        assertEquals(4, list.getChildCount());
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        pickTime(dialog.getWindow().getDecorView(), R.id.send_time, 8, 5);
        // The time view shows the picked time followed by two spaces.
        assertEquals("08:05  ", text(dialog.getWindow().getDecorView(), R.id.notification_time_view));
        // OK stores the checked reminders and the time and schedules their alarms, which the
        // callers then check.
        dialog.findViewById(R.id.notification_ok).performClick();
    }

    @Test
    public void remindersDialogSchedulesOneRepeatingAlarmPerCheckedReminder() {
        // The period started 2 days ago, so today is cycle day 3.
        PeriodStorage.save(context, period(2));
        View root = openTab(3, SettingsFragment.class).getView();
        checkTwoReminders(root);
        assertEquals(context.getString(R.string.toast_notification_on), ShadowToast.getTextOfLatestToast());
        assertEquals("08:05", prefs.getString(PREFIX + "cycle_notification_time", null));
        assertEquals(2, alarms().size());
        // Today is cycle day 3: day 28 (601, the day before the next period) is 25 days on, day 10 (603, the fertile run) 7.
        int[] ids = {601, 603};
        int[] daysOn = {25, 7};
        for (int i = 0; i < 2; i++) {
            ShadowAlarmManager.ScheduledAlarm alarm = alarm(ids[i]);
            assertEquals(today.plusDays(daysOn[i]).withTime(8, 5, 0, 0).getMillis(), alarm.getTriggerAtMs());
            // Each reminder repeats once per cycle, every 28 days here.
            assertEquals(28 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertEquals(CycleNotificationReceiver.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        // The checked reminders are kept as a JSON array, one entry per checked row.
        assertEquals(2, AppFormats.GSON.fromJson(prefs.getString(PREFIX + "checked_notification_json", null), Reminder[].class).length);
    }

    @Test
    public void fertileDaysReminderSetInsideTheFertileRunLandsOnTheNextFirstFertileDay() {
        // A start 11 days ago makes today cycle day 12. The next cycle begins 28 - 11 = 17 days
        // on, and its day 10 falls nine days later: 17 + 9 = 26.
        PeriodStorage.save(context, period(11));
        checkTwoReminders(openTab(3, SettingsFragment.class).getView());
        // Today is cycle day 12, before ovulation (day 14): day 10 of the next cycle is 26 days on.
        assertEquals(today.plusDays(26).withTime(8, 5, 0, 0).getMillis(), alarm(603).getTriggerAtMs());
    }

    @Test
    public void firstPeriodDayRefusesTheFutureThenOpensOrUpdatesAPeriodAndReschedules() {
        // Started 30 days ago, so the stored period is already past a full 28-day cycle.
        PeriodStorage.save(context, period(30));
        View root = openTab(3, SettingsFragment.class).getView();
        checkTwoReminders(root);

        // A future first period day is refused with a toast, and no period is added.
        pickDay(root, R.id.period_day_layout, today.plusDays(1));
        assertEquals(context.getString(R.string.past_date_tap_info), ShadowToast.getTextOfLatestToast());
        assertEquals(1, PeriodStorage.count(context));

        // 58 days ago rolls on by 28-day cycles to 2 days ago: 28 days after the stored start, so a new period.
        pickDay(root, R.id.period_day_layout, today.minusDays(58));
        assertEquals(2, PeriodStorage.count(context));
        assertEquals(today.minusDays(2).toDate(), PeriodStorage.getLastPeriod(context).getStartDate());
        // Opening a period closes the previous one on the day before the new start: 3 days ago.
        assertEquals(today.minusDays(3).toDate(), PeriodStorage.getPreviousPeriod(context).getEndDate());
        assertEquals(date(today.minusDays(2)), prefs.getString(PREFIX + "first_period_day", null));
        assertEquals(today.minusDays(2).toString(AppFormats.DISPLAY_DATE_FORMAT), text(root, R.id.first_period_day));
        // Reminder 601 (cycle day 28) moved with the start: 25 days on.
        assertEquals(today.plusDays(25).withTime(8, 5, 0, 0).getMillis(), alarm(601).getTriggerAtMs());

        // 4 days ago is within 21 days of the last start: that period is updated, none is opened.
        pickDay(root, R.id.period_day_layout, today.minusDays(4));
        assertEquals(2, PeriodStorage.count(context));
        assertEquals(today.minusDays(4).toDate(), PeriodStorage.getLastPeriod(context).getStartDate());
        assertEquals(today.minusDays(5).toDate(), PeriodStorage.getPreviousPeriod(context).getEndDate());
        // Day 28 of a cycle started 4 days ago is 27 - 4 = 23 days on.
        assertEquals(today.plusDays(23).withTime(8, 5, 0, 0).getMillis(), alarm(601).getTriggerAtMs());
    }

    @Test
    public void periodStartTwentyOneDaysAfterTheLastOpensANewPeriodAndFewerUpdatesIt() {
        // Calls the save directly, without the UI; on a store holding no period, the first call
        // just opens one.
        SettingsFragment.savePeriodStart(context, today.minusDays(43), 50, 5, "test");
        assertEquals(1, PeriodStorage.count(context));

        // 22 days back is 43 - 22 = 21 days after the first start. That is enough to open a second
        // period and close the first the day before, 23 days ago.
        SettingsFragment.savePeriodStart(context, today.minusDays(22), 28, 5, "test");
        assertEquals(2, PeriodStorage.count(context));
        assertEquals(today.minusDays(23).toDate(), PeriodStorage.getPreviousPeriod(context).getEndDate());

        // 2 days back is only 22 - 2 = 20 days after the last start, so that period is rewritten
        // in place with the new start, cycle and menstruation lengths and stays open. The previous
        // period's end moves to the day before, 3 days ago.
        SettingsFragment.savePeriodStart(context, today.minusDays(2), 30, 6, "test");
        assertEquals(2, PeriodStorage.count(context));
        Period updated = PeriodStorage.getLastPeriod(context);
        assertEquals(today.minusDays(2).toDate(), updated.getStartDate());
        assertNull(updated.getEndDate());
        assertEquals(30, updated.getCycleLength().intValue());
        assertEquals(6, updated.getMenstruationDays().intValue());
        assertEquals(today.minusDays(3).toDate(), PeriodStorage.getPreviousPeriod(context).getEndDate());
    }

    /**
     * Clicks every option whose text equals the wanted one (none if nothing matches), then
     * confirms with OK either way.
     */
    private static void choose(Dialog dialog, String option) {
        ViewGroup options = dialog.findViewById(R.id.radio_cycles);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals(option)) {
                options.getChildAt(i).performClick();
            }
        }
        dialog.findViewById(R.id.ok).performClick();
    }

    @Test
    public void cycleAndMenstruationLengthsUpdateTheLastPeriodAndReschedule() {
        // Two periods, 40 and 9 days back; only the later one is the last period that the settings
        // change.
        PeriodStorage.save(context, period(40));
        PeriodStorage.save(context, period(9));
        View root = openTab(3, SettingsFragment.class).getView();
        assertEquals("28 days", text(root, R.id.cycle_duration));
        checkTwoReminders(root);

        // A new cycle length goes to the preference and to the last period only, and reminder 601
        // is rescheduled to repeat every 30 days.
        choose(click(root, R.id.cycle_duration_layout), "30 days");
        assertEquals("30 days", text(root, R.id.cycle_duration));
        assertEquals(30, prefs.getInt(PREFIX + "period_duration", 0));
        assertEquals(30, PeriodStorage.getLastPeriod(context).getCycleLength().intValue());
        assertEquals(28, PeriodStorage.getPreviousPeriod(context).getCycleLength().intValue());
        assertEquals(30 * AlarmManager.INTERVAL_DAY, alarm(601).getIntervalMs());

        // The menstruation length likewise changes only the last period, and rescheduling replaces
        // the two alarms rather than adding more.
        choose(click(root, R.id.menstruation_duration_layout), "7 days");
        assertEquals("7 days", text(root, R.id.menstruation_duration));
        assertEquals(7, prefs.getInt(PREFIX + "menstruation_days", 0));
        assertEquals(7, PeriodStorage.getLastPeriod(context).getMenstruationDays().intValue());
        assertEquals(5, PeriodStorage.getPreviousPeriod(context).getMenstruationDays().intValue());
        assertEquals(2, alarms().size());
    }

    @Test
    public void languageDialogSavesTheChosenLanguage() {
        View root = openTab(3, SettingsFragment.class).getView();
        assertEquals(context.getString(R.string.english), text(root, R.id.language));
        // The chosen language is saved as its code, and the label shows the chosen name.
        choose(click(root, R.id.language_layout), context.getString(R.string.polish));
        assertEquals("pl", prefs.getString(PREFIX + "app_language", null));
        assertEquals(context.getString(R.string.polish), text(root, R.id.language));
    }

    @Test
    public void choosingALanguageRenamesTheMoodsAndAilmentsAndKeepsTheLoggedOnes() {
        // A day record for today, with one mood (id 2) and one ailment (id 1) linked to it through
        // the day's id.
        DayRecord day = new DayRecord(null, date(today), 8, null, -1, -1, null, new Date());
        DayRepository.save(context, day);
        MoodRepository.insert(context, new MoodEntry(null, 2, day.getId()));
        AilmentRepository.insert(context, new AilmentEntry(null, 1, day.getId()));
        View root = openTab(3, SettingsFragment.class).getView();
        assertEquals("Calm", MoodRepository.getForDay(context, day.getId()).get(0).getMood().getName());

        // After the switch, the same logged entries read back with Polish names, so the names
        // follow the language while the entries are kept.
        choose(click(root, R.id.language_layout), context.getString(R.string.polish));
        assertEquals("Spokój", MoodRepository.getForDay(context, day.getId()).get(0).getMood().getName());
        assertEquals("Ból głowy", AilmentRepository.getForDay(context, day.getId()).get(0).getAilment().getName());
    }

    @Test
    public void symptomSwitchReachesMainActivityAndHidesTheSexSection() {
        View root = openTab(3, SettingsFragment.class).getView();
        // The switch starts checked; one click turns it off, clearing both MainActivity's static
        // flag and the preference.
        assertTrue(((Checkable) root.findViewById(R.id.symptom_switch)).isChecked());
        click(root, R.id.symptom_switch);
        assertFalse(MainActivity.showSexButton);
        assertFalse(prefs.getBoolean(PREFIX + "show_sex_button", true));
        // Opening the home tab on the same activity shows the effect: the fourth section is gone
        // while the third stays visible.
        ViewGroup sections = openTab(0, HomeFragment.class).getView().findViewById(R.id.sections_panel);
        assertEquals(View.GONE, sections.getChildAt(3).getVisibility());
        assertEquals(View.VISIBLE, sections.getChildAt(2).getVisibility());
    }

    @Test
    public void rateUsOpensTheStorePageAndOtherAppsAndHelpOpenHelperActivity() {
        View root = openTab(3, SettingsFragment.class).getView();
        click(root, R.id.rate_us_layout);
        // getNextStartedActivity takes intents off a queue in start order, so each call here reads
        // the activity started by the click just before.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context.getString(R.string.app_id_for_url), store.getDataString());
        assertTrue(prefs.getBoolean(PREFIX + "is_rate_us_clicked", false));

        click(root, R.id.other_apps_button);
        Intent helper = shadowOf(main).getNextStartedActivity();
        assertEquals(HelperActivity.class.getName(), helper.getComponent().getClassName());
        assertTrue(helper.getBooleanExtra(PREFIX + "show_other_apps", false));
        click(root, R.id.help_button);
        // With true as the default, false comes back only if help sets the extra to false.
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra(PREFIX + "show_other_apps", true));
    }
}
