/*
 * Maps any date onto a repeating cycle counted from the stored start date, and classifies each
 * cycle day by fixed offsets from the cycle's end. The constructor replaces null or non-positive
 * settings with 28 and 5, and every later answer uses those resolved values.
 */
package unnamed;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * The cycle that a period's settings give: the day of the cycle and the status of each day, repeated
 * every cycle length from the start date (also before it). Statuses: 602 first day of menstruation,
 * 5 menstruation, 604 ovulation, 603 fertile day, 601 the day before the expected period, 8 any
 * other day.
 */
public class CycleCalculator {
    private final Period settings;
    private final int cycleLength;
    private final int menstruationDays;

    public CycleCalculator(Period settings) {
        this.settings = settings;
        Integer length = settings.getCycleLength();
        Integer days = settings.getMenstruationDays();
        cycleLength = length != null && length > 0 ? length : 28;
        menstruationDays = days != null && days > 0 ? days : 5;
    }

    public Period getSettings() {
        return settings;
    }

    /** The day of the cycle, 1 on the start date. */
    public int getCycleDay(DateTime date) {
        int days = Days.daysBetween(new LocalDate(settings.getStartDate()), date.toLocalDate()).getDays();
        // The double modulo keeps dates before the start positive: 3 days earlier gives (-3 % 28 +
        // 28) % 28 + 1 = 26 for a 28-day cycle.
        return (days % cycleLength + cycleLength) % cycleLength + 1;
    }

    public int getDayStatus(DateTime date) {
        int day = getCycleDay(date);
        if (day == 1) return 602;
        if (day <= menstruationDays) return 5;
        // Checks run in priority order, so with 28 and 5, day 14 is ovulation and not fertile,
        // though it lies in the fertile range 10 to 17.
        if (day == cycleLength - 14) return 604;
        if (day >= getFirstDay() && day <= getLastDay()) return 603;
        if (day == cycleLength) return 601;
        return 8;
    }

    /** The first fertile day of the cycle (calendar method). */
    public int getFirstDay() {
        return Math.max(cycleLength - 18, menstruationDays + 1);
    }

    /** The last fertile day of the cycle. */
    public int getLastDay() {
        return cycleLength - 11;
    }
}
