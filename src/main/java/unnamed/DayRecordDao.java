/*
 * Translates DayRecord objects to and from the DAY_RECORD table for greenDAO. The Properties
 * ordinals fix the column order, which createTable, bindValues and readEntity repeat, so these
 * must change together. Inserts bind every non-null field, and reads turn NULL columns back into
 * null fields. Inserted or loaded entities are attached to the session so their update() works.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DAY_RECORD".
 */
public class DayRecordDao extends AbstractDao<DayRecord, Long> {

    public static final String TABLENAME = "DAY_RECORD";

    /**
     * Properties of entity DayRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key read back by readKey; the last argument is the SQL column
         * name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Bleeding = new Property(4, Integer.class, "bleeding", false, "BLEEDING");
        public final static Property Sex = new Property(5, Integer.class, "sex", false, "SEX");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
    }

    /**
     * Kept so attachEntity can hand the session to each entity.
     */
    private DaoSession daoSession;

    public DayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns a row id when insert binds no id.
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE\" TEXT," + // 1: date
                "\"STATUS\" INTEGER," + // 2: status
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"BLEEDING\" INTEGER," + // 4: bleeding
                "\"SEX\" INTEGER," + // 5: sex
                "\"NOTE\" TEXT," + // 6: note
                "\"CREATED_AT\" INTEGER);"); // 7: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DayRecord entity) {
        // Clearing first matters because the statement is reused: any field skipped below is then
        // bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one more than the property ordinal: id at ordinal 0 goes
            // to parameter 1.
            stmt.bindLong(1, id);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        Integer bleeding = entity.getBleeding();
        if (bleeding != null) {
            stmt.bindLong(5, bleeding);
        }

        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(6, sex);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }

        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Stored as getTime() milliseconds; readEntity reverses this with new Date(long).
            stmt.bindLong(8, createdAt.getTime());
        }
    }

    @Override
    protected void attachEntity(DayRecord entity) {
        // The base attach runs first, then the entity receives the session so its update() can
        // reach this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so a joined query can
        // read them after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DayRecord readEntity(Cursor cursor, int offset) {
        // isNull is checked first because getInt and getLong give no null, so an unset value would
        // come back as a number.
        DayRecord entity = new DayRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // bleeding
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // createdAt
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DayRecord entity, int offset) {
        // Refills an existing instance in place, as on refresh, keeping its identity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBleeding(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DayRecord entity, long rowId) {
        // Writes the SQLite row id back so the entity now carries its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DayRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update() on entities of this type.
        return true;
    }

}
