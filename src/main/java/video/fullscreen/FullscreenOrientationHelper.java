package video.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import app.util2.ScreenUtils;

import com.ev.live.ui.trend.widget.PostVideoView;

/**
 * Follows physical rotation through an OrientationEventListener and switches the card between its
 * inline size and a fullscreen landscape size.
 */
public final class FullscreenOrientationHelper {
    public CardView cardView;
    public Context context;
    public int orientation = 0;
    public OrientationEventListener orientationListener;
    public PostVideoView videoView;
    public int videoHeight;
    public int videoWidth;

    public FullscreenOrientationHelper(Context context, CardView cardView2, PostVideoView postVideoView) {
        this.cardView = cardView2;
        this.videoView = postVideoView;
        this.context = context;
        if (this.orientationListener == null) {
            // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
            OrientationEventListener listener = new OrientationEventListener(context, 3) {
                @Override
                public final void onOrientationChanged(int i) {
                    // -1 is ORIENTATION_UNKNOWN, reported when the device lies flat; it changes
                    // nothing.
                    if (i != -1) {
                        // Only 20-degree windows around 0, 90 and 270 act. Angles between them,
                        // and upside down (170 to 190), keep the last state.
                        if (i > 350 || i < 10) {
                            // The stored orientation stops the same state being reapplied on every
                            // sensor reading.
                            if (FullscreenOrientationHelper.this.orientation != 0) {
                                FullscreenOrientationHelper.this.orientation = 0;
                                FullscreenOrientationHelper.applyOrientation(FullscreenOrientationHelper.this, 0, context);
                                return;
                            }
                            return;
                        }
                        if (i <= 80 || i >= 100) {
                            if (i > 170 && i < 190) {
                                return;
                            }
                            if (i <= 260 || i >= 280) {
                                return;
                            }
                            if (FullscreenOrientationHelper.this.orientation != 270) {
                                FullscreenOrientationHelper.this.orientation = 270;
                                FullscreenOrientationHelper.applyOrientation(FullscreenOrientationHelper.this, 270, context);
                                return;
                            }
                            return;
                        }
                        if (FullscreenOrientationHelper.this.orientation != 90) {
                            FullscreenOrientationHelper.this.orientation = 90;
                            FullscreenOrientationHelper.applyOrientation(FullscreenOrientationHelper.this, 90, context);
                        }
                    }
                }
            };
            this.orientationListener = listener;
        }
        OrientationEventListener orientationEventListener = this.orientationListener;
        if (orientationEventListener != null && orientationEventListener.canDetectOrientation()) {
            this.orientationListener.enable();
        }
    }

    public static void applyOrientation(FullscreenOrientationHelper fullscreenOrientationHelper, int degrees, Context context) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE. Once landscape, only an upright reading (0)
        // leaves fullscreen; 90 and 270 do nothing.
        if (context.getResources().getConfiguration().orientation == 2) {
            if (degrees == 0) {
                // The context must be an Activity, or these casts throw.
                Activity activity = (Activity) context;
                // 1024 is FLAG_FULLSCREEN; -1 (SCREEN_ORIENTATION_UNSPECIFIED) hands rotation back
                // to the system.
                activity.getWindow().clearFlags(1024);
                activity.setRequestedOrientation(-1);
                fullscreenOrientationHelper.setFullscreen(false);
                return;
            }
            return;
        }
        ((Activity) context).getWindow().addFlags(1024);
        // Sensor angles grow opposite to display rotation: 270 maps to
        // SCREEN_ORIENTATION_LANDSCAPE (0) and 90 to REVERSE_LANDSCAPE (8).
        if (degrees == 270) {
            ((Activity) context).setRequestedOrientation(0);
        } else if (degrees == 90) {
            ((Activity) context).setRequestedOrientation(8);
        }
        fullscreenOrientationHelper.setFullscreen(true);
    }

    /**
     * The screen width becomes the card height in fullscreen and the card width inline. The longer
     * video side fills the other axis.
     */
    public final void setFullscreen(boolean z) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        if (z) {
            layoutParams.height = ScreenUtils.getScreenWidth(this.context);
            layoutParams.width = getFullscreenWidth();
        } else {
            layoutParams.width = ScreenUtils.getScreenWidth(this.context);
            layoutParams.height = getFullscreenWidth();
        }
        this.cardView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the longer side of the cached video size, e.g. 1080x608 gives 1080. Unlike the
     * screen-height fallback, a measured 0x0 returns 0, and the cache stays 0 so the next call
     * measures again.
     */
    public final int getFullscreenWidth() {
        int width = this.videoWidth;
        if (width != 0) {
            int height = this.videoHeight;
            if (height != 0) {
                return Math.max(width, height);
            }
        }
        PostVideoView postVideoView = this.videoView;
        if (postVideoView != null && postVideoView.titleContent != null) {
            View videoContainer = this.videoView.titleContent;
            this.videoWidth = videoContainer.getMeasuredWidth();
            View container = this.videoView.titleContent;
            this.videoHeight = container.getMeasuredHeight();
            return Math.max(this.videoWidth, this.videoHeight);
        }
        return ScreenUtils.getScreenHeight(this.context);
    }
}
