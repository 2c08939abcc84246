/*
 * Switches an inline video card into landscape fullscreen and back as the device is physically
 * rotated. The constructor starts an OrientationEventListener that sorts sensor angles into 0, 90
 * and 270 and calls applyOrientation only when that bucket changes. applyOrientation sets window
 * flags and the requested orientation based on the current configuration, then resizes the card
 * through setFullscreen, which takes the long side from getFullscreenWidth.
 */
package video.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import app.util2.ScreenUtils;

import com.ev.live.ui.trend.widget.PostVideoView;

public final class FullscreenOrientationHelper {
    public CardView cardView;
    public Context context;
    /**
     * The last bucket acted on. Because it starts at 0, an upright phone triggers no call until it
     * first tilts into 90 or 270.
     */
    public int orientation = 0;
    public OrientationEventListener orientationListener;
    public PostVideoView videoView;
    /**
     * videoWidth and videoHeight stay 0 until getFullscreenWidth measures the view; a 0 in either
     * one forces a new measurement.
     */
    public int videoHeight;
    public int videoWidth;

    public FullscreenOrientationHelper(Context context, CardView cardView, PostVideoView videoView) {
        this.cardView = cardView;
        this.videoView = videoView;
        this.context = context;
        if (this.orientationListener == null) {
            OrientationEventListener listener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public final void onOrientationChanged(int angle) {
                    // ORIENTATION_UNKNOWN is reported when the device lies flat; it changes
                    // nothing.
                    if (angle != OrientationEventListener.ORIENTATION_UNKNOWN) {
                        // Bands: above 350 or below 10 is 0, 81 to 99 is 90, and 261 to 279 is
                        // 270. All other angles are ignored, including 170 to 190, so a phone
                        // tilted to 45 keeps its state.
                        if (angle > 350 || angle < 10) {
                            if (FullscreenOrientationHelper.this.orientation != 0) {
                                FullscreenOrientationHelper.this.orientation = 0;
                                FullscreenOrientationHelper.applyOrientation(FullscreenOrientationHelper.this, 0, context);
                                return;
                            }
                            return;
                        }
                        if (angle <= 80 || angle >= 100) {
                            if (angle > 170 && angle < 190) {
                                return;
                            }
                            if (angle <= 260 || angle >= 280) {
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
        // The listener is enabled only when a sensor can report orientation; otherwise no
        // automatic switching happens.
        if (orientationEventListener != null && orientationEventListener.canDetectOrientation()) {
            this.orientationListener.enable();
        }
    }

    /**
     * Decides from the activity's current configuration rather than from helper.orientation.
     * context must be an Activity, because it is cast without a check.
     */
    public static void applyOrientation(FullscreenOrientationHelper helper, int degrees, Context context) {
        // Once landscape, only an upright reading (0) leaves fullscreen; 90 and 270 do nothing.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (degrees == 0) {
                Activity activity = (Activity) context;
                // SCREEN_ORIENTATION_UNSPECIFIED hands rotation back to the system.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                helper.setFullscreen(false);
                return;
            }
            return;
        }
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sensor angles grow opposite to display rotation: 270 maps to
        // SCREEN_ORIENTATION_LANDSCAPE and 90 to REVERSE_LANDSCAPE.
        if (degrees == 270) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (degrees == 90) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
        helper.setFullscreen(true);
    }

    public final void setFullscreen(boolean fullscreen) {
        // Both dimensions are overwritten in each branch, so the MATCH_PARENT and WRAP_CONTENT
        // values never take effect. Fullscreen puts the screen width on the height and
        // getFullscreenWidth on the width; leaving fullscreen swaps them.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (fullscreen) {
            layoutParams.height = ScreenUtils.getScreenWidth(this.context);
            layoutParams.width = getFullscreenWidth();
        } else {
            layoutParams.width = ScreenUtils.getScreenWidth(this.context);
            layoutParams.height = getFullscreenWidth();
        }
        this.cardView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the larger video side, so a cached 1280 by 720 gives 1280. With no cached size it
     * measures videoView.titleContent, and with no view it falls back to the screen height.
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
            // Measured sizes come from the last layout pass. Before layout both are 0, so 0 is
            // returned and stored, and the next call measures again.
            this.videoWidth = videoContainer.getMeasuredWidth();
            View container = this.videoView.titleContent;
            this.videoHeight = container.getMeasuredHeight();
            return Math.max(this.videoWidth, this.videoHeight);
        }
        return ScreenUtils.getScreenHeight(this.context);
    }
}
