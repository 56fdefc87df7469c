/*
 * Holds one stored day: its date text, a status code, bleeding and sex values, free text fields
 * and a creation time. It learns its DAO only when DayRecordDao attaches it through
 * __setDaoSession. After that, update() writes its current fields back to the same row.
 */
package unnamed;

import java.util.Date;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "DAY_RECORD".
 */
public class DayRecord {

    /**
     * Null until the row is inserted; the DAO then copies the generated row id here.
     */
    private Long id;
    private String date;
    private Integer status;
    private String description;
    private Integer bleeding;
    private Integer sex;
    private String note;
    /**
     * Stored as milliseconds since the epoch and restored into a new Date on read.
     */
    private Date createdAt;

    /** Used for active entity operations. */
    private transient DayRecordDao myDao;

    public DayRecord() {
    }

    public DayRecord(Long id, String date, Integer status, String description, Integer bleeding, Integer sex, String note, Date createdAt) {
        this.id = id;
        this.date = date;
        this.status = status;
        this.description = description;
        this.bleeding = bleeding;
        this.sex = sex;
        this.note = note;
        this.createdAt = createdAt;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which update() throws.
        myDao = daoSession != null ? daoSession.getDayRecordDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getBleeding() {
        return bleeding;
    }

    public void setBleeding(Integer bleeding) {
        this.bleeding = bleeding;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // A record made with new and never inserted or loaded has no DAO, so this throws instead
        // of writing.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
