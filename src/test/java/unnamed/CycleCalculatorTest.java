/*
 * Checks CycleCalculator against hand-written per-day status lists for a 28-day and a 21-day
 * Period. Each test builds its expected list with cycle(), and assertTwoCycles walks two full
 * cycles forwards from START, then probes a few days before it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

public class CycleCalculatorTest {
    private static final DateTime START = new DateTime(2024, 3, 4, 0, 0);

    /** Expands (status, number of days) pairs into the statuses of one cycle, day 1 first. */
    private static List<Integer> cycle(int... runs) {
        List<Integer> statuses = new ArrayList<>();
        // runs is read in pairs, so its length must be even. Example: cycle(602, 1, 5, 4) gives
        // 602 then four 5s, five days in all.
        for (int i = 0; i < runs.length; i += 2) {
            for (int day = 0; day < runs[i + 1]; day++) statuses.add(runs[i]);
        }
        return statuses;
    }

    private static void assertTwoCycles(CycleCalculator calculator, List<Integer> expected) {
        int length = expected.size();
        for (int day = 0; day < 2 * length; day++) {
            // The 13-hour offset checks that a time past noon still counts as the same calendar
            // day; day 30 of a 28-day list must read as cycle day 3.
            DateTime date = START.plusDays(day).plusHours(13);
            assertEquals("cycle day of day " + day, day % length + 1, calculator.getCycleDay(date));
            assertEquals("status of day " + day, (int) expected.get(day % length), calculator.getDayStatus(date));
        }
        // Before the start date the cycle runs backwards: the day before is the last day of a cycle.
        assertEquals(length, calculator.getCycleDay(START.minusDays(1)));
        assertEquals(601, calculator.getDayStatus(START.minusDays(1)));
        assertEquals(602, calculator.getDayStatus(START.minusDays(length)));
        // Going 2 * length - 9 days back lands on cycle day 10 (index 9) of an earlier cycle: 47
        // days back for 28, 33 for 21.
        assertEquals((int) expected.get(9), calculator.getDayStatus(START.minusDays(2 * length - 9)));
    }

    @Test
    public void statusesOfA28DayCycle() {
        CycleCalculator calculator = new CycleCalculator(new Period(null, START.toDate(), null, 28, 5));
        assertTwoCycles(calculator, cycle(602, 1, 5, 4, 8, 4, 603, 4, 604, 1, 603, 3, 8, 10, 601, 1));
        // The span matches the 603/604 run above, days 10 to 17, eight days.
        assertEquals(8, calculator.getLastDay() - calculator.getFirstDay() + 1);
    }

    @Test
    public void fertileWindowOfAShortCycleStartsAfterMenstruation() {
        CycleCalculator calculator = new CycleCalculator(new Period(null, START.toDate(), null, 21, 5));
        assertTwoCycles(calculator, cycle(602, 1, 5, 4, 603, 1, 604, 1, 603, 3, 8, 10, 601, 1));
        // Here the 603/604 run covers days 6 to 10, straight after the four status-5 days.
        assertEquals(5, calculator.getLastDay() - calculator.getFirstDay() + 1);
    }
}
