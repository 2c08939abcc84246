// Stands in for io.agora.rtc.video.VideoCanvas of the Agora RTC SDK 3.x (its native libraries cannot load here):
// the view a user's video is bound to.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
  public static final int RENDER_MODE_HIDDEN = 1;

  public View view;
  public int uid;

  public VideoCanvas(View view, int renderMode, int uid) {
    this.view = view;
    this.uid = uid;
  }
}
