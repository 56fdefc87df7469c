package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for transport-runtime's package-private SchemaManager: its Migration type and the first
 * migration, which creates the event store's tables and indexes.
 */
final class DatabaseSchema {
    interface Callback {
        void apply(SQLiteDatabase database);
    }

    private DatabaseSchema() {
    }

    /**
     * Only the first schema step is here, whereas transport-runtime's SchemaManager goes on with
     * later migrations, among them one that adds an extras column to transport_contexts.
     */
    static void runSetup(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL,"
                + " timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER,"
                + " num_attempts INTEGER NOT NULL,FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL,"
                + " value TEXT NOT NULL,FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX events_backend_id on events(context_id)");
        db.execSQL("CREATE UNIQUE INDEX contexts_backend_priority on transport_contexts(backend_name, priority)");
    }
}
