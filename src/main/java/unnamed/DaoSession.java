/*
 * Builds the per-session DAO objects from the master's config map and registers each one against
 * its entity class. Every config is cloned before its identity scope is set up, so each session
 * gets its own entity cache and the master's configs stay unchanged. clear() empties those caches,
 * and the getters hand out the DAOs built once here.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept so clear() can reach the identity scopes of this session's DAOs.
     */
    private final DaoConfig dayRecordDaoConfig;
    private final DaoConfig periodDaoConfig;
    private final DaoConfig moodDaoConfig;
    private final DaoConfig symptomDaoConfig;
    private final DaoConfig moodEntryDaoConfig;
    private final DaoConfig ailmentEntryDaoConfig;

    private final DayRecordDao dayRecordDao;
    private final PeriodDao periodDao;
    private final MoodDao moodDao;
    private final SymptomDao symptomDao;
    private final MoodEntryDao moodEntryDao;
    private final AilmentEntryDao ailmentEntryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class the master never registered, so clone would throw;
        // DaoMaster's constructor registers all six.
        dayRecordDaoConfig = daoConfigMap.get(DayRecordDao.class).clone();
        dayRecordDaoConfig.initIdentityScope(type);

        periodDaoConfig = daoConfigMap.get(PeriodDao.class).clone();
        periodDaoConfig.initIdentityScope(type);

        moodDaoConfig = daoConfigMap.get(MoodDao.class).clone();
        moodDaoConfig.initIdentityScope(type);

        symptomDaoConfig = daoConfigMap.get(SymptomDao.class).clone();
        symptomDaoConfig.initIdentityScope(type);

        moodEntryDaoConfig = daoConfigMap.get(MoodEntryDao.class).clone();
        moodEntryDaoConfig.initIdentityScope(type);

        ailmentEntryDaoConfig = daoConfigMap.get(AilmentEntryDao.class).clone();
        ailmentEntryDaoConfig.initIdentityScope(type);

        // The DAOs are built after their configs exist and receive this session, which the DAOs
        // that attach entities keep for later relation lookups.
        dayRecordDao = new DayRecordDao(dayRecordDaoConfig, this);
        periodDao = new PeriodDao(periodDaoConfig, this);
        moodDao = new MoodDao(moodDaoConfig, this);
        symptomDao = new SymptomDao(symptomDaoConfig, this);
        moodEntryDao = new MoodEntryDao(moodEntryDaoConfig, this);
        ailmentEntryDao = new AilmentEntryDao(ailmentEntryDaoConfig, this);

        // Registration maps each entity class to its DAO, so the base session's generic insert,
        // update and load calls can find it.
        registerDao(DayRecord.class, dayRecordDao);
        registerDao(Period.class, periodDao);
        registerDao(Mood.class, moodDao);
        registerDao(Symptom.class, symptomDao);
        registerDao(MoodEntry.class, moodEntryDao);
        registerDao(AilmentEntry.class, ailmentEntryDao);
    }

    public void clear() {
        // After clearing, later loads read fresh rows and build new instances instead of returning
        // cached ones.
        dayRecordDaoConfig.getIdentityScope().clear();
        periodDaoConfig.getIdentityScope().clear();
        moodDaoConfig.getIdentityScope().clear();
        symptomDaoConfig.getIdentityScope().clear();
        moodEntryDaoConfig.getIdentityScope().clear();
        ailmentEntryDaoConfig.getIdentityScope().clear();
    }

    public DayRecordDao getDayRecordDao() {
        return dayRecordDao;
    }

    public PeriodDao getPeriodDao() {
        return periodDao;
    }

    public MoodDao getMoodDao() {
        return moodDao;
    }

    public SymptomDao getSymptomDao() {
        return symptomDao;
    }

    public MoodEntryDao getMoodEntryDao() {
        return moodEntryDao;
    }

    public AilmentEntryDao getAilmentEntryDao() {
        return ailmentEntryDao;
    }
}
