/*
 * Maps AilmentEntry to the AILMENT_ENTRY table for greenDAO. One column order runs through every
 * method: id, AILMENT_ID and DAY_ID are Property ordinals 0 to 2, statement bind positions 1 to 3
 * and cursor offsets offset+0 to offset+2, so a column change must touch all of them together.
 * Inserted entities get their row id copied back, and loaded or inserted ones get the session
 * through attachEntity.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AILMENT_ENTRY".
 */
public class AilmentEntryDao extends AbstractDao<AilmentEntry, Long> {

    public static final String TABLENAME = "AILMENT_ENTRY";

    /**
     * Properties of entity AilmentEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AilmentId = new Property(1, long.class, "ailmentId", false, "AILMENT_ID");
        public final static Property DayId = new Property(2, long.class, "dayId", false, "DAY_ID");
    }

    private DaoSession daoSession;

    public AilmentEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the same call run against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so a row inserted with a null id gets a
        // new key.
        db.execSQL("CREATE TABLE " + constraint + "\"AILMENT_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AILMENT_ID\" INTEGER NOT NULL ," + // 1: ailmentId
                "\"DAY_ID\" INTEGER NOT NULL );"); // 2: dayId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AILMENT_ENTRY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AilmentEntry entity) {
        // The statement is reused between entities; clearing it leaves parameter 1 NULL for a null
        // id instead of holding the last entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions count from 1, one more than the Property ordinal.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAilmentId());
        stmt.bindLong(3, entity.getDayId());
    }

    @Override
    protected void attachEntity(AilmentEntry entity) {
        super.attachEntity(entity);
        // Without the session, getAilment and update on the entity throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AilmentEntry readEntity(Cursor cursor, int offset) {
        AilmentEntry entity = new AilmentEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ailmentId
            cursor.getLong(offset + 2) // dayId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AilmentEntry entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAilmentId(cursor.getLong(offset + 1));
        entity.setDayId(cursor.getLong(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AilmentEntry entity, long rowId) {
        // SQLite's row id for the new row is its primary key, so it becomes the entity id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AilmentEntry entity) {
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
