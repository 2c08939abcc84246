// Stands in for io.agora.rtm.RtmChannelListener of the Agora RTM SDK (not to be had here); the relay in RtmChannel calls it.
package io.agora.rtm;

import java.util.List;

public interface RtmChannelListener {
  void onMemberCountUpdated(int memberCount);

  void onAttributesUpdated(List<RtmChannelAttribute> attributes);

  void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);

  void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember);

  void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember);

  void onMemberJoined(RtmChannelMember member);

  void onMemberLeft(RtmChannelMember member);
}
