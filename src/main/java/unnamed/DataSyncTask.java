package unnamed;

import java.util.concurrent.Executor;

public class DataSyncTask {

	public final Executor executor;
	public final vk store;
	public final sk dispatcher;
	public final cm resultHandler;

	public DataSyncTask(Executor executor, vk store, sk dispatcher, cm resultHandler)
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
		executor.execute(ok.a(this));
	}

	/**
	 * Hands every event from store.l() to the dispatcher with 1, then returns null.
	 */
	public static Object dispatchAll(DataSyncTask dst) {

		for (ui event : dst.store.l())
		{
			dst.dispatcher.a(event, 1);
		}
		return null;
	}

	public static void deliverResult(DataSyncTask dst) {
		dst.resultHandler.a(pk.a(dst));
	}
}
