/*
 * Switches the camera screen from capture to result: the preview and options are hidden, the crop
 * view and result bar shown, and the captured bitmap placed in the crop view. It touches views, so
 * PreviewFrameHandler posts it to the UI thread.
 */
package app.permission;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.ev.live.rtm.CameraActivity;

public final class PreviewBitmapUpdater implements Runnable {
    public final CameraActivity activity;
    public final Bitmap bitmap;

    public PreviewBitmapUpdater(@NonNull CameraActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        activity.cameraPreview.setVisibility(View.GONE);
        activity.optionLayout.setVisibility(View.GONE);
        activity.cropImageView.setVisibility(View.VISIBLE);
        activity.resultLayout.setVisibility(View.VISIBLE);
        activity.cropImageView.setImageBitmap(bitmap);
    }
}
