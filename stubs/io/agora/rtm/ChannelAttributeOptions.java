// Stands in for io.agora.rtm.ChannelAttributeOptions of the Agora RTM SDK (not to be had here).
package io.agora.rtm;

public class ChannelAttributeOptions {
  private final boolean enableNotificationToChannelMembers;

  public ChannelAttributeOptions(boolean enableNotificationToChannelMembers) {
    this.enableNotificationToChannelMembers = enableNotificationToChannelMembers;
  }

  public boolean getEnableNotificationToChannelMembers() {
    return enableNotificationToChannelMembers;
  }
}
