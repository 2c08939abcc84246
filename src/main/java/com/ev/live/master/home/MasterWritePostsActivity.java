/*
 * Lets a master write a post of text plus one picked image or one picked video, then submit it.
 * Media is picked through PictureSelectorActivity once read permissions are granted: images go to
 * ImageCompressTask, while a video's thumbnail, path and duration are shown directly. On submit, a
 * video is uploaded to S3 with TransferUtility, and MasterAwsUploadHelper creates the post when
 * the transfer completes; text or an image is posted at once through PostHandler and
 * ApiClient.postFile. The submitting flag blocks a second send while one is running, and an
 * analytics event is logged for each submit tap that passes the fast-click and busy checks.
 */
package com.ev.live.master.home;

import app.util2.BackgroundExecutor;
import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import format.CurrencyFormatter;

import analytics.Analytics;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.home.helper.MasterAwsUploadHelper;
import com.ev.live.rtm.PictureSelectorActivity;
import com.ev.live.ui.BaseActivity;
import com.google.common.collect.c0_2;

import appcontext.AppContextHolder;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import app.live.util.LogUtils;

import app.util5.FileUtils;
import app.util5.ApiClient;
import app.util5.PermissionHelper;

import androidx.core.app.ActivityCompat;

import app.master2.PostHandler;
import app.master2.PostResponseCallback;

import media.model.MediaItem;

import app.upload.aws.S3Config;
import app.upload.aws.UploadListener;

import app.master.home2.ImageCompressTask;
import app.master.home2.ProgressCountDownTimer;
import app.master.home2.TextLengthLimitWatcher;
import app.master.home2.WritePostsCallback;

import timer.CountDownTimer2;

