/*
 * Defers one upload call. It captures an uploader, a transport context, an attempt number and a
 * callback, so that running it later, for example on an executor, calls Uploader.upload with
 * exactly those values. create is a factory that returns it as a plain Runnable. All fields are
 * final, so each instance performs one fixed call.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

public final class ForwardRunnable implements Runnable {
    public final Uploader uploader;
    public final int attemptNumber;
    public final TransportContext transportContext;
    public final Runnable callback;

    public ForwardRunnable(Uploader uploader, TransportContext transportContext, int attemptNumber, Runnable callback) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.attemptNumber = attemptNumber;
        this.callback = callback;
    }

    public static Runnable create(Uploader uploader, TransportContext transportContext, int attemptNumber, Runnable callback) {
        return new ForwardRunnable(uploader, transportContext, attemptNumber, callback);
    }

    @Override
    public void run() {
        this.uploader.upload(this.transportContext, this.attemptNumber, this.callback);
    }
}
