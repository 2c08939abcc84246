/*
 * Turns a camera preview frame into a still picture. The preview size is read and the preview
 * stopped on the callback thread, then a new thread converts the frame to a bitmap, rotates it by
 * 90 degrees, stores it in capturedBitmap and posts PreviewBitmapUpdater to the UI thread.
 */
package app.permission;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import androidx.annotation.NonNull;

import com.ev.live.rtm.CameraActivity;

import java.io.ByteArrayOutputStream;

public final class PreviewFrameHandler implements Camera.PreviewCallback {
    public final CameraActivity activity;

    public PreviewFrameHandler(@NonNull CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreviewFrame(final byte[] data, Camera camera) {
        // The size is read before stopPreview so the worker knows the frame's width and height for
        // decoding.
        final Camera.Size previewSize = camera.getParameters().getPreviewSize();
        camera.stopPreview();

        Thread worker = new Thread(new Runnable() {
            @Override
            public final void run() {
                int width = previewSize.width;
                int height = previewSize.height;
                // The NV21 preview frame is turned into a bitmap through an in-memory JPEG
                YuvImage image = new YuvImage(data, 17, width, height, null);
                ByteArrayOutputStream stream = new ByteArrayOutputStream(data.length);
                Bitmap decoded;
                // If JPEG compression fails the bitmap is null, no rotation happens, and the
                // updater is still posted with null.
                if (!image.compressToJpeg(new Rect(0, 0, width, height), 100, stream)) {
                    decoded = null;
                } else {
                    byte[] jpeg = stream.toByteArray();
                    decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                }
                activity.capturedBitmap = decoded;
                Bitmap bitmap = activity.capturedBitmap;
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    // Rotating about the centre by 90 degrees swaps the sides: a 1280 x 720 frame
                    // becomes 720 x 1280.
                    matrix.setRotate(90.0F, (float) bitmap.getWidth() / 2.0F, (float) bitmap.getHeight() / 2.0F);

                    // Running out of memory during rotation is caught and the unrotated bitmap is
                    // kept.
                    try {
                        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        // The source is recycled only when a new bitmap was created, so the bitmap
                        // kept is not the one recycled.
                        if (bitmap != rotatedBitmap) {
                            bitmap.recycle();
                            bitmap = rotatedBitmap;
                        }
                    } catch (OutOfMemoryError e) {
                    }
                }
                activity.capturedBitmap = bitmap;

                activity.runOnUiThread(new PreviewBitmapUpdater(activity, activity.capturedBitmap));
            }
        });
        worker.start();
    }
}
