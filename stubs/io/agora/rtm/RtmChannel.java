// Stands in for io.agora.rtm.RtmChannel of the Agora RTM SDK (not to be had here). Joining puts the client's user in
// the channel kept by RtmRelay; the other members hear of joins, leaves and messages through their
// RtmChannelListener, and a sent message reaches every member but the sender.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

public class RtmChannel {
  // error codes as the SDK numbers them
  private static final int JOIN_ERR_ALREADY_JOINED = 6;
  private static final int LEAVE_ERR_NOT_IN_CHANNEL = 3;
  private static final int MESSAGE_ERR_FAILURE = 1;
  private static final int MESSAGE_ERR_INVALID_MESSAGE = 4;
  private static final int GET_MEMBERS_ERR_NOT_IN_CHANNEL = 5;

  private final RtmClient client;
  private final String channelId;
  final RtmChannelListener listener;
  private String memberId;

  RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
    this.client = client;
    this.channelId = channelId;
    this.listener = listener;
  }

  public void join(ResultCallback<Void> callback) {
    final List<RtmChannel> others;
    final int count;
    final RtmChannelMember joined;
    synchronized (RtmRelay.class) {
      if (client.userId == null) {
        RtmRelay.fail(callback, RtmClient.ERR_USER_NOT_LOGGED_IN, "not logged in");
        return;
      }
      if (memberId != null) {
        RtmRelay.fail(callback, JOIN_ERR_ALREADY_JOINED, "already joined");
        return;
      }
      List<RtmChannel> list = RtmRelay.channels.get(channelId);
      if (list == null) {
        list = new ArrayList<>();
        RtmRelay.channels.put(channelId, list);
      }
      // the same user joining from another client takes that member's place
      for (RtmChannel other : new ArrayList<>(list)) {
        if (client.userId.equals(other.memberId)) {
          other.memberId = null;
          list.remove(other);
        }
      }
      others = new ArrayList<>(list);
      memberId = client.userId;
      list.add(this);
      count = list.size();
      joined = new RtmChannelMember(memberId);
    }
    RtmRelay.succeed(callback, null);
    for (final RtmChannel other : others) {
      other.deliver(() -> other.listener.onMemberJoined(joined));
    }
    others.add(this);
    for (final RtmChannel member : others) {
      member.deliver(() -> member.listener.onMemberCountUpdated(count));
    }
  }

  public void leave(ResultCallback<Void> callback) {
    synchronized (RtmRelay.class) {
      if (memberId == null) {
        RtmRelay.fail(callback, LEAVE_ERR_NOT_IN_CHANNEL, "not in channel");
        return;
      }
      leaveSilently();
    }
    RtmRelay.succeed(callback, null);
  }

  public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
    sendMessage(message, null, callback);
  }

  public void sendMessage(final RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
    final List<RtmChannel> others;
    final RtmChannelMember from;
    synchronized (RtmRelay.class) {
      if (client.userId == null) {
        RtmRelay.fail(callback, RtmClient.ERR_USER_NOT_LOGGED_IN, "not logged in");
        return;
      }
      if (memberId == null) {
        RtmRelay.fail(callback, MESSAGE_ERR_FAILURE, "not in channel");
        return;
      }
      if (message == null) {
        RtmRelay.fail(callback, MESSAGE_ERR_INVALID_MESSAGE, "invalid message");
        return;
      }
      others = RtmRelay.members(channelId);
      others.remove(this);
      from = new RtmChannelMember(memberId);
    }
    RtmRelay.succeed(callback, null);
    for (final RtmChannel other : others) {
      other.deliver(() -> other.listener.onMessageReceived(message, from));
    }
  }

  public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
    synchronized (RtmRelay.class) {
      if (client.userId == null) {
        RtmRelay.fail(callback, RtmClient.ERR_USER_NOT_LOGGED_IN, "not logged in");
        return;
      }
      if (memberId == null) {
        RtmRelay.fail(callback, GET_MEMBERS_ERR_NOT_IN_CHANNEL, "not in channel");
        return;
      }
      List<RtmChannelMember> members = new ArrayList<>();
      for (RtmChannel member : RtmRelay.members(channelId)) {
        members.add(new RtmChannelMember(member.memberId));
      }
      RtmRelay.succeed(callback, members);
    }
  }

  public void release() {
    synchronized (RtmRelay.class) {
      leaveSilently();
      client.createdChannels.remove(this);
    }
  }

  /** Takes this member out of the channel and tells the others; the caller holds the relay's lock. */
  void leaveSilently() {
    if (memberId == null) {
      return;
    }
    List<RtmChannel> list = RtmRelay.channels.get(channelId);
    if (list != null) {
      list.remove(this);
      if (list.isEmpty()) {
        RtmRelay.channels.remove(channelId);
      }
    }
    final RtmChannelMember left = new RtmChannelMember(memberId);
    memberId = null;
    final List<RtmChannel> others = RtmRelay.members(channelId);
    final int count = others.size();
    for (final RtmChannel other : others) {
      other.deliver(() -> {
        other.listener.onMemberLeft(left);
        other.listener.onMemberCountUpdated(count);
      });
    }
  }

  /** Hands an event to this member's listener on the main thread if it is still in the channel then. */
  void deliver(final Runnable event) {
    if (listener == null) {
      return;
    }
    RtmRelay.post(() -> {
      if (memberId != null) {
        event.run();
      }
    });
  }
}
