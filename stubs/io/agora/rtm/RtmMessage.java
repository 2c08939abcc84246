// Stands in for io.agora.rtm.RtmMessage of the Agora RTM SDK (not to be had here): a text or raw message made by
// RtmClient.createMessage.
package io.agora.rtm;

public class RtmMessage {
  static final int TYPE_TEXT = 1;
  static final int TYPE_RAW = 2;

  private final int messageType;
  private final byte[] rawMessage;
  private final String text;

  RtmMessage(int messageType, byte[] rawMessage, String text) {
    this.messageType = messageType;
    this.rawMessage = rawMessage;
    this.text = text;
  }

  /** 1 for a text message, 2 for a raw one (as RtmMessageType.TEXT / RAW). */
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
