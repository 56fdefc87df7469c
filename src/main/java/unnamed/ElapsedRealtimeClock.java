/*
 * Supplies the datatransport Clock with milliseconds since boot, taken from SystemClock and
 * counting time spent in deep sleep.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.datatransport.runtime.time.Clock;

public class ElapsedRealtimeClock implements Clock {
  @Override
  public long getTime() {
    return SystemClock.elapsedRealtime();
  }
}
