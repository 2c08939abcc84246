package callbacks;

/**
 * The activity hosting a VideoDialogFragment; the fragment hands it the finished playback
 * (VideoPlayActivity opens the rating screen from there).
 */
public interface PlayCallback {
}
