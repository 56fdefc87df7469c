/*
 * Links one mood to one day by their ids. moodId resolves lazily to a Mood through the session,
 * and the result is cached against the key it was loaded for; dayId is only a number here.
 */
package unnamed;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "MOOD_ENTRY".
 */
public class MoodEntry {

    private Long id;
    /**
     * Primitive, so never null; the no-argument constructor leaves it 0.
     */
    private long moodId;
    private long dayId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MoodEntryDao myDao;

    private Mood mood;
    /**
     * Key the cached mood was loaded for; null means nothing has been resolved yet.
     */
    private Long mood__resolvedKey;

    public MoodEntry() {
    }

    public MoodEntry(Long id, long moodId, long dayId) {
        this.id = id;
        this.moodId = moodId;
        this.dayId = dayId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMoodEntryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMoodId() {
        return moodId;
    }

    public void setMoodId(long moodId) {
        this.moodId = moodId;
    }

    public long getDayId() {
        return dayId;
    }

    public void setDayId(long dayId) {
        this.dayId = dayId;
    }

    /** To-one relationship, resolved on first access. */
    public Mood getMood() {
        long __key = this.moodId;
        // Reloads when moodId changed since the last call: loaded for 3, then set to 5, the next
        // call loads 5. A matching cached key returns without needing the session.
        if (mood__resolvedKey == null || !mood__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MoodDao targetDao = daoSession.getMoodDao();
            Mood moodNew = targetDao.load(__key);
            // The mood and its key are set together under this object's lock.
            synchronized (this) {
                mood = moodNew;
                mood__resolvedKey = __key;
            }
        }
        return mood;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
