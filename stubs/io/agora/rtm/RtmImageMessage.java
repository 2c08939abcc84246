// Stands in for io.agora.rtm.RtmImageMessage of the Agora RTM SDK (not to be had here). The code only names it in
// listener signatures; the relay sends no image messages.
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {
  RtmImageMessage() {
    super(TYPE_RAW, null, "");
  }
}
