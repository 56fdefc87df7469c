/*
 * Callback giving a page the updated day and its cycle calculator.
 */
package unnamed;

/**
 * A page that shows a day record and takes the updated record from CalendarAdapter.updateDay.
 */
public interface CurrentDayListener {
    void onCurrentDayUpdated(DayRecord day, CycleCalculator cycle);
}
