/*
 * Camera capture screen with a horizontal strip of gallery pictures. onCreate builds the views,
 * then starts the media loader, or first asks for the media and camera permissions. A tap on the
 * shutter grabs one preview frame through PreviewFrameHandler. A tap on send writes capturedBitmap
 * as a JPEG and returns its path with result code 1101. The back button restores the live preview.
 * onStart and onStop pair up to register and unregister the preview's ShakeDetector.
 */
package com.ev.live.rtm;

import app.util2.AppUtils;
import app.util2.StatusBarUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.rtm.camera.CameraPreview;
import com.ev.live.rtm.camera.ShakeDetector;
import com.ev.live.rtm.camera.ShakePhotoListener;
import com.ev.live.ui.BaseActivity;

import camera.CameraHolder;

import app.live.photo.PhotoAdapter;
import app.live.rtc.FeeUtils;
import app.permission.CameraOverlayShowTask;
import app.permission.CameraTouchListener;
import app.permission.ListLoadCallback;
import app.permission.PreviewFrameHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import media.model.MediaItem;
import media.model.MediaLoader;
import media.model.PermissionCallback;

import app.util5.FileUtils;
import app.util5.ImageUtil;
import app.util5.PermissionHelper;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.core.app.ActivityCompat;

public class CameraActivity extends BaseActivity
        implements View.OnClickListener, PhotoAdapter.PickListener {

    public static final int DEFAULT_FLAGS = 0;

    public CameraPreview cameraPreview;
    public ImageView cropImageView;
    public View optionLayout;
    public View resultLayout;

    public RecyclerView pictureList;
    public List<MediaItem> pictures = new ArrayList<>();
    public PhotoAdapter pictureAdapter;

    public float touchStartX;
    public float touchStartY;
    public MediaLoader permissionHelper;
    public Bitmap capturedBitmap;
    public String savedImagePath = "";
    public View emptyLayout;
    public View upArrow;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new MediaLoader(this, 1);
        init();
        // The media permission name comes from PermissionHelper. Both permissions are requested
        // together when either one is missing.
        boolean hasGalleryPermission = ContextCompat.checkSelfPermission(this, PermissionHelper.getMediaPermission()) == PackageManager.PERMISSION_GRANTED;
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!hasGalleryPermission || !hasCameraPermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{PermissionHelper.getMediaPermission(), Manifest.permission.CAMERA}, 10002);
        } else {
            MediaLoader loader = this.permissionHelper;
            ListLoadCallback callback = new ListLoadCallback(this);
            // With both permissions already granted the loader starts here. Otherwise
            // onRequestPermissionsResult starts it with the same MediaLoader id and a new
            // ListLoadCallback.
            LoaderManager.getInstance(loader.activity).initLoader(loader.loaderId, null, new PermissionCallback(loader, callback));
        }
    }

    public final void init() {
        setContentView(R.layout.activity_camera);
        StatusBarUtils.setLightStatusBar(this, false);
        getIntent().getIntExtra("take_type", 0);

        cameraPreview = findViewById(R.id.camera_preview);
        optionLayout = findViewById(R.id.ll_camera_option);
        resultLayout = findViewById(R.id.ll_camera_result);

        cropImageView = findViewById(R.id.crop_image_view);
        RelativeLayout fl = findViewById(R.id.fl_camera_option);

        pictureList = findViewById(R.id.picture_recyclerView);
        emptyLayout = findViewById(R.id.camera_empty_layout);
        upArrow = findViewById(R.id.up_arrow);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 0 is LinearLayoutManager.HORIZONTAL, so the pictures scroll sideways.
        linearLayoutManager.setOrientation(0);
        pictureList.setLayoutManager(linearLayoutManager);
        pictureAdapter = new PhotoAdapter();
        // Picks in the strip come back to this activity through PhotoAdapter.PickListener.
        pictureAdapter.listener = this;

        pictureList.setAdapter(pictureAdapter);
        // new Handler() binds to the looper of the thread calling onCreate, so the overlay task
        // runs there 300 ms later.
        new Handler().postDelayed(new CameraOverlayShowTask(this), 300);
        cameraPreview.setOnClickListener(this);

        findViewById(R.id.iv_camera_take).setOnClickListener(this);
        findViewById(R.id.send_image).setOnClickListener(this);
        findViewById(R.id.picture_left_back).setOnClickListener(this);

        emptyLayout.setOnClickListener(this);
        optionLayout.setOnTouchListener(new CameraTouchListener(this));
    }

    @Override
    public void onClick(View view){
        int viewId = view.getId();
        if (viewId == R.id.camera_empty_layout) {
            // Tapping the empty layout hides both the picture strip and its arrow. The
            // picture_left_back branch shows them again.
            upArrow.setVisibility(View.GONE);
            pictureList.setVisibility(View.GONE);
        } else if (viewId == R.id.camera_preview) {
            cameraPreview.takePhoto();
        } else if (viewId == R.id.iv_camera_take) {
            if (!AppUtils.isFastClick()) {
                Analytics.trackEvent(null, "chat_camera_shoot");
                // 禁用点击
                cameraPreview.setEnabled(false);
                // 获取相机camera并设置预览回调监听
                try {
                    Camera camera = CameraHolder.camera;
                    if (camera != null) {
                        // A one-shot preview callback receives only the next preview frame and is
                        // then cleared. This shutter uses CameraHolder.camera, while the back
                        // branch restarts cameraPreview.camera.
                        camera.setOneShotPreviewCallback(new PreviewFrameHandler(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewId == R.id.send_image) {
            Analytics.trackEvent(null, "chat_camera_send");
            File dir = FileUtils.toFileOrNull(FeeUtils.getGuruDir());
            // The directory must already be a directory or be created now. If not, the tap does
            // nothing and gives no feedback.
            if (dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs())) {
                // 拼接文件名
                savedImagePath = new StringBuffer()
                        .append(FeeUtils.getGuruDir()).append("camera")
                        .append("_").append(System.currentTimeMillis())
                        .append(".jpg").toString();
                // 保存Bitmap
                if (ImageUtil.saveBitmap(capturedBitmap, savedImagePath, Bitmap.CompressFormat.JPEG)) {
                    Map<String, String> map = new HashMap<>();
                    // The path is both key and value. This is the same "select_photos" map shape
                    // that onActivityResult forwards.
                    map.put(savedImagePath, savedImagePath);
                    Intent intent = new Intent();
                    intent.putExtra("select_photos", (Serializable) map);
                    setResult(1101, intent);
                    finish();
                }
            }
        } else if (viewId == R.id.picture_left_back) {
            // 开启点击
            cameraPreview.setEnabled(true);
            SurfaceHolder surfaceHolder = cameraPreview.surfaceHolder;
            if (surfaceHolder != null) {
                // The surface callback is added again and preview restarted before the views
                // switch back, so the preview shows a live image.
                surfaceHolder.addCallback(cameraPreview);
            }
            Camera camera = cameraPreview.camera;
            if (camera != null) {
                camera.startPreview();
            }
            pictureList.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            cameraPreview.setVisibility(View.VISIBLE);
            optionLayout.setVisibility(View.VISIBLE);
            cropImageView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            cameraPreview.takePhoto();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1101 is handled. A non-null result finishes this screen even when its
        // map is empty, but the result is only passed up when the map has entries.
        if (requestCode == 1101 && null != data) {
            Map<String, String> map = (Map<String, String>) data.getSerializableExtra("select_photos");
            if (map != null && map.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("select_photos", (Serializable) map);
                // The incoming data intent is returned as is, with result code 1101.
                setResult(1101, data);
            }
            finish();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (cameraPreview != null) {
            SurfaceHolder surfaceHolder = cameraPreview.surfaceHolder;
            if (surfaceHolder != null) {
                surfaceHolder.addCallback(cameraPreview);
            }

            ShakeDetector shakeDetector = cameraPreview.shakeDetector;
            if (shakeDetector != null) {
                // The detector's shake state, pending flag and last readings are cleared before it
                // is registered again, so readings from before onStop are not reused.
                shakeDetector.shakeState = 0;
                shakeDetector.shakePending = false;
                shakeDetector.lastX = 0;
                shakeDetector.lastY = 0;
                shakeDetector.lastZ = 0;

                // 3 is SensorManager.SENSOR_DELAY_NORMAL.
                shakeDetector.sensorManager.registerListener(shakeDetector, shakeDetector.accelerometer, 3);
                // The listener is attached after registration and detached before unregistration
                // in onStop.
                shakeDetector.listener = new ShakePhotoListener(cameraPreview);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (cameraPreview != null) {
            ShakeDetector shakeDetector = cameraPreview.shakeDetector;
            if (shakeDetector != null) {
                shakeDetector.listener = null;
                shakeDetector.sensorManager.unregisterListener(shakeDetector, shakeDetector.accelerometer);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        // granted starts false for an empty grantResults array. Any request code
        // reaches this check.
        for (int grantResult : grantResults) {
            // One denial makes the result false for good. For example, {GRANTED, DENIED} gives
            // true, then false.
            granted = granted && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        // If any permission is denied, the loader is never started and the strip stays unfilled.
        if (granted) {
            MediaLoader loader = this.permissionHelper;
            ListLoadCallback callback = new ListLoadCallback(this);
            LoaderManager.getInstance(loader.activity).initLoader(loader.loaderId, null, new PermissionCallback(loader, callback));
        }
    }

    // Storage checks run on class load; their results are not kept.
    static {
        String separator = File.separator;

        Uri FileUtils_shareUri = FileUtils.shareUri;

        boolean is_SDcard_writable = false;
        String sDStateString = Environment.getExternalStorageState();
        if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
            File SDFile = new File(Environment.getExternalStorageDirectory().getPath());
            is_SDcard_writable = SDFile.canWrite();
        }
        // Uses the external storage directory only when it is mounted and writable, and the data
        // directory otherwise.
        File SDCardPath = is_SDcard_writable ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        Objects.toString(SDCardPath);
    }
}
