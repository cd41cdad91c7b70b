/*
 * Subscribes or unsubscribes the device to the Firebase messaging topic named by the signed-in
 * user's push channel. Both calls do nothing when no user is signed in or the user has no channel.
 */
package net.prilenor.payload.gcm;

import com.google.firebase.messaging.FirebaseMessaging;

import net.prilenor.payload.data.abstracts.UserAbstract;
import net.prilenor.payload.data.gen.User;

public class PushTopics {
    /**
     * Returns null unless there is an authenticated user with a non-null push channel, so callers
     * need only one null check.
     */
    protected static User getAuthenticatedPushUser() {
        User user = UserAbstract.getAuthenticatedUser();

        if (user == null || user.getPushNotificationChannel() == null) {
            return null;
        }

        return user;
    }

    public static void subscribeToPushTopic() {
        User user = PushTopics.getAuthenticatedPushUser();

        if (user != null) {
            FirebaseMessaging.getInstance()
                    .subscribeToTopic(user.getPushNotificationChannel());
        }
    }

    public static void unsubscribeFromPushTopic() {
        User user = PushTopics.getAuthenticatedPushUser();

        if (user != null) {
            FirebaseMessaging.getInstance()
                    .unsubscribeFromTopic(user.getPushNotificationChannel());
        }
    }
}
