/*
 * Stores and queries Period rows through the shared session's PeriodDao. Ordering is by start
 * date, with id breaking ties so periods that share a start date keep a stable order. latest walks
 * that order from the newest end.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The periods, each with the cycle settings that held from its start date.
 */
public class PeriodStorage {

    public static void save(Context context, Period period) {
        // Replaces the row with the same id. A null id inserts a new row and gets a fresh id.
        DaoMaster.getSession(context).getPeriodDao().insertOrReplace(period);
    }

    /** The period that started last, or null. */
    public static Period getLastPeriod(Context context) {
        return latest(context, 0);
    }

    /** The period before the last one, or null. */
    public static Period getPreviousPeriod(Context context) {
        return latest(context, 1);
    }

    public static long count(Context context) {
        return DaoMaster.getSession(context).getPeriodDao().count();
    }

    /** All periods, the earliest first. */
    public static List<Period> getAll(Context context) {
        return DaoMaster.getSession(context).getPeriodDao().queryBuilder()
                .orderAsc(PeriodDao.Properties.StartDate, PeriodDao.Properties.Id).list();
    }

    private static Period latest(Context context, int offset) {
        List<Period> periods = DaoMaster.getSession(context).getPeriodDao().queryBuilder()
                .orderDesc(PeriodDao.Properties.StartDate, PeriodDao.Properties.Id).limit(1).offset(offset).list();
        return periods.isEmpty() ? null : periods.get(0);
    }
}
