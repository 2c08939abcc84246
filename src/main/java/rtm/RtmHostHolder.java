package rtm;

import com.ev.live.widget.CustomVideoView;

import callbacks.DownloadCallback;

/**
 * Told when the video has been downloaded to a local file after streaming failed; the view then
 * plays that file.
 */
public final class RtmHostHolder implements DownloadCallback {
    public final CustomVideoView view;

    public RtmHostHolder(CustomVideoView view, int kind) {
        this.view = view;
    }

    @Override
    public void onDownloaded(String path) {
        view.post(() -> view.videoView.setVideoPath(path));
    }
}
