package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

/**
 * Provider-backed factory. Each get() pulls fresh values from the four providers and builds a
 * Scheduler through SchedulerFactory2.
 */
public final class SchedulerFactory implements Factory<Scheduler> {
    private final Provider<Context> contextProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<SchedulerConfig> configProvider;
    private final Provider<Clock> clockProvider;

    public SchedulerFactory(Provider<Context> contextProvider, Provider<EventStore> eventStoreProvider, Provider<SchedulerConfig> configProvider, Provider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }

    public static SchedulerFactory create(Provider<Context> contextProvider, Provider<EventStore> eventStoreProvider, Provider<SchedulerConfig> configProvider, Provider<Clock> clockProvider) {
        return new SchedulerFactory(contextProvider, eventStoreProvider, configProvider, clockProvider);
    }

    public static Scheduler provideScheduler(Context context, EventStore eventStore, SchedulerConfig config, Clock clock) {
        Scheduler scheduler = SchedulerFactory2.create(context, eventStore, config, clock);
        // A null Scheduler is rejected here, which keeps the non-null contract of the provides
        // method.
        Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        return scheduler;
    }

    @Override
    public Scheduler get() {
        return provideScheduler(this.contextProvider.get(), this.eventStoreProvider.get(), this.configProvider.get(), this.clockProvider.get());
    }
}
