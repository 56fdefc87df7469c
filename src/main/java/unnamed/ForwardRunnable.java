package unnamed;

public final class ForwardRunnable implements Runnable {
    public final UploadCoordinator owner;
    public final int priority;
    public final TransportTarget task;
    public final Runnable callback;

    public ForwardRunnable(UploadCoordinator owner, TransportTarget task, int priority, Runnable callback) {
        this.owner = owner;
        this.task = task;
        this.priority = priority;
        this.callback = callback;
    }

    public static Runnable create(UploadCoordinator owner, TransportTarget task, int priority, Runnable callback) {
        return new ForwardRunnable(owner, task, priority, callback);
    }

    @Override
    public void run() {
        UploadCoordinator.performUpload(this.owner, this.task, this.priority, this.callback);
    }
}
