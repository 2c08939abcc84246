/*
 * Runnable that shows the camera preview again; it can be run from any thread because the
 * visibility change is handed to the activity's UI thread.
 */
package app.permission;

import android.view.View;

import androidx.annotation.NonNull;

import com.ev.live.rtm.CameraActivity;

public final class CameraOverlayShowTask implements Runnable {
    public final CameraActivity activity;

    public CameraOverlayShowTask(@NonNull CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.cameraPreview.setVisibility(View.VISIBLE);
            }
        });
    }
}
