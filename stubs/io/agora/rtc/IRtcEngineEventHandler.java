// Stands in for io.agora.rtc.IRtcEngineEventHandler of the Agora RTC SDK 3.x (its native libraries cannot load here):
// the callbacks the code overrides, empty as in the SDK, which RtcEngine calls on the main thread.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
  public static class ClientRole {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
  }

  public void onError(int err) {
  }

  public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
  }

  public void onConnectionStateChanged(int state, int reason) {
  }

  public void onUserJoined(int uid, int elapsed) {
  }

  public void onUserOffline(int uid, int reason) {
  }

  public void onTokenPrivilegeWillExpire(String token) {
  }

  public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
  }

  public void onLastmileQuality(int quality) {
  }

  public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
  }

  public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
  }

  public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
  }

  public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
  }

  public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
  }

  public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
  }
}
