package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

public final class ForwardRunnable implements Runnable {
    public final Uploader owner;
    public final int priority;
    public final TransportContext task;
    public final Runnable callback;

    public ForwardRunnable(Uploader owner, TransportContext task, int priority, Runnable callback) {
        this.owner = owner;
        this.task = task;
        this.priority = priority;
        this.callback = callback;
    }

    public static Runnable create(Uploader owner, TransportContext task, int priority, Runnable callback) {
        return new ForwardRunnable(owner, task, priority, callback);
    }

    @Override
    public void run() {
        this.owner.upload(this.task, this.priority, this.callback);
    }
}
