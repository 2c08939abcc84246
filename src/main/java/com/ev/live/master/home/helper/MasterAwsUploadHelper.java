/*
 * Carries a video post through its S3 upload and the server call that follows it.
 * MasterWritePostsActivity sets videoPath and forbidState before starting a transfer, and transfer
 * states then arrive through onTransferStateChanged. On progress the bar is shown; on completion a
 * cover image is built from the video and the URL is posted with the text; on failure the
 * activity's submit state is reset. The server's reply goes into uploadLiveData, which is observed
 * for the activity's lifecycle. The lifecycle callbacks here do nothing.
 */
package com.ev.live.master.home.helper;

import app.util2.ToastUtil;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import text.StringUtils;

import api.model.BaseDto;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.ev.live.R;
import com.ev.live.master.home.MasterWritePostsActivity;

import appcontext.AppContextHolder;
import java.io.File;
import java.util.HashMap;

import app.upload.aws.S3Config;
import app.master2.AwsPostCallback;

import app.live.util.LogUtils;

import app.util5.FileUtils;
import app.util5.ApiClient;
import app.util5.ImageUtil;

import app.dispatch.Dispatcher;

public class MasterAwsUploadHelper implements DefaultLifecycleObserver, S3Config.UploadCallback {
    public MasterWritePostsActivity activity;
    public ProgressBar progressBar;
    public S3Config s3Client;
    /**
     * Receives the reply passed to AwsPostCallback. It is observed through a Dispatcher built with
     * this helper and 1.
     */
    public MutableLiveData<BaseDto> uploadLiveData = new MutableLiveData<>();
    public String videoPath;
    public String forbidState = "0";

    public MasterAwsUploadHelper(MasterWritePostsActivity masterWritePostsActivity, View view) {
        this.activity = masterWritePostsActivity;
        // Looked up in the given root view, which is the same post_progress bar the activity
        // shows.
        this.progressBar = (ProgressBar) view.findViewById(R.id.post_progress);
        this.uploadLiveData.observe(masterWritePostsActivity, new Dispatcher(this, 1));
    }

    public final void onTransferStateChanged(TransferState transferState, String url) {
        if (transferState == TransferState.IN_PROGRESS) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else if (transferState == TransferState.COMPLETED) {
            String path = this.videoPath;
            File file = null;
            // Kind 1 is MediaStore's MINI_KIND thumbnail. A null path or a null thumbnail leaves
            // file null, so the post is sent without a cover.
            Bitmap thumbnail = path != null ? ThumbnailUtils.createVideoThumbnail(path, 1) : null;
            if (thumbnail != null) {
                // The cover is written to postCover.jpg in the app files directory; if saving
                // fails, file stays null.
                String coverPath = StringUtils.buildString(new StringBuilder().append(FileUtils.getAppFilesDir()), File.separator, "postCover.jpg");
                if (ImageUtil.saveBitmap(thumbnail, coverPath, Bitmap.CompressFormat.JPEG)) {
                    file = FileUtils.toFileOrNull(coverPath);
                }
            }
            // The title is read from the activity's edit box at completion time, so text typed
            // during the upload is included.
            String title = this.activity.postEdit.getText().toString();
            String forbidState = this.forbidState;
            MutableLiveData<BaseDto> liveData = this.uploadLiveData;
            LogUtils.writeLogLine("live aws, masterPostVideo start");
            HashMap hashMap = new HashMap();
            hashMap.put("video_url", url);
            hashMap.put("title", title);
            hashMap.put("forbid_state", forbidState);
            hashMap.put("master_id", AppContextHolder.getUserId());
            ApiClient.postFile(hashMap, file, "image[]", "/Master/Moments/master_post_video_moments", new AwsPostCallback(liveData));
            LogUtils.writeLogLine("live aws, upload completed, url = " + url + " file = " + file);
        } else if (transferState == TransferState.FAILED) {
            // Clearing submitting lets the user submit again; the bar is reset to zero and hidden.
            this.activity.submitting = false;
            this.progressBar.setProgress(0);
            this.progressBar.setVisibility(View.GONE);
            ToastUtil.showToast(R.string.tips_post_fail, -1);
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
