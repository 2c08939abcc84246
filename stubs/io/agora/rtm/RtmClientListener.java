// Stands in for io.agora.rtm.RtmClientListener of the Agora RTM SDK (not to be had here); the relay in RtmClient calls it.
package io.agora.rtm;

import java.util.Map;

public interface RtmClientListener {
  void onConnectionStateChanged(int state, int reason);

  void onMessageReceived(RtmMessage message, String peerId);

  void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId);

  void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId);

  void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId);

  void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId);

  void onTokenExpired();

  void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);
}
