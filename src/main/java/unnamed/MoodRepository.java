/*
 * Reads and writes mood entries and mood kinds through the shared session from DaoMaster. Lookups
 * by date go from the date to its DayRecord through DayRepository, then to entries by day id. A
 * missing day or a null id gives a new empty list without running a query.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The moods recorded for each day (MOOD_ENTRY) and the mood kinds they point at (MOOD).
 */
public class MoodRepository {

    /** The day's mood entries; none for a day that has no id yet. */
    public static List<MoodEntry> getForDay(Context context, Long dayId) {
        if (dayId == null) {
            return new ArrayList<>();
        }
        // Returns every entry whose day id matches, and an empty list when none do.
        return DaoMaster.getSession(context).getMoodEntryDao().queryBuilder()
                .where(MoodEntryDao.Properties.DayId.eq(dayId)).list();
    }

    public static List<MoodEntry> getForDate(Context context, String date) {
        DayRecord day = DayRepository.getByDate(context, date);
        return day == null ? new ArrayList<MoodEntry>() : getForDay(context, day.getId());
    }

    public static void deleteForDay(Context context, Long dayId) {
        // Deletes exactly the entries that getForDay returns, in one transaction, so a null id
        // passes an empty list and deletes nothing.
        DaoMaster.getSession(context).getMoodEntryDao().deleteInTx(getForDay(context, dayId));
    }

    public static void insert(Context context, MoodEntry entry) {
        DaoMaster.getSession(context).getMoodEntryDao().insert(entry);
    }

    public static void deleteAll(Context context) {
        DaoMaster.getSession(context).getMoodDao().deleteAll();
        // Entries read before keep their resolved kinds; they read the new rows once dropped from the session.
        DaoMaster.getSession(context).clear();
    }

    public static boolean exists(Context context, long id) {
        return DaoMaster.getSession(context).getMoodDao().load(id) != null;
    }

    public static void insert(Context context, Mood mood) {
        DaoMaster.getSession(context).getMoodDao().insert(mood);
    }
}
