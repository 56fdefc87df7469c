/*
 * Callback carrying no data; a listener looks up the new start date itself.
 */
package unnamed;

/**
 * A page that redraws when the cycle start date changes (CalendarAdapter.refreshAll).
 */
public interface DayChangeListener {
    void onStartDateChanged();
}
