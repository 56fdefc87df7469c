/*
 * Builds its views in code and keeps them in fields, so refreshView can redraw without rebuilding.
 * The shown month is held as the first of that month, and the 42 cells start on the grid's first
 * weekday at or before it. Each cell's tag holds its LocalDate, which the click handler turns into
 * a Date for the listener. Backgrounds and the listener may be set before the view exists; they
 * take effect at the next refreshView and at onViewCreated.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * A month grid: a header with the month and two arrows, a weekday row starting at
 * "startDayOfWeek", and six weeks of day cells. Each cell shows its day's cycle status colour and,
 * over it, the background set for its date. Arguments: "month" (1-12), "year", "startDayOfWeek"
 * (a java.util.Calendar day) and "enableSwipe" (not used: the arrows change the month).
 */
public class CalendarGridFragment extends Fragment {

    /**
     * Keyed by the local date of the given Date; a later call for the same date replaces the
     * drawable.
     */
    private final Map<LocalDate, Integer> backgrounds = new HashMap<>();
    /**
     * Six weeks of seven days.
     */
    private final TextView[] cells = new TextView[42];
    private CalendarListener listener;
    private LocalDate month;
    private int startDayOfWeek = Calendar.MONDAY;
    private RelativeLayout header;
    private Button leftArrow, rightArrow;
    private TextView monthTitle;
    private LinearLayout weekdays;

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public void setBackgroundResourceForDate(int drawableRes, Date date) {
        // Only stores the drawable; cells show it at the next refreshView.
        backgrounds.put(new LocalDate(date), drawableRes);
    }

    public RelativeLayout getHeaderLayout() {
        return header;
    }

    public Button getLeftArrowButton() {
        return leftArrow;
    }

    public Button getRightArrowButton() {
        return rightArrow;
    }

    public TextView getMonthTitleTextView() {
        return monthTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shown month survives the detach and attach of onPause and onResume.
        if (month == null) {
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            LocalDate today = LocalDate.now();
            // The month argument counts 1 to 12, as Joda does; missing arguments give the current
            // month.
            month = new LocalDate(args.getInt("year", today.getYear()), args.getInt("month", today.getMonthOfYear()), 1);
            startDayOfWeek = args.getInt("startDayOfWeek", Calendar.MONDAY);
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        header = new RelativeLayout(context);
        leftArrow = new Button(context);
        leftArrow.setText("<");
        rightArrow = new Button(context);
        rightArrow.setText(">");
        monthTitle = new TextView(context);
        monthTitle.setTextSize(18);
        header.addView(leftArrow, CalendarUtils.buildSideParams(true, CalendarUtils.dpToPx(context, 40), 0));
        header.addView(monthTitle, CalendarUtils.buildCenteredParams());
        header.addView(rightArrow, CalendarUtils.buildSideParams(false, CalendarUtils.dpToPx(context, 40), 0));
        // The month is always day 1, so adding or subtracting months keeps it on day 1.
        leftArrow.setOnClickListener(v -> showMonth(month.minusMonths(1)));
        rightArrow.setOnClickListener(v -> showMonth(month.plusMonths(1)));
        root.addView(header);

        weekdays = addRow(context, root);
        for (int i = 0; i < 7; i++) {
            // Zero width with weight 1 splits the row into seven equal columns.
            weekdays.addView(new TextView(context), new LinearLayout.LayoutParams(0, CalendarUtils.dpToPx(context, 24), 1));
        }
        for (int week = 0; week < 6; week++) {
            LinearLayout row = addRow(context, root);
            for (int day = 0; day < 7; day++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(Color.WHITE);
                cell.setOnClickListener(v -> {
                    if (listener != null) {
                        // The tag is set in refreshView; toDate gives local midnight of that day.
                        listener.onSelectDate(((LocalDate) v.getTag()).toDate(), v);
                    }
                });
                cells[week * 7 + day] = cell;
                row.addView(cell, new LinearLayout.LayoutParams(0, CalendarUtils.dpToPx(context, 40), 1));
            }
        }
        refreshView();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A listener set after this point never gets onCalendarViewCreated.
        if (listener != null) {
            listener.onCalendarViewCreated();
        }
    }

    private static LinearLayout addRow(Context context, LinearLayout root) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(row);
        return row;
    }

    private void showMonth(LocalDate newMonth) {
        month = newMonth;
        refreshView();
    }

    /** Redraws the month title, the weekday names and every cell with its status and background. */
    public void refreshView() {
        // Before onCreateView there are no views, and once detached there is no context for the
        // period lookup.
        if (monthTitle == null || getContext() == null) {
            return;
        }
        Locale locale = Locale.getDefault();
        monthTitle.setText(month.toString("MMMM yyyy", locale));
        // Joda numbers Monday 1 to Sunday 7; java.util.Calendar numbers Sunday 1 to Saturday 7.
        int firstColumn = (startDayOfWeek + 5) % 7 + 1;
        // Steps back to the first column's weekday: a month starting on a Wednesday (3) with
        // Monday columns goes back (3-1+7)%7 = 2 days, and a month starting on the first column
        // goes back 0. The +7 keeps the difference non-negative.
        LocalDate first = month.minusDays((month.getDayOfWeek() - firstColumn + 7) % 7);
        for (int i = 0; i < 7; i++) {
            ((TextView) weekdays.getChildAt(i)).setText(first.plusDays(i).toString("EEE", locale));
            ((TextView) weekdays.getChildAt(i)).setGravity(Gravity.CENTER);
        }
        LocalDate today = LocalDate.now();
        for (int i = 0; i < cells.length; i++) {
            LocalDate day = first.plusDays(i);
            TextView cell = cells[i];
            cell.setTag(day);
            cell.setText(String.valueOf(day.getDayOfMonth()));
            // Days of the previous or next month are drawn at 40% opacity.
            cell.setAlpha(day.getMonthOfYear() == month.getMonthOfYear() ? 1f : 0.4f);
            cell.setTypeface(null, day.equals(today) ? Typeface.BOLD : Typeface.NORMAL);
            cell.setBackground(cellBackground(day));
        }
    }

    private Drawable cellBackground(LocalDate day) {
        DateTime start = day.toDateTimeAtStartOfDay();
        // The status comes from the period that holds the day; a status without a colour draws
        // transparent.
        Integer color = AppFormats.DAY_TYPE_COLORS.get(CalendarUtils.getPeriodForDate(getContext(), start).getDayStatus(start));
        Drawable status = new ColorDrawable(color == null ? Color.TRANSPARENT : getResources().getColor(color));
        Integer background = backgrounds.get(day);
        if (background == null) {
            return status;
        }
        // The date's background is layered over the status colour, so its transparent parts show
        // the colour.
        return new LayerDrawable(new Drawable[] {status, getResources().getDrawable(background)});
    }
}
