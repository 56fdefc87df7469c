/*
 * Each test builds its own objects against the Robolectric application context and checks one
 * helper's visible result. Tests share no state except static caches, and a test that depends on
 * one clears it first.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.gson.Gson;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The library fragments that need Android: JSON mapping, clock, scheduling, cursors, schema, config, images, scrolling. */
@RunWith(RobolectricTestRunner.class)
public class AndroidFragmentsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Covers each kind of field JsonMapper must fill: primitive int and float, String, List, Map,
     * primitive array, and a nested object of the same type.
     */
    static class Sample {
        int count;
        String name;
        List<Integer> ids;
        Map<String, Long> sizes;
        double[] weights;
        float ratio;
        Sample child;
    }

    /**
     * A field declared as the Collection interface, which the test expects JsonMapper to reject
     * with JSONException.
     */
    static class Unsupported {
        Collection<String> tags;
    }

    @Test
    public void jsonMapperFillsFieldsCollectionsMapsAndArrays() throws Exception {
        // "count" holds the non-numeric "x", and the test expects the field to stay 0 with no
        // exception; "other" has no matching field and is skipped.
        Sample sample = JsonMapper.fromJson("{\"count\":\"x\",\"name\":\"Ola\",\"ids\":[3,5],\"sizes\":{\"a\":7},"
                + "\"weights\":[1.5,2],\"ratio\":0.5,\"child\":{\"count\":9},\"other\":1}", Sample.class);
        assertEquals(0, sample.count);
        assertEquals("Ola", sample.name);
        assertEquals(Arrays.asList(3, 5), sample.ids);
        assertEquals(Long.valueOf(7), sample.sizes.get("a"));
        // The JSON array mixes 1.5 and the integer 2; both must land as doubles.
        assertArrayEquals(new double[] {1.5, 2}, sample.weights, 0);
        assertEquals(0.5f, sample.ratio, 0);
        assertEquals(9, sample.child.count);
        // The nested object receives only "count", so its other fields keep their defaults.
        assertNull(sample.child.name);
        assertThrows(JSONException.class, () -> JsonMapper.fromJson("{\"tags\":[\"a\"]}", Unsupported.class));

        // The JSON keys id, img and type must end up in itemId, imageName and name, so this checks
        // BannerItem's key-to-field mapping under Gson.
        BannerItem item = new Gson().fromJson("{\"id\":3,\"img\":\"ic_x\",\"type\":\"Spotting\"}", BannerItem.class);
        assertEquals(Arrays.asList(3, "ic_x", "Spotting"), Arrays.asList(item.itemId, item.imageName, item.name));
    }

    @Test
    public void elapsedRealtimeClockFollowsTheSystemClock() {
        ElapsedRealtimeClock clock = new ElapsedRealtimeClock();
        long before = clock.getTime();
        // Advancing the shadow clock by 5 s must move the reading by exactly 5000, so getTime
        // counts milliseconds of elapsed realtime.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertEquals(before + 5000, clock.getTime());
    }

    @Test
    public void schedulerFactoryPicksTheJobSchedulerOnCurrentDevices() {
        // A clock fixed at 0 gives the default config fixed times.
        Clock clock = () -> 0L;
        // create takes suppliers for context, event store (null here), config and clock, and get()
        // builds the scheduler; at the SDK level Robolectric runs, the JobScheduler-backed one is
        // expected.
        Object scheduler = SchedulerFactory.create(() -> context, () -> null, () -> SchedulerConfig.getDefault(clock), () -> clock).get();
        assertTrue(scheduler instanceof JobInfoScheduler);
    }

    @Test
    public void cursorMappersReadTransportContexts() {
        List<TransportContext> expected = Arrays.asList(
                TransportContext.builder().setBackendName("cct").setPriority(Priority.DEFAULT).build(),
                TransportContext.builder().setBackendName("log").setPriority(Priority.HIGHEST).setExtras(new byte[] {1, 2}).build());
        // Both mappers must produce the same list from the same rows.
        for (SQLiteEventStore.CursorFunction mapper : new SQLiteEventStore.CursorFunction[] {CursorMapper.getInstance(), CursorMapper2.getInstance()}) {
            try (MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "backend_name", "priority", "extras"})) {
                // Priority 0 and 2 must map to DEFAULT and HIGHEST, and a null extras cell to a
                // context without extras.
                cursor.addRow(new Object[] {1, "cct", 0, null});
                // The extras cell is text that the mapper must turn into the byte array given in
                // the second expected context.
                cursor.addRow(new Object[] {2, "log", 2, "AQI="});
                assertEquals(expected, mapper.apply(cursor));
            }
        }
    }

    @Test
    public void databaseSetupCallbackCreatesTheEventStoreSchema() {
        // A null path gives an in-memory database, so every run starts with no schema.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseSetupCallback.getInstance().apply(db);
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        db.close();
        // containsAll lets extra schema entries exist; the message lists every name found if one
        // is missing.
        assertTrue(names.toString(), names.containsAll(Arrays.asList(
                "events", "event_metadata", "transport_contexts", "events_backend_id", "contexts_backend_priority")));
    }

    @Test
    public void packageSecretsAreCachedPerPackageAndReadByPath() {
        // Instances are cached per package: the same context returns the same object, and another
        // package name returns a separate one.
        PackageSecrets secrets = PackageSecrets.getInstance(context);
        assertSame(secrets, PackageSecrets.getInstance(context));
        assertNotSame(secrets, PackageSecrets.getInstance(context, "other.package"));
        secrets.load(new ByteArrayInputStream("{\"client\":{\"app_id\":\"123\"}}".getBytes(StandardCharsets.UTF_8)));
        assertEquals("123", secrets.getString("client/app_id"));
        // A leading slash is ignored; the path's segments step through nested objects.
        assertEquals("123", secrets.getString("/client/app_id"));
        // A missing path yields the given default instead of failing.
        assertEquals("d", secrets.getStringOrDefault("x/y", "d"));
    }

    @Test
    public void resourceManagerLoadsTheDefaultImages() {
        // sharedDrawables is static and outlives a single test, so it is cleared first; otherwise
        // earlier registrations could make hasDrawable true.
        ResourceManager.sharedDrawables.clear();
        ResourceManager manager = new ResourceManager(context, null);
        for (int id : new int[] {-29, -15, -14}) {
            assertTrue("id " + id, manager.hasDrawable(id));
        }
        // The default image for -29 decodes to a bitmap 48 pixels wide.
        assertEquals(48, ((BitmapDrawable) manager.getDrawable(-29)).getBitmap().getWidth());
        assertFalse(manager.hasDrawable(-30));
        // A registration made after the manager was built is still visible to it, so lookups read
        // the shared registry.
        ResourceManager.registerDefaultDrawable(context, -30);
        assertTrue(manager.hasDrawable(-30));
        // A file that cannot be found registers nothing, so the id stays unknown.
        ResourceManager.registerDrawable(context, -1, "missing.png");
        assertFalse(manager.hasDrawable(-1));
    }

    @Test
    public void smoothScrollLayoutManagerScrollsToThePosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Created on a real activity so the list can be attached to a window and laid out.
        RecyclerView list = new RecyclerView(activity);
        SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Rows 40 px high in a 100 px viewport show about three rows, so position 30
                // starts well off screen.
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 40));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 50;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(100, 100));
        // The first idle runs layout, so the list has children before the scroll starts.
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(30);
        // Ten seconds of looper time let the smooth scroller run its frames to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Only requires position 30 to be visible, not where in the viewport the scroll stopped.
        assertTrue(layoutManager.findFirstVisibleItemPosition() <= 30 && 30 <= layoutManager.findLastVisibleItemPosition());
    }
}
