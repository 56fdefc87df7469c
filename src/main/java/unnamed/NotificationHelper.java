/*
 * Sets up one notification channel and turns push messages into notifications. init stores the
 * system NotificationManager in a static field and, on Android O and later, creates the
 * high-importance channel. show calls init first, so the field is set before notify runs. show
 * fills the builder from the message, adds the tap intent and up to two buttons through addAction,
 * then posts under the campaign id, so a later message with the same campaign id replaces the
 * earlier one. loadImage is also used by ShortcutHelper.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.zenteno.android.kalendarzyk.R;

/**
 * The notification channel that the app's receivers and the push library post to, and the push
 * messages' notifications.
 */
public final class NotificationHelper {

    public static final String CHANNEL_ID = "pl.zenteno.android.kalendarzyk";

    /**
     * Null until init first runs; getManager returns it as it is.
     */
    private static NotificationManager manager;

    private NotificationHelper() {
    }

    public static void init(Context context) {
        manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel again with the same id does not add a second one, so init can run
            // on every show.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public static NotificationManager getManager() {
        return manager;
    }

    /**
     * Posts the message under its campaign id, with its images when they load, a tap that opens its
     * notification URL and up to two actions.
     */
    public static void show(Context context, PushMessage message) {
        init(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTitle())
                .setContentText(message.getDescription())
                .setPriority(message.getPriority())
                .setLargeIcon(loadImage(message.getIconUrl()))
                .setAutoCancel(true);
        // loadImageSync blocks, so show holds the calling thread until both images load or fail.
        Bitmap picture = loadImage(message.getImageUrl());
        if (picture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        }
        if (message.getNotificationUrl() != null) {
            builder.setContentIntent(activityIntent(context, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(message.getNotificationUrl()))));
        }
        // Only a positive value sets a timeout, in milliseconds. 0, which is what a message
        // without the key gets, leaves the notification up until it is dismissed.
        if (message.getExpirationTime() > 0) {
            builder.setTimeoutAfter(message.getExpirationTime());
        }
        // Request codes 1 and 2 differ from the content intent's 0. Because of this,
        // FLAG_UPDATE_CURRENT does not make the three PendingIntents overwrite one another.
        addAction(context, builder, 1, message.getFirstActionType(), message.getFirstActionLabel(), message.getFirstActionData());
        addAction(context, builder, 2, message.getSecondActionType(), message.getSecondActionLabel(), message.getSecondActionData());
        manager.notify(message.getCampaignId(), builder.build());
    }

    /**
     * Type 2 writes an SMS (data "number#%#body"), type 3 dials the number in data, any other type
     * opens data as a URL.
     */
    private static void addAction(Context context, NotificationCompat.Builder builder, int requestCode, int type, String label, String data) {
        if (label == null || data == null) {
            return;
        }
        Intent intent;
        if (type == 2) {
            // A limit of 2 splits at the first separator only, so a body that contains "#%#" stays
            // whole. For example, "123#%#hi" gives number "123" and body "hi", while "123" alone
            // gives no body.
            String[] sms = data.split("#%#", 2);
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sms[0]));
            if (sms.length > 1) {
                intent.putExtra("sms_body", sms[1]);
            }
        } else if (type == 3) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        }
        builder.addAction(0, label, activityIntent(context, requestCode, intent));
    }

    private static PendingIntent activityIntent(Context context, int requestCode, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The image at url through Universal Image Loader, or null when there is no url, the loader was
     * not set up or the image does not load.
     */
    static Bitmap loadImage(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        return url == null || !loader.isInited() ? null : loader.loadImageSync(url);
    }
}
