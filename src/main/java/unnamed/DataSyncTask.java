package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

public class DataSyncTask {

	public final Executor executor;
	public final EventStore store;
	public final WorkScheduler dispatcher;
	public final SynchronizationGuard resultHandler;

	public DataSyncTask(Executor executor, EventStore store, WorkScheduler dispatcher, SynchronizationGuard resultHandler)
	{
		this.executor = executor;
		this.store = store;
		this.dispatcher = dispatcher;
		this.resultHandler = resultHandler;
	}

	/**
	 * The work runs on the injected executor, not the calling thread.
	 */
	public void start()
	{
		executor.execute(() -> deliverResult(this));
	}

	/**
	 * Hands every event from store.loadActiveContexts() to the dispatcher with 1, then returns null.
	 */
	public static Object dispatchAll(DataSyncTask dst) {

		for (TransportContext event : dst.store.loadActiveContexts())
		{
			dst.dispatcher.schedule(event, 1);
		}
		return null;
	}

	public static void deliverResult(DataSyncTask dst) {
		dst.resultHandler.runCriticalSection(() -> dispatchAll(dst));
	}
}
