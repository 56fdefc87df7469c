/*
 * Maps MoodEntry link rows to MOOD_ENTRY, where both ids are NOT NULL columns. The Properties
 * ordinals fix the column positions, which must agree across createTable, bindValues and the
 * readers. attachEntity hands each entity the session so its getMood can load the linked Mood.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MOOD_ENTRY".
 */
public class MoodEntryDao extends AbstractDao<MoodEntry, Long> {

    public static final String TABLENAME = "MOOD_ENTRY";

    /**
     * Properties of entity MoodEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Typed long.class, matching the primitive field and the NOT NULL column.
         */
        public final static Property MoodId = new Property(1, long.class, "moodId", false, "MOOD_ID");
        public final static Property DayId = new Property(2, long.class, "dayId", false, "DAY_ID");
    }

    /**
     * Kept for attachEntity; entities need it to resolve their mood.
     */
    private DaoSession daoSession;

    public MoodEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No foreign key constraint is declared, so an id that matches no row is still accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"MOOD_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MOOD_ID\" INTEGER NOT NULL ," + // 1: moodId
                "\"DAY_ID\" INTEGER NOT NULL );"); // 2: dayId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOOD_ENTRY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MoodEntry entity) {
        // Cleared first because the statement is reused; only the id can be left unbound, which
        // makes it NULL so SQLite assigns one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive ids are bound unconditionally, so an unset one is stored as 0.
        stmt.bindLong(2, entity.getMoodId());
        stmt.bindLong(3, entity.getDayId());
    }

    @Override
    protected void attachEntity(MoodEntry entity) {
        super.attachEntity(entity);
        // Runs after the base attach, so the entity is usable for getMood and update() once
        // inserted or loaded.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MoodEntry readEntity(Cursor cursor, int offset) {
        // The two id columns are read without isNull because the schema forbids NULL there.
        MoodEntry entity = new MoodEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // moodId
            cursor.getLong(offset + 2) // dayId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MoodEntry entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMoodId(cursor.getLong(offset + 1));
        entity.setDayId(cursor.getLong(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MoodEntry entity, long rowId) {
        // Copies the new row id into the entity for later updates.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MoodEntry entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
