// Stands in for io.agora.rtm.RtmMediaOperationProgress of the Agora RTM SDK (not to be had here). The code only names it
// in listener signatures; the relay moves no media.
package io.agora.rtm;

public class RtmMediaOperationProgress {
}
