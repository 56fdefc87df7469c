/*
 * onCalendarViewCreated does nothing by default, so a subclass needs only onSelectDate.
 */
package unnamed;

import android.view.View;

import java.util.Date;

/**
 * Callbacks of CalendarGridFragment: the grid's views exist, and a day cell was tapped.
 */
public abstract class CalendarListener {

    public void onCalendarViewCreated() {
    }

    /** The date is the tapped day at local midnight. */
    public abstract void onSelectDate(Date date, View view);
}
