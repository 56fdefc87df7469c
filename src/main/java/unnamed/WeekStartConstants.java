/*
 * Holds two week-start values: Calendar.SUNDAY is 1 and Calendar.MONDAY is 2 in
 * java.util.Calendar.
 */
package unnamed;

import java.util.Calendar;

/**
 * First day of the week of the month grid, as java.util.Calendar day constants.
 */
public final class WeekStartConstants {
    public static final int ENGLISH_START_DAY = Calendar.SUNDAY;
    public static final int DEFAULT_START_DAY = Calendar.MONDAY;
}
