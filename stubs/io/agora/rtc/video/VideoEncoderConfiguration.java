// Stands in for io.agora.rtc.video.VideoEncoderConfiguration of the Agora RTC SDK 3.x (its native libraries cannot
// load here): the encoder settings the code passes, with the presets it names.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
  public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);
  public static final VideoDimensions VD_840x480 = new VideoDimensions(840, 480);

  public static class VideoDimensions {
    public int width;
    public int height;

    public VideoDimensions(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }

  public enum FRAME_RATE {
    FRAME_RATE_FPS_15(15);

    private final int value;

    FRAME_RATE(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  public enum ORIENTATION_MODE {
    ORIENTATION_MODE_FIXED_PORTRAIT
  }

  public VideoDimensions dimensions;
  public int frameRate;
  public int bitrate;
  public ORIENTATION_MODE orientationMode;

  public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
      ORIENTATION_MODE orientationMode) {
    this.dimensions = dimensions;
    this.frameRate = frameRate.getValue();
    this.bitrate = bitrate;
    this.orientationMode = orientationMode;
  }
}
