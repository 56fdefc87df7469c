package unnamed;

import android.database.Cursor;
import android.util.Base64;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the package-private cursor helpers of transport-runtime's SQLiteEventStore: its Function
 * type and the mapping of transport_contexts rows (_id, backend_name, priority, extras) to contexts.
 */
public final class SQLiteEventStore {
    public interface CursorFunction {
        Object apply(Object input);
    }

    private SQLiteEventStore() {
    }

    static Object fromCursor(Cursor cursor) {
        List<TransportContext> contexts = new ArrayList<>();
        while (cursor.moveToNext()) {
            String extras = cursor.getString(3);
            contexts.add(TransportContext.builder()
                    .setBackendName(cursor.getString(1))
                    .setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                    .setExtras(extras == null ? null : Base64.decode(extras, Base64.DEFAULT))
                    .build());
        }
        return contexts;
    }
}
