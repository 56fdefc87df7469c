package unnamed;

import android.database.Cursor;

/**
 * Stateless, so one shared instance serves all callers; anything but a Cursor fails the cast.
 */
public final class CursorMapper2 implements ul.b {
	public static final CursorMapper2 INSTANCE = new CursorMapper2();

	/**
	 * Returns the shared stateless instance.
	 */
	public static ul.b getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(Object cursor) {
		return ul.B((Cursor)cursor);
	}
}
