/*
 * Static helpers over the shared session from DaoMaster.getSession, each finding days by an exact
 * match on the date text.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The days recorded, found by their date text (AppFormats.DATE_FORMAT).
 */
public class DayRepository {

    /** Inserts the day, or replaces the stored one with its id; either way the day is attached afterwards. */
    public static void save(Context context, DayRecord day) {
        DaoMaster.getSession(context).getDayRecordDao().insertOrReplace(day);
    }

    /** The first day stored with this date, or null. */
    public static DayRecord getByDate(Context context, String date) {
        // No ordering is applied, so when several rows share one date the database decides which
        // one comes back.
        List<DayRecord> days = DaoMaster.getSession(context).getDayRecordDao().queryBuilder()
                .where(DayRecordDao.Properties.Date.eq(date)).limit(1).list();
        return days.isEmpty() ? null : days.get(0);
    }

    public static boolean hasDay(Context context, String date) {
        // Counts in the database instead of loading any record.
        return DaoMaster.getSession(context).getDayRecordDao().queryBuilder()
                .where(DayRecordDao.Properties.Date.eq(date)).count() > 0;
    }

    /** Deletes the days stored with this date. */
    public static void deleteDay(Context context, String date) {
        DayRecordDao dao = DaoMaster.getSession(context).getDayRecordDao();
        // Loads every match and deletes them in one transaction, so all rows sharing one date go
        // together.
        dao.deleteInTx(dao.queryBuilder().where(DayRecordDao.Properties.Date.eq(date)).list());
    }
}
