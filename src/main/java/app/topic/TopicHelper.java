package app.topic;

import com.google.firebase.messaging.FirebaseMessaging;

/** Follows or leaves a push topic. */
public final class TopicHelper {
    public static void setSubscribed(String topic, boolean subscribed) {
        if (subscribed) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }
}
