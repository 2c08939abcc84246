// Stands in for io.agora.rtc.video.VideoEncoderConfiguration of the Agora RTC SDK 3.x (its native libraries cannot
// load here): the encoder settings the code passes (nothing here reads them), with the presets it names.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
  public static final VideoDimensions VD_640x360 = new VideoDimensions();
  public static final VideoDimensions VD_840x480 = new VideoDimensions();

  public static class VideoDimensions {
  }

  public enum FRAME_RATE {
    FRAME_RATE_FPS_15
  }

  public enum ORIENTATION_MODE {
    ORIENTATION_MODE_FIXED_PORTRAIT
  }

  public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
      ORIENTATION_MODE orientationMode) {
  }
}
