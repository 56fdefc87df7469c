/*
 * Compares small library classes, on the plain JVM, with the zxing, protobuf and datatransport
 * code they follow. Codabar output and byte-run encoding are checked bit for bit against zxing's
 * own writer and token, which are reached by reflection where zxing keeps them package-private.
 * The datatransport tests give real Uploader and DataSyncTask objects proxy fakes that log every
 * call, so the asserted log shows the order of locking, loading and scheduling.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.protobuf.Timestamp;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.CodaBarWriter;

import org.junit.Test;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The plain-JVM library fragments: zxing, protobuf and datatransport pieces. */
public class LibraryFragmentsTest {

    @Test
    public void codabarWriterDrawsTheBarsOfZxing() {
        // The inputs cover A/B and T/E guards in either letter case, text with no guards at all,
        // and the punctuation characters.
        for (String text : new String[] {"A0123B", "123", "a-$5d", "T1/2E", "12:3+4.5", "n9*"}) {
            assertArrayEquals(text, new CodaBarWriter().encode(text), new CodabarWriter().encode(text));
        }
    }

    @Test
    public void codabarWriterRejectsBadGuardsAndCharacters() {
        for (String text : new String[] {"A123", "123B", "T123", "123E", "T12B"}) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new CodabarWriter().encode(text));
            // A guard at only one end, or a start and end from different guard pairs, is rejected
            // with the whole text in the message.
            assertEquals("Invalid start/end guards: " + text, e.getMessage());
        }
        // A character outside the Codabar set fails with its own message quoting that character.
        assertEquals("Cannot encode : 'x'",
                assertThrows(IllegalArgumentException.class, () -> new CodabarWriter().encode("1x2")).getMessage());
    }

    @Test
    public void byteRangeEncoderWritesZxingsBinaryShift() throws Exception {
        // The first declared constructor is used; it takes the same three arguments as
        // ByteRangeEncoder below: null, start 3 and the run length.
        Constructor<?> zxingToken = Class.forName("com.google.zxing.aztec.encoder.BinaryShiftToken").getDeclaredConstructors()[0];
        zxingToken.setAccessible(true);
        Method appendTo = zxingToken.getDeclaringClass().getDeclaredMethod("appendTo", BitArray.class, byte[].class);
        appendTo.setAccessible(true);
        byte[] bytes = new byte[80];
        for (int i = 0; i < bytes.length; i++) {
            // Varying byte values make a misplaced or shifted byte change the bits.
            bytes[i] = (byte) (i * 37);
        }
        // short, two-header (32..62) and long (over 62) runs
        for (int length : new int[] {2, 40, 70}) {
            BitArray expected = new BitArray();
            // The run starts at index 3, so at most 73 of the 80 bytes are read.
            appendTo.invoke(zxingToken.newInstance(null, 3, length), expected, bytes);
            BitArray actual = new BitArray();
            new ByteRangeEncoder(null, 3, length).encode(actual, bytes);
            // BitArray equality compares size and bits, so extra or missing header bits also fail.
            assertEquals("length " + length, expected, actual);
        }
    }

    @Test
    public void stringInterleaverAlternatesAndChecksLengths() {
        // Characters alternate, starting from the first argument, which must be as long as the
        // second or one longer.
        assertEquals("abcde", StringInterleaver.interleave("ace", "bd"));
        assertEquals("abcd", StringInterleaver.interleave("ac", "bd"));
        for (String[] bad : new String[][] {{"a", "bc"}, {"abc", "d"}}) {
            // A first text that is shorter, or longer by two, fails with the same message.
            assertEquals("Invalid input received", assertThrows(IllegalArgumentException.class,
                    () -> StringInterleaver.interleave(bad[0], bad[1])).getMessage());
        }
    }

    @Test
    public void protobufFragmentsServeTheLiteRuntime() {
        assertTrue(ExtensionSchemas.lite() instanceof LiteProtoExtensionSchema);
        // lite() hands back one shared instance.
        assertSame(ExtensionSchemas.lite(), ExtensionSchemas.lite());
        assertEquals("Protobuf runtime is not correctly loaded.",
                assertThrows(IllegalStateException.class, ExtensionSchemas::full).getMessage());

        // newInstance builds a separate object that is equal to the default Timestamp it was
        // given.
        Object made = new MutableInstanceFactory().newInstance(Timestamp.getDefaultInstance());
        assertNotSame(Timestamp.getDefaultInstance(), made);
        assertEquals(Timestamp.getDefaultInstance(), made);
    }

    @Test
    public void logRequestBuildsAndRequiresEvents() {
        List<EventInternal> events = new ArrayList<>();
        LogRequest request = LogRequest.newBuilder().setEvents(events).setExtras(new byte[] {1}).build();
        // The built request keeps the given list itself, not a copy.
        assertSame(events, request.getEvents());
        assertArrayEquals(new byte[] {1}, request.getExtras());
        // Events are required: building without them fails, and the setter refuses null.
        assertThrows(IllegalStateException.class, () -> LogRequest.newBuilder().setExtras(new byte[0]).build());
        assertThrows(NullPointerException.class, () -> LogRequest.newBuilder().setEvents(null));
    }

    @Test
    public void integerSupplierGivesTheEventStoreSchemaVersion() {
        assertEquals(Integer.valueOf(4), IntegerSupplier.getInstance().get());
    }

    @Test
    public void forwardRunnableReschedulesAFailedUploadAndRunsTheCallback() {
        List<String> log = new ArrayList<>();
        // A guard that always throws makes the upload fail before any event-store call, as the log
        // shows.
        SynchronizationGuard lockedGuard = new SynchronizationGuard() {
            @Override
            public <T> T runCriticalSection(CriticalSection<T> section) {
                throw new SynchronizationException("locked", null);
            }
        };
        TransportContext context = context("cct");
        // Runnable::run executes the work inline, which keeps the logged order deterministic.
        Uploader uploader = new Uploader(null, null, fake(EventStore.class, log, null), fake(WorkScheduler.class, log, null),
                Runnable::run, lockedGuard, null);
        // Attempt 2 fails inside the guard, so the runnable reschedules the context with attempt 3
        // and still runs the callback afterwards.
        ForwardRunnable.create(uploader, context, 2, () -> log.add("callback")).run();
        assertEquals(Arrays.asList("schedule cct 3", "callback"), log);
    }

    @Test
    public void dataSyncTaskSchedulesEveryActiveContextInsideTheGuard() {
        List<String> log = new ArrayList<>();
        SynchronizationGuard guard = new SynchronizationGuard() {
            @Override
            public <T> T runCriticalSection(CriticalSection<T> section) {
                log.add("guard");
                return section.execute();
            }
        };
        List<TransportContext> active = Arrays.asList(context("a"), context("b"));
        // The active contexts are loaded once inside the guard, and each one is then scheduled at
        // attempt 1.
        new DataSyncTask(Runnable::run, fake(EventStore.class, log, active), fake(WorkScheduler.class, log, null), guard).start();
        assertEquals(Arrays.asList("guard", "loadActiveContexts", "schedule a 1", "schedule b 1"), log);
    }

    private static TransportContext context(String backend) {
        // Only the backend name and the priority are set, and the log tells contexts apart by
        // backend.
        return TransportContext.builder().setBackendName(backend).setPriority(Priority.DEFAULT).build();
    }

    /** An interface that logs each call (a schedule call as "schedule backend attempt") and answers {@code result}. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, List<String> log, Object result) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Every proxied method is logged by name, schedule calls with their backend and
            // attempt. The result comes back as an unmodifiable list view, or null.
            log.add(method.getName().equals("schedule")
                    ? "schedule " + ((TransportContext) args[0]).getBackendName() + " " + args[1] : method.getName());
            return result == null ? null : Collections.unmodifiableList((List<?>) result);
        });
    }
}
