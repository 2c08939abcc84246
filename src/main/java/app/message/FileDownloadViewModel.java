/*
 * Turns IM SDK callbacks for a file message into LiveData updates for observers of this view
 * model. UrlFetchCallback keeps a message and local path, and once the SDK yields a URL it posts
 * all three as one ImMessageInfo to result. DownloadCallback keeps the message and file name and
 * posts to progress: an error code and text on failure, an empty item on each tick, and the
 * message with its file name on completion. Both callbacks are inner classes, so each writes into
 * the LiveData of the instance that created it.
 */
package app.message;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import app.chat.ImMessageItem;
import app.chat.ImMessageInfo;

public final class FileDownloadViewModel extends ViewModel {
    public MutableLiveData<ImMessageInfo> result = new MutableLiveData<>();
    public MutableLiveData<ImMessageItem> progress = new MutableLiveData<>();

    public final class UrlFetchCallback implements V2TIMValueCallback<String> {
        public V2TIMMessage message;
        public String path;

        public UrlFetchCallback(V2TIMMessage message, String path) {
            this.message = message;
            this.path    = path;
        }

        @Override
        public void onError(int code, String msg) {

        }

        @Override
        public void onSuccess(String url) {
            result.setValue(new ImMessageInfo(message, path, url));
        }

    }

    public final class DownloadCallback implements V2TIMDownloadCallback {
        public String fileName;
        public V2TIMMessage message;

        public DownloadCallback(V2TIMMessage message, String fileName) {
            this.fileName = fileName;
            this.message  = message;
        }

        @Override
        public void onError(int code, String msg) {
            progress.setValue(new ImMessageItem(code, msg));
        }

        @Override
        public void onProgress(V2TIMElem.V2ProgressInfo info) {
            // The sizes are read but only an empty progress state is posted
            info.getCurrentSize();
            info.getTotalSize();
            // Every tick posts an identical empty item, so observers learn only that the download
            // is still running.
            progress.setValue(new ImMessageItem());
        }

        @Override
        public void onSuccess() {
            progress.setValue(new ImMessageItem(message, fileName));
        }

    }

}
