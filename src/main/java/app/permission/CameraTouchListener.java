/*
 * Swipe detector on the camera screen that compares the Y where a touch went down with the last Y
 * seen while moving, and opens the picture selector on a long upward swipe.
 */
package app.permission;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.ev.live.rtm.CameraActivity;
import com.ev.live.rtm.PictureSelectorActivity;

import app.live.util.LogUtils;

public final class CameraTouchListener implements View.OnTouchListener {
    public final CameraActivity activity;

    public CameraTouchListener(@NonNull CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Actions 0, 1 and 2 are MotionEvent down, up and move.
        switch (event.getAction()) {
            case 0:
                // Both fields hold vertical positions: touchStartX gets the Y at touch-down,
                // touchStartY the latest move Y, starting from the down Y.
                this.activity.touchStartX = event.getY();
                this.activity.touchStartY = event.getY();
                break;
            case 1:
                // Example: down at 800 and last move at 600 gives dy -200, so the selector opens;
                // a downward drag of more than 25 px does nothing, and a touch without moves gives
                // 0.
                float dy = this.activity.touchStartY - this.activity.touchStartX;
                if (!(dy > 0.0F) || !(Math.abs(dy) > 25.0F)) {
                    dy = this.activity.touchStartY - this.activity.touchStartX;
                    // A long upward swipe opens the full picture selector
                    if (dy < 0.0F && Math.abs(dy) > 150.0F) {
                        activity.startActivityForResult(
                                new Intent(activity, PictureSelectorActivity.class), 1101
                        );
                        LogUtils.writeLogLine("collapse==");
                    }
                }
                break;
            case 2:
                this.activity.touchStartY = event.getY();
        }

        // Returning true consumes each event, which keeps the move and up events coming to this
        // listener.
        return true;
    }
}
