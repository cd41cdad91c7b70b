/*
 * Makes sure the app's two notification channels exist and returns their IDs for posting
 * notifications. ensureActiveTicketChannel and ensureOtherInfoChannel look the ID up in the
 * NotificationManager and create the channel only when it is missing, on API 26 and later; below
 * that they only return the ID, since the platform has no channels there. Each helper gets its
 * Context through PayLoadApp.getApi(), so the component must already be built.
 */
package app.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import net.prilenor.payload.R;
import net.prilenor.payload.core.PayLoadApp;

public class NotificationChannels {

    @TargetApi(26)
    private static void createActiveTicketChannel() {
        final Context context = PayLoadApp.getApi().getContext();
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final String name = context.getString(R.string.channel_name_active_ticket);
        final String description = context.getString(R.string.channel_description_active_ticket);
        // Low importance makes the platform show this channel's notifications without sound;
        // lights are on and vibration is off.
        final int importance = NotificationManager.IMPORTANCE_LOW;
        final NotificationChannel mChannel = new NotificationChannel("active_ticket_channel_id ", name, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.YELLOW);
        mChannel.enableVibration(false);
        notificationManager.createNotificationChannel(mChannel);
    }

    @TargetApi(26)
    private static void createOtherInfoChannel() {
        final Context context = PayLoadApp.getApi().getContext();
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final String name = context.getString(R.string.channel_name_other_info);
        final String description = context.getString(R.string.channel_description_other_info);
        // High importance lets these notifications make sound and appear over the current screen,
        // and unlike the active-ticket channel this one also vibrates.
        final int importance = NotificationManager.IMPORTANCE_HIGH;
        final NotificationChannel mChannel = new NotificationChannel("other_info_channel_id", name, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.YELLOW);
        mChannel.enableVibration(true);
        notificationManager.createNotificationChannel(mChannel);
    }

    public static String ensureActiveTicketChannel() {
        // The ID literal here must match the one in createActiveTicketChannel character for
        // character; otherwise the lookup never finds the created channel and the returned ID
        // names no registered channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelExists("active_ticket_channel_id ")) {
            createActiveTicketChannel();
        }
        return "active_ticket_channel_id ";
    }

    public static String ensureOtherInfoChannel() {
        // Same check-then-create pattern, with a separate ID literal that must match the one in
        // createOtherInfoChannel exactly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelExists("other_info_channel_id")) {
            createOtherInfoChannel();
        }
        return "other_info_channel_id";
    }

    /**
     * Linear scan over every registered channel using an exact string comparison, so a channel the
     * user deleted counts as missing and is created again on the next ensure call.
     */
    @TargetApi(26)
    private static boolean channelExists(String channelId) {
        final Context context = PayLoadApp.getApi().getContext();
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
            if (channel.getId().equals(channelId)) {
                return true;
            }
        }
        return false;
    }


}
