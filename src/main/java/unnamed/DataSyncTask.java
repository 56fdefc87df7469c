/*
 * Hands every active transport context from the event store to the WorkScheduler on a background
 * thread. start() submits the job to the executor, and the executor runs scheduleAll inside the
 * synchronization guard's critical section. The store read and all scheduling calls therefore
 * happen under the guard.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

public class DataSyncTask {

	public final Executor executor;
	public final EventStore store;
	public final WorkScheduler scheduler;
	public final SynchronizationGuard guard;

	public DataSyncTask(Executor executor, EventStore store, WorkScheduler scheduler, SynchronizationGuard guard)
	{
		this.executor = executor;
		this.store = store;
		this.scheduler = scheduler;
		this.guard = guard;
	}

	public void start()
	{
		executor.execute(() -> scheduleAllInGuard(this));
	}

	/**
	 * Schedules every context from store.loadActiveContexts() with attempt number 1, then returns null.
	 */
	public static Object scheduleAll(DataSyncTask task) {

		for (TransportContext transportContext : task.store.loadActiveContexts())
		{
			task.scheduler.schedule(transportContext, 1);
		}
		return null;
	}

	public static void scheduleAllInGuard(DataSyncTask task) {
		// runCriticalSection takes a callback that returns a value, which is why scheduleAll
		// returns null.
		task.guard.runCriticalSection(() -> scheduleAll(task));
	}
}
