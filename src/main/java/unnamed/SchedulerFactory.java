/*
 * Connects an injection graph to SchedulingModule.create: the providers are kept until get() runs,
 * and the static provideScheduler can also be called directly with ready values.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

/**
 * Provider-backed factory. Each get() pulls fresh values from the four providers and builds a
 * WorkScheduler through SchedulingModule.
 */
public final class SchedulerFactory implements Factory<WorkScheduler> {
    /**
     * Stored as unresolved providers; nothing is fetched until get().
     */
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

    /**
     * Equivalent to the constructor; no provider is resolved here.
     */
    public static SchedulerFactory create(Provider<Context> contextProvider, Provider<EventStore> eventStoreProvider, Provider<SchedulerConfig> configProvider, Provider<Clock> clockProvider) {
        return new SchedulerFactory(contextProvider, eventStoreProvider, configProvider, clockProvider);
    }

    /**
     * Usable without a factory instance. A null result from SchedulingModule.create is not
     * returned; Preconditions throws a NullPointerException with the given message.
     */
    public static WorkScheduler provideScheduler(Context context, EventStore eventStore, SchedulerConfig config, Clock clock) {
        WorkScheduler scheduler = SchedulingModule.create(context, eventStore, config, clock);
        Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        return scheduler;
    }

    @Override
    public WorkScheduler get() {
        // Providers are resolved in argument order on each call, and nothing is cached here, so
        // every call goes through SchedulingModule.create.
        return provideScheduler(this.contextProvider.get(), this.eventStoreProvider.get(), this.configProvider.get(), this.clockProvider.get());
    }
}
