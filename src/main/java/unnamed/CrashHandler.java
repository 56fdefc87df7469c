/*
 * Process-wide uncaught-exception handler that records a crash event and then passes the crash on
 * to other handlers. init stores the context and a fallback handler, then schedules a main-thread
 * task. Five seconds later that task installs the singleton as the default handler and records the
 * handler it replaces. On a crash, uncaughtException asks handleException whether to collect, and
 * if so buildEvent prepares an EventBody that sendEvent reports. It then calls the recorded last
 * handler once, and finally the fallback handler, or kills the process when there is none.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.crash.internal.bean.DeviceInfo;
import com.huawei.agconnect.crash.internal.bean.Event;
import com.huawei.agconnect.crash.internal.bean.EventBody;
import com.huawei.agconnect.crash.internal.bean.HeaderInfo;
import com.huawei.agconnect.crash.internal.bean.StackInfo;
import com.huawei.agconnect.crash.internal.bean.ThreadInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;
    /**
     * Set while one crash is being collected, so a re-entrant or concurrent crash skips
     * collection. It is cleared at the end of uncaughtException or when handleException bails out
     * early.
     */
    public static final AtomicBoolean handlingException = new AtomicBoolean(false);
    /**
     * Set just before the recorded last handler is called and never cleared, so that handler runs
     * at most once.
     */
    public static final AtomicBoolean handlingLastHandler = new AtomicBoolean(false);
    public Context context;

    public EventBody eventBody;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Thread.UncaughtExceptionHandler lastHandler;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public static void setLastHandler(CrashHandler crashHandler, Thread.UncaughtExceptionHandler lastHandler) {
        crashHandler.recordLastHandler(lastHandler);
    }

    /**
     * Must run before any crash is handled, because buildEvent relies on the context. lastHandler
     * is reset here so that only the delayed check sets it.
     */
    public CrashHandler init(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
        this.lastHandler = null;
        scheduleHandlerCheck();
        return this;
    }

    public static CrashHandler peekInstance() {
        return instance;
    }

    public final synchronized void recordLastHandler(Thread.UncaughtExceptionHandler lastHandler) {
        Logger.i("AGConnectCrashHandler", "record last crash handler:" + lastHandler.getClass().getName());
        this.lastHandler = lastHandler;
    }

    /**
     * Gathers device data, a timestamp, the throwable's summary and stack, and one ThreadInfo per
     * thread into a level-0 Event. It then stores that event with header data in eventBody for
     * sendEvent.
     */
    public final void buildEvent(Throwable ex) {
        DeviceInfo deviceInfo = new DeviceInfo.Builder(context).build();
        Event.Builder builder = new Event.Builder(context);
        builder.level(0);
        builder.device(deviceInfo);
        builder.now();
        builder.summary(ex);
        builder.addStack(new StackInfo.Builder(ex).build());

        for (Map.Entry<Thread, StackTraceElement[]> item : Thread.getAllStackTraces().entrySet()) {
            // Threads whose stack trace is empty are left out of the event.
            if (item.getValue().length > 0) {
                builder.addThread(new ThreadInfo.Builder(item.getKey()).build());
            }
        }

        Event event = builder.build();
        HeaderInfo headerInfo = new HeaderInfo.Builder(context).build();

        eventBody = new EventBody();
        eventBody.setEvent(event);
        eventBody.setHeader(headerInfo);
    }

    /**
     * Returns true only when collection is enabled, no other crash is being collected, and both
     * throwable and context are non-null. In that case handlingException stays set and eventBody
     * is ready to send.
     */
    public final boolean handleException(Thread thread, Throwable throwable) {
        if (CrashCollectionSettings.getInstance().isCollectionEnabled()) {
            if (handlingException.get()) {
                Logger.e("AGConnectCrashHandler", "is handling exception");
                return false;
            }

            handlingException.set(true);
            Logger.e("AGConnectCrashHandler", "exception catch:'" + throwable + "' from thread " + thread.getName());

            if (throwable == null || context == null) {
                handlingException.set(false);
                return false;
            } else {
                buildEvent(throwable);
                return true;
            }
        } else {
            Logger.i("AGConnectCrashHandler", "the collection status is off");
            return false;
        }
    }

    public final void sendEvent() {
        CrashEventReporter.INSTANCE.report(context, eventBody);
    }

    // After a delay, takes over the default handler and remembers the one that was installed before.
    public final void scheduleHandlerCheck() {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                // Compares class names rather than instances, so an installed CrashHandler is left
                // in place and never recorded as its own last handler.
                if (defaultHandler != null && !CrashHandler.class.getName().equals(defaultHandler.getClass().getName())) {
                    setLastHandler(CrashHandler.this, defaultHandler);
                    Thread.setDefaultUncaughtExceptionHandler(peekInstance());
                } else {
                    Logger.d("AGConnectCrashHandler", "default handler is AGC Crash Handler, ignore...");
                }
            }
        };
        // Posted with a 5000 ms delay on the main looper, so the takeover does not happen until
        // this runs.
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public synchronized void uncaughtException(Thread thread, Throwable throwable) {
        // Catching everything here keeps a failure in reporting or in the last handler from
        // skipping the flag reset and the fallback handler below.
        try {
            if (handleException(thread, throwable)) {
                sendEvent();
            }

            if (lastHandler != null) {
                // The flag is set before the call, so if the last handler calls back into this
                // one, it is not invoked a second time.
                if (!handlingLastHandler.get()) {
                    handlingLastHandler.set(true);
                    Logger.d("AGConnectCrashHandler", "set last handler handing flag as TRUE");
                    lastHandler.uncaughtException(thread, throwable);
                }
            }
        } catch (Throwable ignored) {
            Logger.e("AGConnectCrashHandler", "An Exception happen when handler uncaught exception");
        }

        Logger.d("AGConnectCrashHandler", "onHandlerException has done");
        handlingException.set(false);

        // The handler passed to init gets the final say. Without one the process is killed, so the
        // crashing app does not continue.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
