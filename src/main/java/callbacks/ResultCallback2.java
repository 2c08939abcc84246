package callbacks;

import app.util2.BackgroundExecutor;

/**
 * Shared callback object; {@code type} selects which target and action it serves.
 */
public final class ResultCallback2 implements DownloadCallback {
    public final int type;
    public final Object target;
    
    /**
     * Type 0 is the download path callback, the only one the app uses; the target must be a
     * VideoDialogFragment.
     */
    public ResultCallback2(Object target, int type) {
        this.type = type;
        this.target = target;
    }
    
    @Override
    public final void onDownloaded(String path) {
        // The path may arrive off the main thread, so DispatchTask type 0 sets the video URI on
        // the main thread.
        VideoDialogFragment fragment = (VideoDialogFragment) target;
        int defaultId = VideoDialogFragment.DEFAULT_ID;
        fragment.getClass();
        BackgroundExecutor.mainThread().execute(new DispatchTask(0, fragment, path));
    }
}
