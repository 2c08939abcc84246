// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): FCM is Google's remote service and
// needs a Firebase project; here subscribing to a topic answers done at once and no push ever arrives from a server.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
  private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
  private final String token = "local-" + java.util.UUID.randomUUID();

  public static FirebaseMessaging getInstance() {
    return INSTANCE;
  }

  public Task<Void> subscribeToTopic(String topic) {
    return Tasks.forResult(null);
  }

  public Task<Void> unsubscribeFromTopic(String topic) {
    return Tasks.forResult(null);
  }

  /** This app instance's registration token (one per process); no server sends to it here. */
  public Task<String> getToken() {
    return Tasks.forResult(token);
  }
}
