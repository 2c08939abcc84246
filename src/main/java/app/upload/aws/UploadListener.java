/*
 * TransferListener for one S3 upload that forwards state changes and errors to a
 * MasterAwsUploadHelper and drives its progress bar. The helper is stored as
 * S3Config.UploadCallback and cast back on each event, so only a MasterAwsUploadHelper can be
 * passed in. Folder and key build the file URL handed over with each state change.
 */
package app.upload.aws;

import app.live.util.LogUtils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.ev.live.master.home.helper.MasterAwsUploadHelper;

public final class UploadListener implements TransferListener {

    public final String folder;
    public final String key;
    public final S3Config.UploadCallback helper;

    public UploadListener(String folder, String key, MasterAwsUploadHelper helper) {
        this.folder = folder;
        this.key = key;
        this.helper = helper;
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        LogUtils.writeLogLine("live aws, onStateChanged, id = " + id + " state = " + state.toString());
        // folder is appended straight after the host, so it needs its own leading slash.
        String url = "https://uploads.example" + folder + "/" + key;
        ((MasterAwsUploadHelper) helper).onTransferStateChanged(state, url);
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        MasterAwsUploadHelper uploadHelper = (MasterAwsUploadHelper) helper;
        // 进度限制在2到95之间
        int progress = Math.max(Math.min((int) ((double) bytesCurrent / bytesTotal * 100.0), 95), 2);
        uploadHelper.progressBar.setProgress(progress);
    }

    @Override
    public void onError(int id, Exception ex) {
        ((MasterAwsUploadHelper) helper).onTransferStateChanged(TransferState.FAILED, null);
        // The helper has already been told FAILED with a null URL before the error is logged.
        LogUtils.writeLogLine("live aws, id = " + id + " ex = " + ex);
    }
}
