/*
 * Drives the real main screen through its calendar tab. Each test stores a 28-day cycle that began
 * ten days ago, switches the pager to the calendar page, then taps grid cells, the plus icon and
 * dialog rows. It checks colours, panel texts, dialogs and what the repositories stored. Helpers
 * find a day's cell by its tag, turning months until it appears, and save walks one plus-menu
 * dialog from menu item to OK. Setup is keyed to LocalDate.now(), so any date's expected cycle day
 * follows from its distance to start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pl.zenteno.android.kalendarzyk.MainActivity;
import pl.zenteno.android.kalendarzyk.R;

/** The calendar tab of the main screen: its month grid, the day panel and the day's plus menu. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** The stored cycle starts ten days ago: 28 days, 5 of menstruation. */
    private final LocalDate start = LocalDate.now().minusDays(10);
    /**
     * Set by openCalendarTab from the activity's fragments; the helpers reach the grid and the day
     * panel through it.
     */
    private CalendarFragment calendar;

    /** Stores a cycle that started on this day (28 days, 5 of menstruation) and opens the main screen. */
    static MainActivity openMain(Context context, LocalDate start) {
        // commit, not apply, so the values are written before the activity is built and reads
        // them.
        PrefsHelper.getPreferences(context).edit()
                .putString("pl.zenteno.android.kalendarzyk.first_period_day", start.toString("yyyy-MM-dd"))
                .putInt("pl.zenteno.android.kalendarzyk.period_duration", 28)
                .putInt("pl.zenteno.android.kalendarzyk.menstruation_days", 5).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The texts shown under this view, each followed by ';'. */
    static String texts(View view) {
        // Any TextView, buttons and text fields included, ends the descent; its own text is taken.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + ";";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof check in the condition lets leaf views that show no text add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Before
    public void openCalendarTab() {
        MainActivity main = openMain(context, start);
        // Page 1 is the calendar tab; idling the looper lets the pager create its fragment before
        // the search below.
        MainActivity.getViewPager().setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof CalendarFragment) {
                calendar = (CalendarFragment) page;
            }
        }
    }

    private static View withTag(View root, Object tag) {
        // Calls equals on the tag rather than on the view's tag, so views without a tag are
        // skipped safely; the search is depth-first and returns the first match.
        if (tag.equals(root.getTag())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withTag(((ViewGroup) root).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The grid's cell of the day, after turning to the month that shows it. */
    private View cell(LocalDate day) {
        CalendarGridFragment grid = calendar.caldroidFragment;
        // Cells are tagged with their LocalDate; the loop keeps turning months until the day's
        // cell exists in the grid.
        while (withTag(grid.getView(), day) == null) {
            // The pattern has no day, so the title parses to the 1st of the shown month; a day
            // before it turns left, any other day turns right.
            LocalDate shown = DateTimeFormat.forPattern("MMMM yyyy").parseLocalDate(grid.getMonthTitleTextView().getText().toString());
            (day.isBefore(shown) ? grid.getLeftArrowButton() : grid.getRightArrowButton()).performClick();
        }
        return withTag(grid.getView(), day);
    }

    private int statusColor(View cell) {
        Drawable background = cell.getBackground();
        // When the background is a layer list, its bottom layer carries the status colour.
        if (background instanceof LayerDrawable) {
            background = ((LayerDrawable) background).getDrawable(0);
        }
        return ((ColorDrawable) background).getColor();
    }

    private int color(int res) {
        return context.getResources().getColor(res);
    }

    private String text(int res) {
        return context.getString(res);
    }

    /** Taps the day in the grid, then the plus icon, then the menu's item at this position. */
    private Dialog openItem(LocalDate day, int position) {
        cell(day).performClick();
        // With the day selected, the plus icon opens the menu dialog whose items are read next.
        calendar.dayImage.performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.items)).getChildAt(position).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the section's dialog for the day, taps its row at this position (or types the note), and confirms. */
    private void save(LocalDate day, int section, int row, String note) {
        Dialog dialog = openItem(day, section);
        ViewGroup rows = dialog.findViewById(R.id.label_container);
        // The note dialog's first row is the text field, so a non-null note is typed into it and
        // row is ignored.
        if (note != null) {
            ((TextView) rows.getChildAt(0)).setText(note);
        } else {
            rows.getChildAt(row).performClick();
        }
        // OK stores the choice and redraws the day panel that the tests then read.
        dialog.findViewById(R.id.ok_button).performClick();
    }

    private static String key(LocalDate day) {
        // Repositories are keyed by the day as yyyy-MM-dd text.
        return day.toString("yyyy-MM-dd");
    }

    @Test
    public void gridShowsTheCycleAndATappedDayItsPanel() {
        CalendarGridFragment grid = calendar.caldroidFragment;
        String month = grid.getMonthTitleTextView().getText().toString();
        grid.getRightArrowButton().performClick();
        assertEquals(LocalDate.now().plusMonths(1).toString("MMMM yyyy"), grid.getMonthTitleTextView().getText().toString());
        grid.getLeftArrowButton().performClick();
        // The title read before any turn must be the current month, and turning right then left
        // must come back to it.
        assertEquals(LocalDate.now().toString("MMMM yyyy"), month);

        // start is cycle day 1, so its cell and panel show type 602.
        View first = cell(start);
        assertEquals(color(R.color.day_color_602), statusColor(first));
        first.performClick();
        assertEquals("1. " + text(R.string.day) + "\n" + text(R.string.day_type_602), calendar.descriptionText.getText().toString());
        assertEquals(color(R.color.day_color_602), ((ColorDrawable) calendar.colorLayout.getBackground()).getColor());
        assertEquals(View.VISIBLE, calendar.view.findViewById(R.id.info_container).getVisibility());
        // With nothing stored, the entries list shows only its empty title.
        assertEquals(text(R.string.empty_entry_title), texts(calendar.entriesContainer).replace(";", ""));

        // Cycle day 14 of 28 is the predicted ovulation; it can't be edited and is not stored.
        LocalDate future = LocalDate.now().plusDays(3);
        // future is start plus 13 days, which makes it cycle day 14.
        cell(future).performClick();
        assertEquals("14. " + text(R.string.day) + "\n" + text(R.string.day_type_604), calendar.descriptionText.getText().toString());
        assertEquals(color(R.color.day_color_604), ((ColorDrawable) calendar.colorLayout.getBackground()).getColor());
        assertEquals(View.GONE, calendar.view.findViewById(R.id.info_container).getVisibility());
        assertFalse(calendar.dayImage.isEnabled());
        calendar.clickLayout.performClick();
        assertEquals(text(R.string.cannot_edit_future), ShadowToast.getTextOfLatestToast());
        // Tapping the panel on a future day only shows a toast; no day is selected and nothing is
        // stored.
        assertNull(calendar.currentDay);
        assertFalse(DayRepository.hasDay(context, key(future)));
    }

    @Test
    public void plusMenuDialogsSaveEachSectionAndRedrawThePanel() {
        LocalDate day = LocalDate.now().minusDays(3);
        // Bleeding row 2 stores 2, ailment row 1 stores id 2, mood row 0 stores id 1, sex row 1
        // stores 1, as the assertions below check.
        save(day, 0, 2, null);
        save(day, 1, 1, null);
        save(day, 2, 0, null);
        save(day, 3, 1, null);
        save(day, 4, 0, "headache all day");

        DayRecord stored = DayRepository.getByDate(context, key(day));
        assertEquals(2, stored.getBleeding().intValue());
        assertEquals(1, stored.getSex().intValue());
        assertEquals("headache all day", stored.getNote());
        assertEquals(2L, AilmentRepository.getForDay(context, stored.getId()).get(0).getAilmentId());
        assertEquals(1L, MoodRepository.getForDay(context, stored.getId()).get(0).getMoodId());
        // The panel lists sections in the order bleeding, ailments, mood, sex, note; bleeding 2
        // reads "Light" and sex 1 reads "Unprotected".
        assertEquals("Bleeding;Light;Ailments;" + text(R.string.ailment_cramps) + ";Mood;" + text(R.string.mood_happy)
                + ";Sex;Unprotected;Note;headache all day;", texts(calendar.entriesContainer));
    }

    /** -1 stands for nothing recorded, on yesterday's record and for a cleared choice today. */
    @Test
    public void bleedingTodayNextToADayWithoutBleedingOffersNoMove() {
        LocalDate today = LocalDate.now();
        // Yesterday gets only a mood, so its bleeding stays -1.
        save(today.minusDays(1), 2, 0, null);
        save(today, 0, 2, null);
        // No message_text means the latest dialog is not a question about moving the period.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.message_text));

        save(today.minusDays(1), 0, 3, null);
        // Picking the same row again clears today's bleeding back to -1.
        save(today, 0, 2, null);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.message_text));
        // Neither case moved the stored period start.
        assertEquals(start.toDate(), PeriodStorage.getLastPeriod(context).getStartDate());
    }

    @Test
    public void settingsItemMarksTheDayAsTheCycleStart() {
        LocalDate day = LocalDate.now().minusDays(3);
        // Item 5 asks whether the day starts the cycle; yes must move the period start there.
        Dialog question = openItem(day, 5);
        question.findViewById(R.id.button_yes).performClick();

        assertEquals(day.toDate(), PeriodStorage.getLastPeriod(context).getStartDate());
        // The chosen day is now cycle day 1 in both grid and panel.
        assertEquals(color(R.color.day_color_602), statusColor(cell(day)));
        assertEquals("1. " + text(R.string.day) + "\n" + text(R.string.day_type_602), calendar.descriptionText.getText().toString());
        assertEquals(View.VISIBLE, calendar.view.findViewById(R.id.info_container).getVisibility());
    }

    @Test
    public void okRemovesAPastDayLeftEmptyOnly() {
        LocalDate cleared = LocalDate.now().minusDays(3);
        save(cleared, 0, 2, null);
        assertTrue(DayRepository.hasDay(context, key(cleared)));
        // The second identical pick clears the only entry, and a past day left empty is deleted.
        save(cleared, 0, 2, null);
        assertFalse(DayRepository.hasDay(context, key(cleared)));
        assertEquals(text(R.string.empty_entry_title), texts(calendar.entriesContainer).replace(";", ""));

        LocalDate kept = LocalDate.now().minusDays(4);
        save(kept, 0, 2, null);
        save(kept, 4, 0, "note");
        // The note keeps the record, so only its bleeding is reset to -1.
        save(kept, 0, 2, null);
        assertEquals(-1, DayRepository.getByDate(context, key(kept)).getBleeding().intValue());

        LocalDate today = LocalDate.now();
        save(today, 0, 2, null);
        save(today, 0, 2, null);
        // Today is kept even when emptied; only past days are removed.
        assertTrue(DayRepository.hasDay(context, key(today)));
    }
}
