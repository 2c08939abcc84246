// Stands in for com.tencent.imsdk.v2.V2TIMManager of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here).
// There is no IM server: this process is the server. One user is logged in at a time; a message sent to that user
// reaches the registered V2TIMAdvancedMsgListener at once, a message to anyone else is kept and handed over when
// that user logs in. Profiles are kept while the process lives. Results come back on the main
// thread, failures with the SDK's error codes.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
  public static final int V2TIM_STATUS_LOGINED = 1;
  public static final int V2TIM_STATUS_LOGOUT = 3;

  // error codes as the SDK numbers them
  static final int ERR_SDK_NOT_INITIALIZED = 6013;
  static final int ERR_SDK_NOT_LOGGED_IN = 6014;
  static final int ERR_INVALID_PARAMETERS = 6017;
  static final int ERR_IO_OPERATION_FAILED = 6022;

  private static final V2TIMManager instance = new V2TIMManager();
  private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
  private static final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();
  private static Handler handler;

  private boolean initialized;
  private String loginUser;
  final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
  /** Messages kept for users who are not logged in. */
  final Map<String, List<V2TIMMessage>> mailboxes = new HashMap<>();

  V2TIMManager() {
  }

  public static V2TIMManager getInstance() {
    return instance;
  }

  public static V2TIMMessageManager getMessageManager() {
    return messageManager;
  }

  public static V2TIMFriendshipManager getFriendshipManager() {
    return friendshipManager;
  }

  /** Any app id is taken: the relay has no server to check it against. */
  public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
    if (context == null) {
      return false;
    }
    synchronized (V2TIMManager.class) {
      initialized = true;
    }
    return true;
  }

  /** The signature is not checked: the relay has no key to check it with. */
  public void login(String userID, String userSig, final V2TIMCallback callback) {
    final List<V2TIMMessage> waiting;
    synchronized (V2TIMManager.class) {
      if (!initialized) {
        fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
        return;
      }
      if (userID == null || userID.isEmpty()) {
        fail(callback, ERR_INVALID_PARAMETERS, "invalid userID");
        return;
      }
      loginUser = userID;
      waiting = mailboxes.remove(userID);
    }
    post(() -> {
      if (callback != null) {
        callback.onSuccess();
      }
    });
    if (waiting != null) {
      for (V2TIMMessage message : waiting) {
        messageManager.deliver(message);
      }
    }
  }

  /** Ends the session; messages to the user are kept again until the next login. */
  public void logout(final V2TIMCallback callback) {
    synchronized (V2TIMManager.class) {
      loginUser = null;
    }
    post(() -> {
      if (callback != null) {
        callback.onSuccess();
      }
    });
  }

  public int getLoginStatus() {
    synchronized (V2TIMManager.class) {
      return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }
  }

  public void setSelfInfo(V2TIMUserFullInfo info, final V2TIMCallback callback) {
    synchronized (V2TIMManager.class) {
      if (loginUser == null) {
        fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
        return;
      }
      if (info == null) {
        fail(callback, ERR_INVALID_PARAMETERS, "info is null");
        return;
      }
      profiles.put(loginUser, info);
    }
    post(() -> {
      if (callback != null) {
        callback.onSuccess();
      }
    });
  }

  public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
    return messageManager.send(messageManager.createTextMessage(text), userID, false, callback);
  }

  public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
    return messageManager.send(messageManager.createCustomMessage(customData), userID, false, callback);
  }

  /** The logged-in user, or null; the caller holds the class lock. */
  String loginUser() {
    return loginUser;
  }

  static synchronized void post(Runnable task) {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    handler.post(task);
  }

  static void fail(final V2TIMCallback callback, final int code, final String desc) {
    if (callback != null) {
      post(() -> callback.onError(code, desc));
    }
  }

  static void fail(final V2TIMValueCallback<?> callback, final int code, final String desc) {
    if (callback != null) {
      post(() -> callback.onError(code, desc));
    }
  }

  static <T> void succeed(final V2TIMValueCallback<T> callback, final T value) {
    if (callback != null) {
      post(() -> callback.onSuccess(value));
    }
  }

  /** Keeps a message for a user who is not logged in; the caller holds the class lock. */
  void keep(String userID, V2TIMMessage message) {
    List<V2TIMMessage> box = mailboxes.get(userID);
    if (box == null) {
      box = new ArrayList<>();
      mailboxes.put(userID, box);
    }
    box.add(message);
  }
}
