// Stand-in for Firebase Cloud Messaging's service base class: pushes reach onMessageReceived only when something in
// this process hands one over (no FCM server here).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
  public void onMessageReceived(RemoteMessage message) {
  }

  public void onNewToken(String token) {
  }

  /** FCM dropped pending messages for this app; the base class does nothing. */
  public void onDeletedMessages() {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
