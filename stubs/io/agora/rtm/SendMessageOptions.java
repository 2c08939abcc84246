// Stands in for io.agora.rtm.SendMessageOptions of the Agora RTM SDK (not to be had here).
package io.agora.rtm;

public class SendMessageOptions {
  /** The relay keeps no messages: a message to a user who is not logged in fails either way. */
  public boolean enableOfflineMessaging;
}
