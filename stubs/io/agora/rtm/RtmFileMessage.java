// Stands in for io.agora.rtm.RtmFileMessage of the Agora RTM SDK (not to be had here). The code only names it in
// listener signatures; the relay sends no file messages.
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {
  RtmFileMessage() {
    super(TYPE_RAW, null, "");
  }
}
