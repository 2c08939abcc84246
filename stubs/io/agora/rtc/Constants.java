// Stands in for io.agora.rtc.Constants of the Agora RTC SDK 3.x (io.agora.rtc:full-sdk needs its native libraries,
// which cannot load here); the values are the SDK's.
package io.agora.rtc;

public class Constants {
  public static final int AUDIO_PROFILE_DEFAULT = 0;
  public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
  public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
  public static final int CLIENT_ROLE_BROADCASTER = 1;
  public static final int CLIENT_ROLE_AUDIENCE = 2;
  public static final int STREAM_FALLBACK_OPTION_AUDIO_ONLY = 2;
}
