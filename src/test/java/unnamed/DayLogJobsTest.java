/*
 * Drives DayLogAdapter in a RecyclerView added over the main activity. Setup stores one day ten
 * days back with an ailment entry, then hands the adapter that day plus an unsaved day three days
 * later. The tests read each row's texts and status colour, then go through the row's edit icon, a
 * launcher dialog of sections and each section's dialog. They check what the repositories hold and
 * how the row is redrawn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pl.zenteno.android.kalendarzyk.MainActivity;
import pl.zenteno.android.kalendarzyk.R;

/** The day list, in a RecyclerView on the main screen whose pager it redraws. */
@RunWith(RobolectricTestRunner.class)
public class DayLogJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalDate start = LocalDate.now().minusDays(10);
    private RecyclerView list;

    @Before
    public void showTwoDays() {
        MainActivity main = CalendarJobsTest.openMain(context, start);
        // Same argument order as HomeJobsTest.record: id, date, status, row label, bleeding, sex,
        // note, last field. Status 602 and bleeding 2 drive the colour bar and the "Light" entry.
        DayRecord first = new DayRecord(null, start.toString("yyyy-MM-dd"), 602, "1. day", 2, -1, "spotting at night", null);
        DayRepository.save(context, first);
        AilmentRepository.insert(context, new AilmentEntry(null, 2, first.getId()));
        // The fourth day is never saved here; the edit test finds a stored record for it only
        // after its dialogs are confirmed.
        DayRecord fourth = new DayRecord(null, start.plusDays(3).toString("yyyy-MM-dd"), 5, "4. day", -1, -1, null, null);
        list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(new DayLogAdapter(main, Arrays.asList(first, fourth)));
        main.addContentView(list, new ViewGroup.LayoutParams(-1, -1));
        // Idling the main looper lets the RecyclerView lay out both rows before the tests call
        // getChildAt.
        ShadowLooper.idleMainLooper();
    }

    private String text(int res) {
        return context.getString(res);
    }

    /** Taps the row's edit icon, then the launcher's item at this position. */
    private Dialog openItem(View row, int position) {
        // Launcher positions used here: 0 bleeding, 1 health, 2 mood, 3 sex, 4 note, and 5 the
        // period-start confirmation.
        row.findViewById(R.id.day_edit_link).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_launcher_layout)).getChildAt(position).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void save(View row, int section, int item, String note) {
        Dialog dialog = openItem(row, section);
        ViewGroup rows = dialog.findViewById(R.id.type_list_view);
        // In the note dialog the first row is the text field; the choice dialogs instead take a
        // tap on the row at item.
        if (note != null) {
            ((TextView) rows.getChildAt(0)).setText(note);
        } else {
            rows.getChildAt(item).performClick();
        }
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
    }

    @Test
    public void listsEachDayWithDateWeekdayColourAndEntries() {
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        // Each text is followed by ';'. A day with nothing logged lists only its day of month,
        // weekday and label.
        assertEquals(start.getDayOfMonth() + ";" + start.toString("EEEE") + ";1. day;" + text(R.string.types_title_other)
                + ";Light;" + text(R.string.types_title_health) + ";Cramps;" + text(R.string.types_title_note)
                + ";spotting at night;", CalendarJobsTest.texts(first));
        assertEquals(context.getResources().getColor(R.color.day_color_602),
                ((ColorDrawable) first.findViewById(R.id.color_status_bar).getBackground()).getColor());
        assertEquals(start.plusDays(3).getDayOfMonth() + ";" + start.plusDays(3).toString("EEEE") + ";4. day;",
                CalendarJobsTest.texts(list.getChildAt(1)));
        assertEquals(context.getResources().getColor(R.color.day_color_5),
                ((ColorDrawable) list.getChildAt(1).findViewById(R.id.color_status_bar).getBackground()).getColor());
    }

    @Test
    public void editMenuSavesEachSectionAndRedrawsTheRow() {
        save(list.getChildAt(0), 4, 0, "cramps at night");
        View row = list.getChildAt(1);
        // Item positions map to stored values in two ways. Bleeding and sex keep the position (3,
        // 2), while ailments and moods get position + 1 (0 gives id 1, 5 gives id 6).
        save(row, 0, 3, null);
        save(row, 1, 0, null);
        save(row, 2, 5, null);
        save(row, 3, 2, null);

        DayRecord stored = DayRepository.getByDate(context, start.plusDays(3).toString("yyyy-MM-dd"));
        assertEquals(3, stored.getBleeding().intValue());
        assertEquals(2, stored.getSex().intValue());
        // The note typed for the other day stays with it.
        assertNull(stored.getNote());
        assertEquals("cramps at night", DayRepository.getByDate(context, start.toString("yyyy-MM-dd")).getNote());
        assertEquals(1L, AilmentRepository.getForDay(context, stored.getId()).get(0).getAilmentId());
        assertEquals(6L, MoodRepository.getForDay(context, stored.getId()).get(0).getMoodId());
        // The same row view is redrawn in place, with the new entries in section order.
        assertEquals(start.plusDays(3).getDayOfMonth() + ";" + start.plusDays(3).toString("EEEE")
                + ";4. day;Bleeding;Medium;Ailments;Headache;Mood;Tired;Sex;Protected;", CalendarJobsTest.texts(row));

        // Reopened and confirmed untouched, the health and mood dialogs keep the logged items.
        openItem(list.getChildAt(0), 1).findViewById(R.id.dialog_confirm_btn).performClick();
        openItem(row, 2).findViewById(R.id.dialog_confirm_btn).performClick();
        // Ailment 2 from setup survives on the first day, as mood 6 does on the fourth.
        assertEquals(2L, AilmentRepository.getForDay(context, DayRepository.getByDate(context, start.toString("yyyy-MM-dd")).getId()).get(0).getAilmentId());
        assertEquals(6L, MoodRepository.getForDay(context, stored.getId()).get(0).getMoodId());
    }

    @Test
    public void deletingAsPeriodStartMovesTheCycleStart() {
        openItem(list.getChildAt(1), 5).findViewById(R.id.dialog_confirm_positive).performClick();
        // Confirming makes the fourth day's midnight the start of the latest stored period.
        assertEquals(start.plusDays(3).toDate(), PeriodStorage.getLastPeriod(context).getStartDate());
    }
}
