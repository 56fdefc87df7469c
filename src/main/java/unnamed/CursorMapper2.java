/*
 * Adapts SQLiteEventStore.fromCursor to CursorFunction as a stateless singleton, casting its
 * Object argument to Cursor.
 */
package unnamed;

import android.database.Cursor;

public final class CursorMapper2 implements SQLiteEventStore.CursorFunction {
	public static final CursorMapper2 INSTANCE = new CursorMapper2();

	/**
	 * Returns the shared stateless instance.
	 */
	public static SQLiteEventStore.CursorFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(Object cursor) {
		return SQLiteEventStore.fromCursor((Cursor)cursor);
	}
}
