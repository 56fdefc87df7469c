/*
 * Static wrappers over the greenDAO session from DaoMaster.getSession: entries are queried and
 * deleted by their DAY_ID, and symptom rows are inserted, looked up by key and wiped.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The ailments recorded for each day (AILMENT_ENTRY) and the ailment kinds they point at (SYMPTOM).
 */
public class AilmentRepository {

    /** The day's ailment entries; none for a day that has no id yet. */
    public static List<AilmentEntry> getForDay(Context context, Long dayId) {
        // A new empty list, so deleteForDay with a null id deletes nothing.
        if (dayId == null) {
            return new ArrayList<>();
        }
        return DaoMaster.getSession(context).getAilmentEntryDao().queryBuilder()
                .where(AilmentEntryDao.Properties.DayId.eq(dayId)).list();
    }

    public static List<AilmentEntry> getForDate(Context context, String date) {
        DayRecord day = DayRepository.getByDate(context, date);
        // A date with no day record gives an empty list rather than null.
        return day == null ? new ArrayList<AilmentEntry>() : getForDay(context, day.getId());
    }

    public static void deleteForDay(Context context, Long dayId) {
        DaoMaster.getSession(context).getAilmentEntryDao().deleteInTx(getForDay(context, dayId));
    }

    public static void insert(Context context, AilmentEntry entry) {
        DaoMaster.getSession(context).getAilmentEntryDao().insert(entry);
    }

    public static void deleteAll(Context context) {
        // Only SYMPTOM rows go; AILMENT_ENTRY rows keep their ailment ids.
        DaoMaster.getSession(context).getSymptomDao().deleteAll();
        // Entries read before keep their resolved kinds; they read the new rows once dropped from the session.
        DaoMaster.getSession(context).clear();
    }

    public static boolean exists(Context context, long id) {
        // A key with no row loads as null and gives false.
        return DaoMaster.getSession(context).getSymptomDao().load(id) != null;
    }

    public static void insert(Context context, Symptom ailment) {
        DaoMaster.getSession(context).getSymptomDao().insert(ailment);
    }
}
