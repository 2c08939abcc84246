// Stands in for io.agora.rtm.RtmChannelMember of the Agora RTM SDK (not to be had here): a user in a channel.
package io.agora.rtm;

public class RtmChannelMember {
  private final String userId;

  RtmChannelMember(String userId) {
    this.userId = userId;
  }

  public String getUserId() {
    return userId;
  }
}
