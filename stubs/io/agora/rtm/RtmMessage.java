// Stands in for io.agora.rtm.RtmMessage of the Agora RTM SDK (not to be had here): a raw message (with a description
// as its text) made by RtmClient.createMessage.
package io.agora.rtm;

public class RtmMessage {
  static final int TYPE_RAW = 2;

  private final int messageType;
  private final byte[] rawMessage;
  private final String text;

  RtmMessage(int messageType, byte[] rawMessage, String text) {
    this.messageType = messageType;
    this.rawMessage = rawMessage;
    this.text = text;
  }

  /** 2 for a raw message (as RtmMessageType.RAW). */
  public int getMessageType() {
    return messageType;
  }

  /** The text, or the description given with a raw message. */
  public String getText() {
    return text;
  }

  public byte[] getRawMessage() {
    return rawMessage == null ? new byte[0] : rawMessage.clone();
  }
}
