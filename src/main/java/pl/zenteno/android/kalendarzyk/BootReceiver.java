package pl.zenteno.android.kalendarzyk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.zenteno.android.smartpush.SmartPush;

/**
 * Receiver that triggers after the device is booted and passes the daily task key to SmartPush
 */

public class BootReceiver extends BroadcastReceiver {

    /**
     * Runs for any delivered broadcast without checking the intent action, and passes SmartPush
     * the daily pill task key.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        SmartPush.getInstance(context).onBoot(context.getString(R.string.smartpush_daily_pill_task_key));
    }
}
