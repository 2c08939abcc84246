package rtm;

import com.ev.live.widget.CustomVideoView;

import callbacks.DownloadCallback;

/**
 * Told when the video has been downloaded to a local file after streaming failed; the view then
 * plays that file.
 */
public final class RtmHostHolder implements DownloadCallback {
    public final CustomVideoView view;
    public final int kind;

    public RtmHostHolder(CustomVideoView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onDownloaded(String path) {
        view.post(() -> view.videoView.setVideoPath(path));
    }
}
