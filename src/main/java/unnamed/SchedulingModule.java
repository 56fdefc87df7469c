package unnamed;

import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

public abstract class SchedulingModule {
  public static Scheduler create(Context context, EventStore eventStore, SchedulerConfig config, Clock clock) {
    // API level 21 and above get ModernScheduler; older devices get LegacyScheduler, which is the
    // only one that also takes the clock.
    if (Build.VERSION.SDK_INT >= 21) {
      return new ModernScheduler(context, eventStore, config);
    }
    return new LegacyScheduler(context, eventStore, clock, config);
  }

}
