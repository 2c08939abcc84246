/*
 * Shows the device camera's live preview on a SurfaceView whose surface callbacks drive the
 * camera's life. surfaceCreated opens the camera, publishes it in CameraHolder.camera, starts a
 * portrait preview and an autofocus pass, and retries once with an orientation taken from the
 * configuration if setup throws; surfaceDestroyed stops and releases it. All instances share one
 * ShakeDetector held in a static field, and getCameraSize picks the preview size that best fits
 * the screen.
 */
package com.ev.live.rtm.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import camera.CameraHolder;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder surfaceHolder;
    public Camera camera;
    public Context context;

    public ShakeDetector shakeDetector;
    public static String TAG = CameraPreview.class.getName();

    /**
     * Every constructor funnels into init, so any way of creating the view registers the surface
     * callback.
     */
    public CameraPreview(Context context) { //定义了新的构造方法
        super(context);
        init(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Starts an autofocus pass with no callback; no picture is captured. With no camera it does
     * nothing, and errors are logged and dropped.
     */
    public final void takePhoto() {
        if (camera != null) {
            try {
                camera.autoFocus(null);
            } catch (Exception ignored) {
                Log.d(TAG, "takePhoto "+ignored);
            }
        }
    }

    public final void init(Context context) {
        this.context = context;
        surfaceHolder = getHolder();
        // Registering this view as callback is what makes surfaceCreated and surfaceDestroyed open
        // and release the camera.
        surfaceHolder.addCallback(this);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // 加速度传感器
        if (ShakeDetector.instance == null) {
            ShakeDetector.instance = new ShakeDetector(context.getApplicationContext());
        }
        shakeDetector = ShakeDetector.instance;
    }

    /**
     * Returns null when no camera is open or the camera reports no preview sizes.
     */
    public Camera.Size getCameraSize() {
        if (camera == null) return null;

        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int ScreenWidth = dm.widthPixels;
        int ScreenHeight = dm.heightPixels;

        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        Camera.Size bestSize = null;

        for (Camera.Size size : sizeList) {
            // Preview sizes are landscape while the screen is portrait, so width is matched
            // against screen height: a 1080x2400 screen matches only a 2400x1080 size.
            if (size.width ==  ScreenHeight && size.height == ScreenWidth){
                bestSize = size;
                break;
            }
        }
        if (bestSize == null) {
            // 没有完全匹配时取宽高比最接近的尺寸
            float wh = (float) ScreenHeight / ScreenWidth;
            float bestWh = Float.MAX_VALUE;
            for (Camera.Size size : sizeList) {
                float sizeWandH = (float) size.width / size.height;
                float newBestWh = Math.abs(wh - sizeWandH);
                if (newBestWh < bestWh) {
                    bestWh = newBestWh;
                    bestSize = size;
                }
            }
        }
        return bestSize;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        //获取camera对象
        CameraHolder.camera = null;
        try {
            // Opens the first back-facing camera; a failure or a missing camera leaves camera null
            // and the surface stays empty.
            CameraHolder.camera = Camera.open();
        } catch (Exception ignored) {

        }

        camera = CameraHolder.camera;

        if (camera != null) {
            try {
                //预览显示在传入的surfaceHolder上
                camera.setPreviewDisplay(surfaceHolder);
                // Fixed 90 degree rotation for a portrait preview.
                camera.setDisplayOrientation(90);
                camera.startPreview();

                takePhoto();
            } catch (Exception e) {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
                // Second attempt: picks 90 or 0 degrees from the current orientation and sets the
                // capture rotation to match. If this also throws, the camera is released and both
                // references are cleared.
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        camera.setDisplayOrientation(90);
                        parameters.setRotation(90);
                    } else {
                        camera.setDisplayOrientation(0);
                        parameters.setRotation(0);
                    }
                    camera.setParameters(parameters);

                    camera.startPreview();
                    takePhoto();
                } catch (Exception ignored) {
                    e.printStackTrace();
                    camera.release();
                    CameraHolder.camera = null;
                    camera = null;
                }


            }
        }
    }


    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {

    }


    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The view stays registered, so a later surface on this holder reopens the camera.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