public class MasterWritePostsActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public ImageView avatarView; // 图片
    public CheckBox disableCommentCheckBox; // 禁止评论复选框
    public View goNextButton;  // 确定
    public View headerBackView; // 返回
    /**
     * An empty or null value means no image. The pic_delete handler resets it to an empty string,
     * and a non-empty value makes is_image "1" in the analytics bundle.
     */
    public String imagePath; // 上传图片路径
    public EditText postEdit;
    public ProgressBar progressBar;
    public View photoVideoMarkLayout;
    public TextView durationText;
    /**
     * Started when a text or image post is sent and cancelled in onDestroy.
     */
    public ProgressCountDownTimer postPresenter;
    public View picDeleteView;
    public View rootView;
    /**
     * Set to true when a send starts. It is cleared here when a video size check fails, and by
     * MasterAwsUploadHelper when a transfer fails.
     */
    public boolean submitting = false;
    public MasterAwsUploadHelper uploadHelper;
    /**
     * A non-empty value sends a submit down the S3 video path instead of the text or image post.
     */
    public String videoPath;

    /** Opens the post writer; extras may be null. */
    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, MasterWritePostsActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results from the picker started with request code 1101 are handled; any other code,
        // or a null intent, is ignored.
        if (requestCode != 1101 || intent == null) {
            return;
        }
        // The picker returns a serializable map whose values are cast to MediaItem; a missing or
        // empty map ends handling here.
        Map map = (Map) intent.getSerializableExtra("select_photos");
        if (map == null || map.size() <= 0) {
            return;
        }
        for (String key : (Set<String>) map.keySet()) {
            MediaItem mediaItem = (MediaItem) map.get(key);
            if (mediaItem != null) {
                // The title carries the MIME type. A missing one is treated as "image/jpeg", so
                // untyped items take the image branch below.
                if (TextUtils.isEmpty(mediaItem.title)) {
                    mediaItem.title = "image/jpeg";
                }
                String mimeType = mediaItem.title;
                // Any type that does not contain "video", such as "image/png", counts as an image.
                // Compression is posted to the main-thread Handler, so it runs after this callback
                // returns, and the video badge is hidden.
                if (TextUtils.isEmpty(mimeType) || !mimeType.contains("video")) {
                    String path = mediaItem.path;
                    Handler handler = new Handler(Looper.getMainLooper());
                    ImageCompressTask imageCompressTask = new ImageCompressTask(this, path);
                    handler.post(imageCompressTask);
                    this.photoVideoMarkLayout.setVisibility(View.INVISIBLE);
                } else {
                    // For a type such as "video/mp4", the preview is loaded from the file path,
                    // videoPath is kept for submit, and the duration badge shows
                    // SessionHelper.formatDuration of mediaItem.duration.
                    ImageLoader.loadImage(this, this.avatarView, mediaItem.path);
                    this.videoPath = mediaItem.path;
                    this.photoVideoMarkLayout.setVisibility(View.VISIBLE);
                    this.durationText.setText(SessionHelper.formatDuration(mediaItem.duration));
                }
                // The delete control appears for either kind of media so the selection can be
                // cleared.
                this.picDeleteView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.go_next) {
            // Rapid repeat taps are dropped before the busy check, so a double tap neither sends
            // twice nor shows the wait toast.
            if (AppUtils.isFastClick()) {
                return;
            }
            if (this.submitting) {
                ToastUtil.showToast((int) R.string.master_post_wait_tips);
                return;
            }
            Bundle bundle = new Bundle();
            // "1" when comments are disabled and "0" otherwise; the value goes into the analytics
            // bundle and into the server request of whichever path runs.
            String forbidState = this.disableCommentCheckBox.isChecked() ? "1" : "0";
            bundle.putString("forbid_state", forbidState);

            // A video takes priority over text and image. The text is not sent here;
            // MasterAwsUploadHelper reads it as the title when the upload completes.
            if (!TextUtils.isEmpty(this.videoPath)) {
                this.submitting = true;
                // is_image "2" marks a video post in the analytics bundle.
                bundle.putString("is_image", "2");
                MasterAwsUploadHelper uploadHelper = this.uploadHelper;
                String path = this.videoPath;
                // The helper keeps forbidState so it can send it with the post request after the
                // transfer completes.
                uploadHelper.forbidState = forbidState;
                long fileSize = FileUtils.getFileSize(path);
                // Logged in whole mebibytes by integer division; for example, 5,767,168 bytes logs
                // 5.
                LogUtils.writeLogLine("live aws, video size = " + (((fileSize / 1024) / 1024)));
                // A size of zero is rejected, and submitting is released so another file can be
                // picked.
                if (fileSize == 0) {
                    this.submitting = false;
                    ToastUtil.showToast("Invalid file, please check");
                } else if (fileSize > 104857600) {
                    this.submitting = false;
                    ToastUtil.showToast("File should be less than 100M");
                } else {
                    // The S3Config is created once per helper and reused by later submits.
                    if (uploadHelper.s3Client == null) {
                        uploadHelper.s3Client = new S3Config();
                    }
                    uploadHelper.videoPath = path;
                    String userId = AppContextHolder.getUserId();
                    S3Config s3Config = uploadHelper.s3Client;
                    // The client is built only while enabled is false. After a successful build,
                    // enabled stays true and the same client serves later uploads; an exception
                    // leaves it false, so the next submit tries again.
                    if (!s3Config.enabled) {
                        try {
                            String ak = c0_2.l("UVVIc_fpc3GfB2MeRvya2kJ5S_PtV7VpWmcwHBSX05y");
                            String sk = c0_2.l("eUgs5KYroRufrOYTs360JagIjq-HUEgfMvs23UJq4ZD170MxzE3fABB7-0l5kZgH");
                            ClientConfiguration clientConfiguration = new ClientConfiguration();
                            // Gzip is turned on, and the client is bound to the AP_SOUTH_1 region.
                            clientConfiguration.setEnableGzip(true);
                            Region region = RegionUtils.getRegion(Regions.AP_SOUTH_1.getName());
                            s3Config.s3Client = new AmazonS3Client(new BasicAWSCredentials(ak, sk), region, clientConfiguration);
                            // The S3 address is a setting, the system property "ev.s3.endpoint" (unset: AWS's own), taken
                            // with path-style addresses (bucket in the path), as one host serves them.
                            if (System.getProperty("ev.s3.endpoint") != null) {
                                s3Config.s3Client.setEndpoint(System.getProperty("ev.s3.endpoint"));
                                s3Config.s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
                            }
                            s3Config.enabled = true;
                        } catch (Exception e) {
                            s3Config.enabled = false;
                        }
                    }
                    if (s3Config.enabled) {
                        // The upload starts only when the path and the user id are both non-empty.
                        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(userId)) {
                            TransferUtility.Builder builder = TransferUtility.builder();
                            Context context = BackgroundExecutor.appContext.getApplicationContext();
                            // TransferUtility needs both an S3 client and a context, so a missing
                            // one throws before build().
                            if (s3Config.s3Client == null) {
                                throw new IllegalArgumentException("AmazonS3 client is required please set using .s3Client(yourClient)");
                            }
                            if (context == null) {
                                throw new IllegalArgumentException("Context is required please set using .context(applicationContext)");
                            }
                            builder.transferUtilityOptions(new TransferUtilityOptions());
                            TransferUtility transferUtility = builder.s3Client(s3Config.s3Client).context(context).build();
                            // The key folder is "/master/<userId>/<year>_<month>_<day>". Calendar
                            // fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is
                            // zero-based, so index 2 becomes 3, and no field is zero-padded.
                            StringBuilder pathBuilder = new StringBuilder("/master/").append(userId).append("/");
                            Calendar instance = Calendar.getInstance();
                            instance.setTimeInMillis(System.currentTimeMillis());
                            String date = String.valueOf(String.valueOf(instance.get(1)) + "_" + (instance.get(2) + 1) + "_" + instance.get(5));
                            String folder = pathBuilder.append(date).toString();
                            // fileName first holds only the extension with its dot, so
                            // "/sdcard/a/clip.mp4" gives ".mp4"; a path with no dot gives null.
                            int lastIndexOf = path.lastIndexOf(".");
                            String fileName = lastIndexOf >= 0 ? path.substring(lastIndexOf) : null;
                            if (fileName != null) {
                                // The stored name is the current millis, then a random number from
                                // 0 to 999, then the extension; for example, 12345 and 42 with
                                // ".mp4" give "1234542.mp4".
                                fileName = "" + System.currentTimeMillis() + new Random().nextInt(1000) + fileName;
                            }
                            if (fileName == null) {
                                // With no extension the transfer is reported as failed at once,
                                // which resets the submit state and the progress bar in the
                                // helper.
                                uploadHelper.onTransferStateChanged(TransferState.FAILED, null);
                            } else {
                                // Uploaded with public-read access under the bucket path built
                                // from "guruji-posts" and the folder. UploadListener is given the
                                // folder, the name and the helper that handles the transfer
                                // states.
                                transferUtility.upload(CurrencyFormatter.buildBucketPath("guruji-posts", folder), fileName, new File(path), CannedAccessControlList.PublicRead).setTransferListener(new UploadListener(folder, fileName, uploadHelper));
                            }
                        }
                    }
                }
            } else {
                // Empty text with no image counts as an empty post: only a toast is shown, and
                // submitting stays false.
                if (TextUtils.isEmpty(this.postEdit.getText().toString()) && TextUtils.isEmpty(this.imagePath)) {
                    ToastUtil.showToast((int) R.string.tips_post_empty);
                } else {
                    this.submitting = true;
                    // The progress bar and the countdown timer start before the request is sent.
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.postPresenter.start();
                    File fileOrNull = FileUtils.toFileOrNull(this.imagePath);
                    // PostHandler is created on first use and then shared through its static
                    // instance.
                    if (PostHandler.instance == null) {
                        PostHandler.instance = new PostHandler();
                    }
                    PostHandler postHandler = PostHandler.instance;
                    String content = this.postEdit.getText().toString();
                    WritePostsCallback callback = new WritePostsCallback(this);
                    postHandler.getClass();
                    HashMap hashMap = new HashMap();
                    if (TextUtils.isEmpty(content)) {
                        content = "";
                    }
                    hashMap.put("content", content);
                    hashMap.put("forbid_state", forbidState);
                    // Sent under ApiClient.getBaseUrl() with the image, if any, as the "image[]"
                    // part. PostResponseCallback is given the handler and a WritePostsCallback for
                    // this activity.
                    ApiClient.postFile(hashMap, fileOrNull, "image[]", ApiClient.getBaseUrl() + "/Master/Moments/master_post_imagetext_moments", new PostResponseCallback(postHandler, callback));
                }
                // Set even when the empty-post toast was shown, because the event below is logged
                // either way.
                if (TextUtils.isEmpty(this.imagePath)) {
                    bundle.putString("is_image", "0");
                } else {
                    bundle.putString("is_image", "1");
                }
            }
            Analytics.logEvent(bundle, "twitter_guru_post");
        } else if (id == R.id.iv_avatar) {
            String[] readExtraPermission = {"android.permission.READ_EXTERNAL_STORAGE"};
            // On API level 33 and above, the separate image and video read permissions replace
            // READ_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= 33) {
                readExtraPermission = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
            }
            // With all permissions held, the picker opens with "limit" set and change_type 0, and
            // its result returns to onActivityResult under 1101. Otherwise permission request 1003
            // is made instead.
            if (PermissionHelper.hasAllPermissions(this, readExtraPermission)) {
                Intent intent = new Intent(this, PictureSelectorActivity.class);
                intent.putExtra("limit", true);
                intent.putExtra("change_type", 0);
                startActivityForResult(intent, 1101);
                return;
            }
            ActivityCompat.requestPermissions(this, readExtraPermission, 1003);
        } else if (id == R.id.activity_header_back) {
            finish();
        } else if (id == R.id.pic_delete) {
            // Both paths become empty strings, so the next submit takes the text path without an
            // image.
            this.imagePath = "";
            this.videoPath = "";
            this.photoVideoMarkLayout.setVisibility(View.INVISIBLE);
            this.avatarView.setImageBitmap(null);
            this.picDeleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtils.setLightStatusBar(this, false);
        setContentView(R.layout.activity_master_write_post);
        this.rootView = findViewById(R.id.master_post_root_view);
        this.disableCommentCheckBox = (CheckBox) findViewById(R.id.master_post_disable_comment);
        this.postEdit = (EditText) findViewById(R.id.post_edit);
        this.headerBackView = findViewById(R.id.activity_header_back); // back
        this.goNextButton = findViewById(R.id.go_next); // ok
        this.avatarView = (ImageView) findViewById(R.id.iv_avatar); // 图片
        this.progressBar = (ProgressBar) findViewById(R.id.post_progress);
        this.picDeleteView = findViewById(R.id.pic_delete);
        this.photoVideoMarkLayout = findViewById(R.id.photo_video_mark_layout);
        this.durationText = (TextView) findViewById(R.id.photo_video_duration);
        this.avatarView.setOnClickListener(this);
        this.headerBackView.setOnClickListener(this);
        this.goNextButton.setOnClickListener(this);
        this.picDeleteView.setOnClickListener(this);
        this.postEdit.requestFocus();
        this.postEdit.addTextChangedListener(new TextLengthLimitWatcher(this));
        this.postPresenter = new ProgressCountDownTimer(this);
        // The helper finds the same post_progress bar through rootView, and it is registered so it
        // follows this activity's lifecycle.
        this.uploadHelper = new MasterAwsUploadHelper(this, this.rootView);
        getLifecycle().addObserver(this.uploadHelper);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CountDownTimer2 countDownTimer2 = this.postPresenter;
        if (countDownTimer2 != null) {
            // Cancelled so the timer does not keep running against a destroyed activity.
            countDownTimer2.cancel();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
