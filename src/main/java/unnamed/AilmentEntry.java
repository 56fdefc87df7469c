/*
 * Holds one AILMENT_ENTRY row, which is a day id plus the id of a Symptom row, and the session
 * hooks that greenDAO sets when it attaches the entity. getAilment loads the Symptom for ailmentId
 * on first use and caches it with the key it was loaded for; update writes the entity back through
 * its own DAO.
 */
package unnamed;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "AILMENT_ENTRY".
 */
public class AilmentEntry {

    private Long id;
    private long ailmentId;
    private long dayId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AilmentEntryDao myDao;

    private Symptom ailment;
    /**
     * The ailmentId that ailment was loaded for; null means nothing has been loaded yet.
     */
    private Long ailment__resolvedKey;

    public AilmentEntry() {
    }

    public AilmentEntry(Long id, long ailmentId, long dayId) {
        this.id = id;
        this.ailmentId = ailmentId;
        this.dayId = dayId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, so update then throws.
        myDao = daoSession != null ? daoSession.getAilmentEntryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAilmentId() {
        return ailmentId;
    }

    public void setAilmentId(long ailmentId) {
        this.ailmentId = ailmentId;
    }

    public long getDayId() {
        return dayId;
    }

    public void setDayId(long dayId) {
        this.dayId = dayId;
    }

    /** To-one relationship, resolved on first access. */
    public Symptom getAilment() {
        long __key = this.ailmentId;
        // A changed ailmentId forces a reload: with resolved key 3 and ailmentId now 5, the next
        // call loads 5. A missing row loads as null, and that null is cached for the key too.
        if (ailment__resolvedKey == null || !ailment__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SymptomDao targetDao = daoSession.getSymptomDao();
            Symptom ailmentNew = targetDao.load(__key);
            synchronized (this) {
                ailment = ailmentNew;
                ailment__resolvedKey = __key;
            }
        }
        return ailment;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
