/*
 * Singleton adapter that turns a Cursor argument into a row via SQLiteEventStore.fromCursor; a
 * non-Cursor argument fails the cast.
 */
package unnamed;

import android.database.Cursor;

public final class CursorMapper implements SQLiteEventStore.CursorFunction {
    public static final CursorMapper INSTANCE = new CursorMapper();

    public static SQLiteEventStore.CursorFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return SQLiteEventStore.fromCursor((Cursor) obj);
    }
}
