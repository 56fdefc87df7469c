package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for AppGallery Connect's crash service (AGConnectCrash; library not served): turns
 * collection on and installs CrashHandler, keeps the recent log lines that go with each event, and
 * records caught exceptions.
 */
public class CrashReporter {
    public static final CrashReporter INSTANCE = new CrashReporter();
    private static final int MAX_LOG_LINES = 100;
    private final LinkedList<String> logLines = new LinkedList<>();

    /**
     * CrashHandler takes the handler that is installed when it takes over as the one it hands each
     * crash to, so no other handler is given here, or that one would get each crash twice.
     */
    public void setEnabled(boolean enabled) {
        CrashCollectionSettings.getInstance().setCollectionEnabled(enabled);
        if (enabled) {
            CrashHandler.getInstance().init(ServicesInitializer.getInstance().getContext(), null);
        }
    }

    public synchronized void log(String message) {
        logLines.add(message);
        if (logLines.size() > MAX_LOG_LINES) {
            logLines.removeFirst();
        }
    }

    synchronized List<String> recentLogLines() {
        return new ArrayList<>(logLines);
    }

    public void recordException(Throwable throwable) {
        CrashHandler handler = CrashHandler.getInstance();
        synchronized (handler) {
            if (CrashCollectionSettings.getInstance().isCollectionEnabled() && handler.context != null) {
                handler.buildEvent(throwable);
                handler.sendEvent();
            }
        }
    }
}
