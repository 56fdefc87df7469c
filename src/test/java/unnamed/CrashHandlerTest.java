/*
 * Checks the crash handler chain. setUp installs a default handler that forwards to the swappable
 * previous field, then initialises services and enables CrashReporter, whose handler must pass
 * each crash on to it. Each test throws on a new thread, then counts event files under
 * filesDir/crash and calls to previous. CrashHandler.instance and handlingLastHandler are reset
 * first so a handler set up at application start does not take the crash.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * Saved so tearDown can put back the JVM-wide handler.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private final AtomicInteger previousCalls = new AtomicInteger();
    /**
     * Not final: a test may replace it after setUp, because the installed lambda reads this field
     * at crash time.
     */
    private Thread.UncaughtExceptionHandler previous = (thread, e) -> previousCalls.incrementAndGet();
    private Context context;

    @Before
    public void setUp() {
        // App.onCreate has enabled crash collection already: let its handler check run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Clears static state so the handler is installed fresh against this test's forwarding
        // handler.
        CrashHandler.instance = null;
        CrashHandler.handlingLastHandler.set(false);
        context = RuntimeEnvironment.getApplication();
        // Forwards through the field instead of capturing the current lambda, so later swaps take
        // effect.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> previous.uncaughtException(thread, e));
        ServicesInitializer.initialize(context);
        CrashReporter.INSTANCE.setEnabled(true);
        // A second idle lets any installation work posted to the main looper finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private File[] crashOnThread() throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // join waits until the handler has run and written its file.
        thread.join();
        File[] events = new File(context.getFilesDir(), "crash").listFiles();
        // listFiles gives null when the directory does not exist, counted as zero events.
        return events == null ? new File[0] : events;
    }

    @Test
    public void crashOnThreadWritesOneEventAndReachesPreviousHandler() throws Exception {
        // This log line is expected inside the crash event's JSON.
        CrashReporter.INSTANCE.log("opened the calendar");
        File[] events = crashOnThread();
        assertEquals(1, events.length);
        String json = new String(Files.readAllBytes(events[0].toPath()), "UTF-8");
        assertTrue(json, json.contains("IllegalStateException: boom") && json.contains("opened the calendar"));
        assertEquals(1, previousCalls.get());
    }

    @Test
    public void collectionOffRecordsNothingButReachesPreviousHandler() throws Exception {
        CrashReporter.INSTANCE.setEnabled(false);
        // With collection off no file is written, yet previous still runs once.
        assertEquals(0, crashOnThread().length);
        assertEquals(1, previousCalls.get());
    }

    @Test
    public void crashHandedBackWhileHandlingIsRecordedOnce() throws Exception {
        previous = (thread, e) -> {
            previousCalls.incrementAndGet();
            // Hands the crash back to the current default handler, re-entering the chain; one file
            // and one call mean the re-entry is neither recorded again nor forwarded again.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, e);
        };
        assertEquals(1, crashOnThread().length);
        assertEquals(1, previousCalls.get());
    }
}
