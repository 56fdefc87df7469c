/*
 * Runs the main activity under Robolectric with a 28-day cycle written to preferences, then works
 * the home fragment's views. These are the date header, cycle-day status, countdowns and colour,
 * the five section plus buttons with their dialogs, and the add button that restarts the cycle.
 * Results are checked in the repositories and period storage, in the preference holding the first
 * period day, and in the redrawn views, including today's cell in the calendar tab. Most taps go
 * through click(), which idles the main looper so work posted by the tap has run before any
 * assertion.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pl.zenteno.android.kalendarzyk.MainActivity;
import pl.zenteno.android.kalendarzyk.R;

/** The home tab: today's header and countdowns, the five sections and their dialogs, and the cycle-start moves. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PrefsHelper.getPreferences(context);
    private MainActivity main;
    private HomeFragment home;

    private static String day(int offset) {
        // Dates are strings in AppFormats.DATE_FORMAT, the same form the preference and the day
        // lookups use.
        return DateTime.now().plusDays(offset).toString(AppFormats.DATE_FORMAT);
    }

    private static DayRecord record(int offset, int status, int bleeding, int sex, String note) {
        // The last field is set to now, and the fourth, label field stays null.
        return new DayRecord(null, day(offset), status, null, bleeding, sex, note, new Date());
    }

    private DayRecord today() {
        // Looks today's record up by its date string; the callers have stored today first, either
        // directly or through a dialog.
        return DayRepository.getByDate(context, day(0));
    }

    /** Stores a 28-day cycle (5 days of menstruation) that began the given days ago and opens the main screen. */
    private void open(int startedDaysAgo) {
        // commit() writes synchronously, so the activity created next reads this start day and
        // these cycle settings.
        prefs.edit().putString("pl.zenteno.android.kalendarzyk.first_period_day", day(-startedDaysAgo))
                .putInt("pl.zenteno.android.kalendarzyk.period_duration", 28)
                .putInt("pl.zenteno.android.kalendarzyk.menstruation_days", 5).commit();
        // setup() takes the activity through create, start and resume, and idling runs the work
        // those steps posted before the fragment is looked up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home = (HomeFragment) page(HomeFragment.class);
    }

    private Fragment page(Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        // Failing here keeps a missing page from turning into a NullPointerException later in the
        // test.
        throw new AssertionError("no page " + type);
    }

    /** Opens a section's dialog with its plus button. */
    private Dialog openSection(int type) {
        // Children 0 to 4 of sectionsLayout are bleeding, ailments, mood, sex and note, each with
        // its own plus button.
        home.sectionsLayout.getChildAt(type).findViewById(R.id.section_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's rows at these positions. */
    private static void tap(Dialog dialog, int... rows) {
        ViewGroup items = dialog.findViewById(R.id.dialog_symptoms_);
        // Each tap toggles the row's checkbox; in the single-choice dialogs, a tap on the checked
        // row clears it.
        for (int row : rows) items.getChildAt(row).findViewById(R.id.dialog_item_layout).performClick();
    }

    /** Opens a section's dialog, taps the rows at these positions and saves. */
    private void choose(int type, int... rows) {
        Dialog dialog = openSection(type);
        tap(dialog, rows);
        click(dialog, R.id.dialog_save);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean checked(Dialog dialog, int row) {
        ViewGroup items = dialog.findViewById(R.id.dialog_symptoms_);
        return ((CheckBox) items.getChildAt(row).findViewById(R.id.banner_checkbox)).isChecked();
    }

    /** The entries that a section shows. */
    private List<String> shown(int type) {
        ViewGroup content = home.sectionsLayout.getChildAt(type).findViewById(R.id.section_content);
        List<String> texts = new ArrayList<>();
        // Every child of section_content is taken to be a TextView, and an empty section gives an
        // empty list.
        for (int i = 0; i < content.getChildCount(); i++) texts.add(((TextView) content.getChildAt(i)).getText().toString());
        return texts;
    }

    private List<Long> ailmentIds() {
        List<Long> ids = new ArrayList<>();
        // Needs a stored record for today, because today().getId() is read directly.
        for (AilmentEntry entry : AilmentRepository.getForDay(context, today().getId())) ids.add(entry.getAilmentId());
        return ids;
    }

    private int color(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    /** The status colour of today's cell in the calendar tab's month grid. */
    private int todaysCalendarColor() {
        // The month grid tags each cell with its LocalDate, and a cell's background may be a layer
        // stack whose first layer carries the status colour.
        View cell = ((CalendarFragment) page(CalendarFragment.class)).caldroidFragment.getView().findViewWithTag(LocalDate.now());
        Drawable background = cell.getBackground();
        if (background instanceof LayerDrawable) background = ((LayerDrawable) background).getDrawable(0);
        return ((ColorDrawable) background).getColor();
    }

    @Test
    public void homeShowsTodayTheCountdownsAndTodaysEntries() {
        DayRecord stored = record(0, 8, 2, 1, "Call the doctor");
        DayRepository.save(context, stored);
        AilmentRepository.insert(context, new AilmentEntry(null, 1, stored.getId()));
        MoodRepository.insert(context, new MoodEntry(null, 2, stored.getId()));
        // The cycle began six days ago, so today is day 7. The next period is 28 - 6 = 22 days
        // away, and the fertile countdown reaches the day-10 start of the 603 run in 10 - 7 = 3
        // days.
        open(6);

        assertEquals(DateTime.now().toString(AppFormats.HEADER_DATE_FORMAT), home.dateView.getText().toString());
        assertEquals("7. " + context.getString(R.string.day_type_8), home.statusView.getText().toString());
        assertEquals(color(R.color.day_color_8),
                ((GradientDrawable) home.backgroundLayout.getBackground()).getColor().getDefaultColor());
        assertEquals("22 days", home.nextPeriodView.getText().toString());
        assertEquals("3 days", home.fertileView.getText().toString());

        // Five sections, indexes 0 to 4, plus one further child.
        assertEquals(6, home.sectionsLayout.getChildCount());
        // Stored bleeding 2 reads "Light", ailment 1 the headache name, mood 2 the calm name, and
        // sex 1 "Unprotected".
        assertEquals(Arrays.asList("Light"), shown(0));
        assertEquals(Arrays.asList(context.getString(R.string.ailment_headache)), shown(1));
        assertEquals(Arrays.asList(context.getString(AppFormats.MOOD_NAMES.get("ic_mood_calm"))), shown(2));
        assertEquals(Arrays.asList("Unprotected"), shown(3));
        assertEquals(Arrays.asList("Call the doctor"), shown(4));
    }

    @Test
    public void eachSectionsDialogSavesTodayAndRedraws() {
        open(6);

        // In the bleeding and sex dialogs the row position is the stored value. In the ailment and
        // mood dialogs it is the id minus one, so rows 0 and 2 store ailments 1 and 3.
        choose(0, 2);
        assertEquals(2, today().getBleeding().intValue());
        assertEquals(Arrays.asList("Light"), shown(0));

        choose(1, 0, 2);
        assertEquals(Arrays.asList(1L, 3L), ailmentIds());
        assertEquals(2, shown(1).size());

        choose(2, 1);
        assertEquals(2L, MoodRepository.getForDay(context, today().getId()).get(0).getMoodId());
        assertEquals(1, shown(2).size());

        choose(3, 2);
        assertEquals(2, today().getSex().intValue());
        assertEquals(Arrays.asList("Protected"), shown(3));

        Dialog note = openSection(4);
        ((EditText) note.findViewById(R.id.note_dialog_edit)).setText("Headache after coffee");
        click(note, R.id.dialog_save);
        assertEquals("Headache after coffee", today().getNote());
        assertEquals(Arrays.asList("Headache after coffee"), shown(4));

        // A note edit that was cancelled is not saved by the next section's dialog.
        Dialog cancelled = openSection(4);
        ((EditText) cancelled.findViewById(R.id.note_dialog_edit)).setText("Draft");
        click(cancelled, R.id.dialog_cancel);
        choose(1, 1);
        assertEquals("Headache after coffee", today().getNote());
    }

    @Test
    public void markingTheFirstDayMovesTheCycleStartAndRefreshesTheCalendar() {
        open(6);
        // Before the move, day 7 shows status 8's colour.
        assertEquals(color(R.color.day_color_8), todaysCalendarColor());

        home.sectionsLayout.findViewById(R.id.add_button).performClick();
        // Confirming the add button's dialog makes today day 1, and the preference, the latest
        // stored period and both tabs follow.
        click(ShadowDialog.getLatestDialog(), R.id.button_yes);

        assertEquals(day(0), prefs.getString("pl.zenteno.android.kalendarzyk.first_period_day", null));
        assertEquals(DateTime.now().withTimeAtStartOfDay().toDate(), PeriodStorage.getLastPeriod(context).getStartDate());
        assertTrue(home.statusView.getText().toString().startsWith("1. "));
        // The calendar cell changes colour without the tab being reopened, so the move also
        // redraws the calendar.
        assertEquals(color(R.color.day_color_602), todaysCalendarColor());
    }

    @Test
    public void markingTheFirstDayRestartsTheNextPeriodCountdown() {
        open(6);
        home.sectionsLayout.findViewById(R.id.add_button).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.button_yes);
        // A cycle starting today puts the next one a full 28 days away.
        assertEquals("28 days", home.nextPeriodView.getText().toString());
    }

    @Test
    public void bleedingOnTwoNonMenstruationDaysOffersToMoveTheCycleStart() {
        // Yesterday is day 6 and today day 7, both status 8 outside the first five days, and
        // yesterday already has bleeding 2.
        DayRepository.save(context, record(-1, 8, 2, -1, null));
        open(6);

        choose(0, 2);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(R.id.confirmation_title)).getText().toString()
                .startsWith(context.getString(R.string.set_your_cycle_start_q)));
        // Accepting moves the start to yesterday, marks yesterday 602 and renumbers today as day
        // 2.
        click(offer, R.id.dialog_update);

        assertEquals(day(-1), prefs.getString("pl.zenteno.android.kalendarzyk.first_period_day", null));
        assertEquals(602, DayRepository.getByDate(context, day(-1)).getStatus().intValue());
        assertTrue(home.statusView.getText().toString().startsWith("2. "));
    }

    /** -1 stands for nothing recorded, on yesterday's record and for a cleared choice today. */
    @Test
    public void bleedingNextToADayWithoutBleedingOffersNoMove() {
        DayRecord yesterday = record(-1, 8, -1, -1, null);
        DayRepository.save(context, yesterday);
        // The mood entry gives yesterday content other than bleeding, yet with its bleeding at -1
        // no offer appears.
        MoodRepository.insert(context, new MoodEntry(null, 2, yesterday.getId()));
        open(6);

        choose(0, 2);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.confirmation_title));

        yesterday.setBleeding(2);
        DayRepository.save(context, yesterday);
        // Today already holds bleeding 2, so tapping row 2 again clears it; with no bleeding today
        // there is no offer, and the start stays six days back.
        choose(0, 2);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.confirmation_title));
        assertEquals(day(-6), prefs.getString("pl.zenteno.android.kalendarzyk.first_period_day", null));
    }

    @Test
    public void noBleedingOnTheFirstDayMovesTheStartADayOn() {
        // Today is day 1 of a fresh cycle.
        open(0);

        // Row 0 stores bleeding 0 on day 1, and the start moves to tomorrow, both in preferences
        // and in period storage.
        choose(0, 0);

        assertEquals(day(1), prefs.getString("pl.zenteno.android.kalendarzyk.first_period_day", null));
        assertEquals(DateTime.now().plusDays(1).withTimeAtStartOfDay().toDate(), PeriodStorage.getLastPeriod(context).getStartDate());
    }

    /** -5: no choice made in the open dialog, the stored value stays; -1: the last box unchecked, nothing recorded. */
    @Test
    public void singleChoiceDialogsKeepOneChoiceAndStoreMinusOneWhenCleared() {
        DayRepository.save(context, record(0, 8, 3, -1, null));
        open(6);

        Dialog untouched = openSection(0);
        // The stored value 3 shows checked when the dialog opens.
        assertTrue(checked(untouched, 3));
        click(untouched, R.id.dialog_save);
        assertEquals(3, today().getBleeding().intValue());

        Dialog switched = openSection(0);
        tap(switched, 1);
        assertFalse(checked(switched, 3));
        click(switched, R.id.dialog_save);
        // Tapping row 1 replaced the earlier choice, so only one value is ever stored.
        assertEquals(1, today().getBleeding().intValue());

        // Tapping the checked row again clears the choice, and the section then shows nothing.
        choose(0, 1);
        assertEquals(-1, today().getBleeding().intValue());
        assertTrue(shown(0).isEmpty());
    }

    @Test
    public void unprotectedSexOnAFertileDayRemindsOfThePills() {
        // Nine days in, today is day 10, where the 28-day expectations begin the 603 run; row 1
        // stores sex 1, shown as "Unprotected".
        open(9);

        choose(3, 1);

        // The reminder is the latest dialog shown after saving.
        assertEquals(context.getString(R.string.reminder_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirmation_title)).getText().toString());
    }
}
