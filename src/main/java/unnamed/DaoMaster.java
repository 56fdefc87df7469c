/*
 * Sets up the schema for six entity tables and hands out one shared session over a single writable
 * database. Table creation and removal call each DAO's static helpers. The constructor registers
 * every DAO class so sessions can build their configs. getSession caches the session together with
 * the application context it was opened for, and replaces both when that context changes.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    private static Context sessionContext;
    private static SQLiteDatabase sessionDatabase;
    private static DaoSession session;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DayRecordDao.createTable(db, ifNotExists);
        PeriodDao.createTable(db, ifNotExists);
        MoodDao.createTable(db, ifNotExists);
        SymptomDao.createTable(db, ifNotExists);
        MoodEntryDao.createTable(db, ifNotExists);
        AilmentEntryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DayRecordDao.dropTable(db, ifExists);
        PeriodDao.dropTable(db, ifExists);
        MoodDao.dropTable(db, ifExists);
        SymptomDao.dropTable(db, ifExists);
        MoodEntryDao.dropTable(db, ifExists);
        AilmentEntryDao.dropTable(db, ifExists);
    }

    /**
     * The app's one session, opened on first use. It is opened again when the application context
     * differs from the one it was opened with (a new Application instance, as in each test).
     */
    public static synchronized DaoSession getSession(Context context) {
        // Application contexts are compared by identity, so any activity or service context of the
        // same app reuses the cached session.
        Context appContext = context.getApplicationContext();
        if (session == null || sessionContext != appContext) {
            // The old database is closed before a new one is opened, so sessions handed out
            // earlier lose their open database.
            if (sessionDatabase != null) {
                sessionDatabase.close();
            }
            sessionDatabase = new DevOpenHelper(appContext, "kalendarzyk.db", null).getWritableDatabase();
            session = new DaoMaster(sessionDatabase).newSession();
            sessionContext = appContext;
        }
        return session;
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is passed because onCreate runs only on a database that has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Existing rows are discarded, and onCreate then builds empty tables at the new
            // version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a config in daoConfigMap, and DaoSession expects all six to
        // be present.
        registerDaoClass(DayRecordDao.class);
        registerDaoClass(PeriodDao.class);
        registerDaoClass(MoodDao.class);
        registerDaoClass(SymptomDao.class);
        registerDaoClass(MoodEntryDao.class);
        registerDaoClass(AilmentEntryDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one cached instance per loaded key, so repeated loads return the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets callers choose another identity scope, such as none, to skip caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
