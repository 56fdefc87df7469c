/*
 * Callback whose one method receives an Exception from a scheduling step.
 */
package unnamed;

public interface ScheduleListener {
    void onSchedule(Exception exception);
}
