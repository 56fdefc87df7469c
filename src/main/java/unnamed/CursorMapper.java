package unnamed;

import android.database.Cursor;

public final class CursorMapper implements EventStore.CursorFunction {
    public static final CursorMapper INSTANCE = new CursorMapper();

    public static EventStore.CursorFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.fromCursor((Cursor) obj);
    }
}
