// Stands in for io.agora.rtm.RtmClient of the Agora RTM SDK (io.agora.rtm:rtm-sdk, not to be had here). There is no
// RTM server: clients of this process reach each other through RtmRelay. A client logs in with a user id; a message
// to a peer reaches the listener of the client logged in with that id; user and channel attributes are kept while
// the process lives. Results come back through ResultCallback on the main thread, failures with the SDK's codes.
package io.agora.rtm;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RtmClient {
  // connection states and reasons as the SDK numbers them
  static final int STATE_DISCONNECTED = 1;
  static final int STATE_CONNECTING = 2;
  static final int STATE_CONNECTED = 3;
  static final int STATE_ABORTED = 5;
  static final int REASON_LOGIN = 1;
  static final int REASON_LOGIN_SUCCESS = 2;
  static final int REASON_LOGOUT = 6;
  static final int REASON_REMOTE_LOGIN = 8;

  // error codes as the SDK numbers them
  static final int ERR_INVALID_ARGUMENT = 3;
  static final int LOGIN_ERR_ALREADY_LOGGED_IN = 8;
  static final int PEER_MESSAGE_ERR_PEER_UNREACHABLE = 3;
  static final int ERR_NOT_INITIALIZED = 101;
  static final int ERR_USER_NOT_LOGGED_IN = 102;

  private final RtmClientListener listener;
  String userId;
  private boolean released;
  final List<RtmChannel> createdChannels = new ArrayList<>();

  private RtmClient(RtmClientListener listener) {
    this.listener = listener;
  }

  public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
    if (context == null || listener == null) {
      throw new IllegalArgumentException("context and listener are required");
    }
    return new RtmClient(listener);
  }

  public void login(String token, final String userId, ResultCallback<Void> callback) {
    synchronized (RtmRelay.class) {
      if (released) {
        RtmRelay.fail(callback, ERR_NOT_INITIALIZED, "client released");
        return;
      }
      if (userId == null || userId.trim().isEmpty()) {
        RtmRelay.fail(callback, ERR_INVALID_ARGUMENT, "invalid user id");
        return;
      }
      if (this.userId != null) {
        RtmRelay.fail(callback, LOGIN_ERR_ALREADY_LOGGED_IN, "already logged in");
        return;
      }
      // a second login with the same id takes over, as on the server
      RtmClient previous = RtmRelay.clients.get(userId);
      if (previous != null) {
        previous.dropSession();
        previous.notifyState(STATE_ABORTED, REASON_REMOTE_LOGIN);
      }
      this.userId = userId;
      RtmRelay.clients.put(userId, this);
    }
    notifyState(STATE_CONNECTING, REASON_LOGIN);
    notifyState(STATE_CONNECTED, REASON_LOGIN_SUCCESS);
    RtmRelay.succeed(callback, null);
  }

  public void logout(ResultCallback<Void> callback) {
    synchronized (RtmRelay.class) {
      if (userId == null) {
        RtmRelay.fail(callback, ERR_USER_NOT_LOGGED_IN, "not logged in");
        return;
      }
      dropSession();
    }
    notifyState(STATE_DISCONNECTED, REASON_LOGOUT);
    RtmRelay.succeed(callback, null);
  }

  public void renewToken(String token, ResultCallback<Void> callback) {
    synchronized (RtmRelay.class) {
      if (userId == null) {
        RtmRelay.fail(callback, ERR_USER_NOT_LOGGED_IN, "not logged in");
        return;
      }
    }
    RtmRelay.succeed(callback, null);
  }

  public void release() {
    synchronized (RtmRelay.class) {
      if (userId != null) {
        dropSession();
      }
      for (RtmChannel channel : new ArrayList<>(createdChannels)) {
        channel.release();
      }
      released = true;
    }
  }

  public RtmMessage createMessage(byte[] rawMessage) {
    return new RtmMessage(RtmMessage.TYPE_RAW, rawMessage == null ? null : rawMessage.clone(), "");
  }

  public RtmMessage createMessage(byte[] rawMessage, String description) {
    return new RtmMessage(RtmMessage.TYPE_RAW, rawMessage == null ? null : rawMessage.clone(),
        description == null ? "" : description);
  }

  /** Null when the channel id is empty or the client was released, as the SDK answers an invalid call. */
  public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
    synchronized (RtmRelay.class) {
      if (released || channelId == null || channelId.isEmpty()) {
        return null;
      }
      RtmChannel channel = new RtmChannel(this, channelId, listener);
      createdChannels.add(channel);
      return channel;
    }
  }

  public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options,
      ResultCallback<Void> callback) {
    final RtmClient peer;
    final String from;
    synchronized (RtmRelay.class) {
      if (userId == null) {
        RtmRelay.fail(callback, ERR_USER_NOT_LOGGED_IN, "not logged in");
        return;
      }
      if (message == null || peerId == null || peerId.isEmpty()) {
        RtmRelay.fail(callback, 7, "invalid message or peer id");
        return;
      }
      peer = RtmRelay.clients.get(peerId);
      from = userId;
    }
    if (peer == null) {
      RtmRelay.fail(callback, PEER_MESSAGE_ERR_PEER_UNREACHABLE, "peer " + peerId + " is not online");
      return;
    }
    RtmRelay.post(() -> peer.listener.onMessageReceived(message, from));
    RtmRelay.succeed(callback, null);
  }

  public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
    synchronized (RtmRelay.class) {
      if (userId == null) {
        RtmRelay.fail(callback, ERR_USER_NOT_LOGGED_IN, "not logged in");
        return;
      }
      Map<String, Boolean> status = new HashMap<>();
      if (peerIds != null) {
        for (String peerId : peerIds) {
          status.put(peerId, RtmRelay.clients.containsKey(peerId));
        }
      }
      RtmRelay.succeed(callback, status);
    }
  }

  public void addOrUpdateLocalUserAttributes(List<RtmAttribute> attributes, ResultCallback<Void> callback) {
    synchronized (RtmRelay.class) {
      if (userId == null) {
        RtmRelay.fail(callback, ERR_USER_NOT_LOGGED_IN, "not logged in");
        return;
      }
      Map<String, RtmAttribute> kept = RtmRelay.userAttributes.get(userId);
      if (kept == null) {
        kept = new LinkedHashMap<>();
        RtmRelay.userAttributes.put(userId, kept);
      }
      if (attributes != null) {
        for (RtmAttribute attribute : attributes) {
          kept.put(attribute.getKey(), attribute);
        }
      }
    }
    RtmRelay.succeed(callback, null);
  }

  public void getUserAttributes(String userId, ResultCallback<List<RtmAttribute>> callback) {
    synchronized (RtmRelay.class) {
      if (this.userId == null) {
        RtmRelay.fail(callback, ERR_USER_NOT_LOGGED_IN, "not logged in");
        return;
      }
      Map<String, RtmAttribute> kept = RtmRelay.userAttributes.get(userId);
      RtmRelay.succeed(callback, kept == null ? new ArrayList<>() : new ArrayList<>(kept.values()));
    }
  }

  public void addOrUpdateChannelAttributes(String channelId, List<RtmChannelAttribute> attributes,
      ChannelAttributeOptions options, ResultCallback<Void> callback) {
    final List<RtmChannel> notified;
    final List<RtmChannelAttribute> all;
    synchronized (RtmRelay.class) {
      if (userId == null) {
        RtmRelay.fail(callback, ERR_USER_NOT_LOGGED_IN, "not logged in");
        return;
      }
      if (channelId == null || channelId.isEmpty()) {
        RtmRelay.fail(callback, ERR_INVALID_ARGUMENT, "invalid channel id");
        return;
      }
      Map<String, RtmChannelAttribute> kept = RtmRelay.channelAttributes(channelId);
      if (attributes != null) {
        for (RtmChannelAttribute attribute : attributes) {
          kept.put(attribute.getKey(), attribute);
        }
      }
      all = new ArrayList<>(kept.values());
      notified = options != null && options.getEnableNotificationToChannelMembers()
          ? RtmRelay.members(channelId) : new ArrayList<>();
    }
    RtmRelay.succeed(callback, null);
    for (final RtmChannel member : notified) {
      member.deliver(() -> member.listener.onAttributesUpdated(new ArrayList<>(all)));
    }
  }

  public void getChannelAttributes(String channelId, ResultCallback<List<RtmChannelAttribute>> callback) {
    synchronized (RtmRelay.class) {
      if (userId == null) {
        RtmRelay.fail(callback, ERR_USER_NOT_LOGGED_IN, "not logged in");
        return;
      }
      Map<String, RtmChannelAttribute> kept = RtmRelay.channelAttributes.get(channelId);
      RtmRelay.succeed(callback, kept == null ? new ArrayList<>() : new ArrayList<>(kept.values()));
    }
  }

  /** Leaves the joined channels and frees the user id; the caller holds the relay's lock. */
  void dropSession() {
    for (RtmChannel channel : new ArrayList<>(createdChannels)) {
      channel.leaveSilently();
    }
    if (userId != null && RtmRelay.clients.get(userId) == this) {
      RtmRelay.clients.remove(userId);
    }
    userId = null;
  }

  private void notifyState(final int state, final int reason) {
    RtmRelay.post(() -> listener.onConnectionStateChanged(state, reason));
  }
}
