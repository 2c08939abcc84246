// Stands in for com.freshchat.consumer.sdk.Freshchat of the Freshchat SDK (freshchat-android, not to be had here).
// There is no Freshchat service: the stand-in keeps the configuration and user it is given (resetUser forgets the
// user), takes identity and properties without keeping them, shows no FAQ screen, and no push message here comes from
// Freshchat.
package com.freshchat.consumer.sdk;

import android.content.Context;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Freshchat {
  private static Freshchat instance;

  private FreshchatConfig config;
  private FreshchatUser user = new FreshchatUser();

  private Freshchat() {
  }

  public static synchronized Freshchat getInstance(Context context) {
    if (instance == null) {
      instance = new Freshchat();
    }
    return instance;
  }

  public void init(FreshchatConfig config) {
    this.config = config;
  }

  public void setPushRegistrationToken(String token) {
  }

  public FreshchatUser getUser() {
    return user;
  }

  public Freshchat setUser(FreshchatUser user) throws MethodNotAllowedException {
    if (config == null) {
      throw new MethodNotAllowedException("Freshchat is not initialised");
    }
    this.user = user;
    return this;
  }

  public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
    if (config == null) {
      throw new MethodNotAllowedException("Freshchat is not initialised");
    }
  }

  public void setUserProperties(Map<String, String> properties) {
  }

  public static synchronized void resetUser(Context context) {
    if (instance != null) {
      instance.user = new FreshchatUser();
    }
  }

  /** There is no FAQ content to show without the Freshchat service. */
  public static void showFAQs(Context context) {
  }

  /** There is no conversation screen without the Freshchat service. */
  public static void showConversations(Context context, ConversationOptions options) {
  }

  /** Messages sent to support are kept here, in the order sent: there is no Freshchat service to take them. */
  public static final List<FreshchatMessage> sentMessages = new ArrayList<>();

  public static void sendMessage(Context context, FreshchatMessage message) {
    sentMessages.add(message);
  }

  /** No push message comes from Freshchat here. */
  public static boolean isFreshchatNotification(RemoteMessage message) {
    return false;
  }

  public static void handleFcmMessage(Context context, RemoteMessage message) {
  }
}
