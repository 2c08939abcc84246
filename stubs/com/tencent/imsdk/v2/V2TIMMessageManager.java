// Stands in for com.tencent.imsdk.v2.V2TIMMessageManager of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here):
// makes messages and carries them through the relay described in V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class V2TIMMessageManager {
  private static final AtomicLong sequence = new AtomicLong();

  private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

  V2TIMMessageManager() {
  }

  public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public V2TIMMessage createTextMessage(String text) {
    return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
  }

  public V2TIMMessage createCustomMessage(byte[] data) {
    return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data));
  }

  public V2TIMMessage createImageMessage(String imagePath) {
    return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath));
  }

  /** duration in seconds; the file stays where it is, its path standing for the uploaded sound. */
  public V2TIMMessage createSoundMessage(String soundPath, int duration) {
    return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, new V2TIMSoundElem(soundPath, soundPath, duration));
  }

  /** Sends to one user (groups are not carried); with onlineUserOnly the message is dropped if the user is away. */
  public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
      boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
    return send(message, receiver, onlineUserOnly, callback);
  }

  /** The relay keeps no history of delivered messages, so there is nothing left to delete. */
  public void deleteMessages(List<V2TIMMessage> messages, final V2TIMCallback callback) {
    if (callback != null) {
      V2TIMManager.post(callback::onSuccess);
    }
  }

  String send(V2TIMMessage message, String receiver, boolean onlineUserOnly,
      V2TIMValueCallback<V2TIMMessage> callback) {
    V2TIMManager manager = V2TIMManager.getInstance();
    boolean deliverNow;
    synchronized (V2TIMManager.class) {
      String sender = manager.loginUser();
      if (sender == null) {
        V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        return null;
      }
      if (message == null || receiver == null || receiver.isEmpty()) {
        V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid message or receiver");
        return null;
      }
      if (message.msgID == null) {
        message.msgID = sender + "-" + System.currentTimeMillis() + "-" + sequence.incrementAndGet();
      }
      message.sender = sender;
      V2TIMUserFullInfo profile = manager.profiles.get(sender);
      message.nickName = profile == null ? null : profile.nickname;
      deliverNow = receiver.equals(sender);
      if (!deliverNow && !onlineUserOnly) {
        manager.keep(receiver, message);
      }
    }
    V2TIMManager.succeed(callback, message);
    if (deliverNow) {
      deliver(message);
    }
    return message.msgID;
  }

  void deliver(final V2TIMMessage message) {
    V2TIMManager.post(() -> {
      for (V2TIMAdvancedMsgListener listener : listeners) {
        listener.onRecvNewMessage(message);
      }
    });
  }
}
