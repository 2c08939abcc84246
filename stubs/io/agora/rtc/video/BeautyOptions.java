// Stands in for io.agora.rtc.video.BeautyOptions of the Agora RTC SDK 3.x (its native libraries cannot load here).
package io.agora.rtc.video;

public class BeautyOptions {
  public BeautyOptions(int contrastLevel, float lightening, float smoothness, float redness) {
  }
}
