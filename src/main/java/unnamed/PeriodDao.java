/*
 * Maps Period to the PERIOD table for greenDAO's AbstractDao. Column order is fixed by the
 * Properties ordinals 0 to 4: bindValues binds them at positions 1 to 5, and both readEntity
 * methods read offset+0 to offset+4. A changed column therefore needs the CREATE statement,
 * Properties, bindValues and both readers changed together. Dates travel as epoch milliseconds in
 * INTEGER columns.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PERIOD".
 */
public class PeriodDao extends AbstractDao<Period, Long> {

    public static final String TABLENAME = "PERIOD";

    /**
     * Properties of entity Period.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, and its column is "_id", so the row id and the key
         * are the same value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartDate = new Property(1, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(2, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property CycleLength = new Property(3, Integer.class, "cycleLength", false, "CYCLE_LENGTH");
        public final static Property MenstruationDays = new Property(4, Integer.class, "menstruationDays", false, "MENSTRUATION_DAYS");
    }

    public PeriodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the SQLite rowid. An insert with a null id gets the next
        // rowid, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"PERIOD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"START_DATE\" INTEGER," + // 1: startDate
                "\"END_DATE\" INTEGER," + // 2: endDate
                "\"CYCLE_LENGTH\" INTEGER," + // 3: cycleLength
                "\"MENSTRUATION_DAYS\" INTEGER);"); // 4: menstruationDays
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERIOD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Period entity) {
        // The statement is reused, and null fields below are skipped. Without this clear, a
        // skipped field would keep the previous entity's value; with it, the field is written as
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // readEntity rebuilds the date with new Date(long), so the millisecond value
            // round-trips exactly.
            stmt.bindLong(2, startDate.getTime());
        }

        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(3, endDate.getTime());
        }

        Integer cycleLength = entity.getCycleLength();
        if (cycleLength != null) {
            stmt.bindLong(4, cycleLength);
        }

        Integer menstruationDays = entity.getMenstruationDays();
        if (menstruationDays != null) {
            stmt.bindLong(5, menstruationDays);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is at offset+0; a
        // NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Period readEntity(Cursor cursor, int offset) {
        Period entity = new Period( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // startDate
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // endDate
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // cycleLength
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // menstruationDays
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Period entity, int offset) {
        // Same mapping as the constructor form, but overwrites the given instance, so a NULL
        // column also clears a value set before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setEndDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setCycleLength(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMenstruationDays(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Period entity, long rowId) {
        // rowId equals _id because of the INTEGER PRIMARY KEY alias.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Period entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao update existing rows by key.
        return true;
    }

}
