package tasks;

import com.ev.live.widget.CustomVideoView;

/**
 * Run on the IO executor once a local copy of the video exists: the view switches to that file on
 * its own thread. Kind 2 is the only kind the video view posts.
 */
public final class TypedRunnable implements Runnable {
    public final CustomVideoView view;
    public final String path;

    public TypedRunnable(int kind, CustomVideoView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void run() {
        view.post(() -> view.videoView.setVideoPath(path));
    }
}
