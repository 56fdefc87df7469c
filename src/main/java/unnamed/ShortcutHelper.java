/*
 * Builds a pin request from a push message. It picks the target intent, sets the labels, adds an
 * icon when one loads and hands the result to ShortcutManagerCompat. The call blocks while the
 * icon loads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Asks the launcher to pin a push message's shortcut.
 */
public final class ShortcutHelper {

    private ShortcutHelper() {
    }

    /**
     * Shortcut type 0 opens the shortcut URL; another type launches the shortcut package, or opens
     * the URL when that package can't be launched.
     */
    public static void create(Context context, PushMessage message) {
        Intent intent = null;
        if (message.getShortcutType() != 0 && message.getShortcutPackage() != null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(message.getShortcutPackage());
        }
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getShortcutUrl()));
        }
        // The id is "push_" plus the campaign id, for example "push_17".
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, "push_" + message.getCampaignId())
                .setShortLabel(message.getShortcutTitle())
                .setIntent(intent);
        if (message.getShortcutDescription() != null) {
            builder.setLongLabel(message.getShortcutDescription());
        }
        Bitmap icon = NotificationHelper.loadImage(message.getShortcutIconUrl());
        if (icon != null) {
            builder.setIcon(IconCompat.createWithBitmap(icon));
        }
        // requestPinShortcut returns false without pinning when the launcher does not support
        // pinning, and no callback is passed here.
        ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null);
    }
}
