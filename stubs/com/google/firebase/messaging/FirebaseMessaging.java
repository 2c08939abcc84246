// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): FCM is Google's remote service and
// needs a Firebase project; here topic subscriptions are kept in this process and no push ever arrives from a server.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
  private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
  private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());
  private final String token = "local-" + java.util.UUID.randomUUID();

  public static FirebaseMessaging getInstance() {
    return INSTANCE;
  }

  public Task<Void> subscribeToTopic(String topic) {
    topics.add(topic);
    return Tasks.forResult(null);
  }

  public Task<Void> unsubscribeFromTopic(String topic) {
    topics.remove(topic);
    return Tasks.forResult(null);
  }

  /** This app instance's registration token (one per process); no server sends to it here. */
  public Task<String> getToken() {
    return Tasks.forResult(token);
  }

  /** The topics this process is subscribed to. */
  public Set<String> getSubscribedTopics() {
    return topics;
  }
}
