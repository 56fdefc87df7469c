/*
 * Exercises the storage layer through its static entry points on a Robolectric application
 * context. Periods are ordered by start date, day records go through the greenDAO session, mood
 * and ailment entries are tied to a day's id, and reminders are kept by id. Each test expects an
 * empty store at its start and reads results back through the same repositories that wrote them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.dao.DaoException;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A 28-day period starting on the first of the given 2024 month, so month order equals
     * start-date order.
     */
    private Period period(int month) {
        return new Period(null, new DateTime(2024, month, 1, 0, 0).toDate(), null, 28, 5);
    }

    private DayRecord day(String date) {
        DayRecord day = new DayRecord();
        day.setDate(date);
        // -1 marks bleeding and sex as not recorded.
        day.setBleeding(-1);
        day.setSex(-1);
        return day;
    }

    @Test
    public void periodsLatestPreviousAndAllOldestFirst() {
        assertNull(PeriodStorage.getLastPeriod(context));
        PeriodStorage.save(context, period(1));
        assertNull(PeriodStorage.getPreviousPeriod(context));
        PeriodStorage.save(context, period(3));
        // Saved out of order, so the assertions below show that latest, previous and list order
        // follow the start date rather than insertion order.
        PeriodStorage.save(context, period(2));

        assertEquals(3, PeriodStorage.count(context));
        assertEquals(period(3).getStartDate(), PeriodStorage.getLastPeriod(context).getStartDate());
        assertEquals(period(2).getStartDate(), PeriodStorage.getPreviousPeriod(context).getStartDate());
        List<Period> all = PeriodStorage.getAll(context);
        for (int i = 0; i < 3; i++) {
            assertEquals(period(i + 1).getStartDate(), all.get(i).getStartDate());
        }
    }

    @Test
    public void daySavedFoundUpdatedAndDeleted() {
        DayRecord day = day("2024-03-05");
        try {
            // greenDAO raises DaoException for an entity that no session has attached, which is
            // the state of a record before its first save.
            day.update();
            fail("a day never stored is detached");
        } catch (DaoException expected) {
        }
        assertFalse(DayRepository.hasDay(context, "2024-03-05"));
        DayRepository.save(context, day);
        // Saving assigns the id that mood and ailment entries later refer to.
        assertNotNull(day.getId());

        DayRecord found = DayRepository.getByDate(context, "2024-03-05");
        assertEquals(day.getId(), found.getId());
        found.setNote("note");
        found.update();
        // Detaching drops the session's cached object, so the next lookup reads the row again and
        // shows that the note reached the database, not only this instance.
        DaoMaster.getSession(context).getDayRecordDao().detach(found);
        assertEquals("note", DayRepository.getByDate(context, "2024-03-05").getNote());

        DayRepository.deleteDay(context, "2024-03-05");
        assertFalse(DayRepository.hasDay(context, "2024-03-05"));
        assertNull(DayRepository.getByDate(context, "2024-03-05"));
    }

    @Test
    public void moodAndAilmentEntriesReplacedAsASet() {
        MoodRepository.insert(context, new Mood(1L, "Happy", "ic_mood_happy"));
        MoodRepository.insert(context, new Mood(2L, "Calm", "ic_mood_calm"));
        AilmentRepository.insert(context, new Symptom(1L, "Headache", "ic_ailment_headache"));
        AilmentRepository.insert(context, new Symptom(2L, "Cramps", "ic_ailment_cramps"));
        DayRecord day = day("2024-03-05");
        DayRecord other = day("2024-03-06");
        DayRepository.save(context, day);
        DayRepository.save(context, other);
        // Both catalogue ids go on the first day and only id 1 on the other, so the deletions
        // below can be seen not to touch the other day.
        for (long kind = 1; kind <= 2; kind++) {
            MoodRepository.insert(context, new MoodEntry(null, kind, day.getId()));
            AilmentRepository.insert(context, new AilmentEntry(null, kind, day.getId()));
        }
        MoodRepository.insert(context, new MoodEntry(null, 1, other.getId()));
        AilmentRepository.insert(context, new AilmentEntry(null, 1, other.getId()));

        MoodRepository.deleteForDay(context, day.getId());
        // A day's set is replaced by deleting and then inserting; afterwards only id 2 remains for
        // that day.
        MoodRepository.insert(context, new MoodEntry(null, 2, day.getId()));
        AilmentRepository.deleteForDay(context, day.getId());
        AilmentRepository.insert(context, new AilmentEntry(null, 2, day.getId()));

        List<MoodEntry> moods = MoodRepository.getForDate(context, "2024-03-05");
        assertEquals(1, moods.size());
        assertEquals(2, moods.get(0).getMoodId());
        // getMood resolves the entry's mood id to the catalogue row inserted above.
        assertEquals("ic_mood_calm", moods.get(0).getMood().getType());
        List<AilmentEntry> ailments = AilmentRepository.getForDay(context, day.getId());
        assertEquals(1, ailments.size());
        assertEquals("ic_ailment_cramps", ailments.get(0).getAilment().getType());
        assertEquals(1, MoodRepository.getForDay(context, other.getId()).size());
        assertEquals(1, AilmentRepository.getForDate(context, "2024-03-06").size());
        // A null day id gives an empty list rather than an error.
        assertTrue(MoodRepository.getForDay(context, null).isEmpty());
        assertTrue(AilmentRepository.getForDate(context, "2024-03-07").isEmpty());

        assertTrue(MoodRepository.exists(context, 2));
        // deleteAll clears the catalogue, so exists turns false even for ids that had entries.
        MoodRepository.deleteAll(context);
        AilmentRepository.deleteAll(context);
        assertFalse(MoodRepository.exists(context, 2));
        assertFalse(AilmentRepository.exists(context, 1));
    }

    private Reminder reminder(int id, String title) {
        Reminder reminder = new Reminder();
        reminder.id = id;
        reminder.title = title;
        return reminder;
    }

    @Test
    public void remindersStoredReplacedByIdAndFoundById() {
        // With nothing stored, getAll returns null, not an empty list.
        assertNull(ReminderStorage.getAll(context));
        ReminderStorage.add(context, reminder(601, "Period tomorrow"));
        ReminderStorage.add(context, reminder(603, "Fertile days"));
        // The repeated id 601 replaces the first reminder in place: the list keeps two entries and
        // the new title sits at index 0.
        ReminderStorage.add(context, reminder(601, "Period soon"));

        List<Reminder> all = ReminderStorage.getAll(context);
        assertEquals(2, all.size());
        assertEquals("Period soon", all.get(0).title);
        assertEquals("Fertile days", ReminderStorage.getReminder(context, 603).title);
        assertNull(ReminderStorage.getReminder(context, 602));
    }
}
