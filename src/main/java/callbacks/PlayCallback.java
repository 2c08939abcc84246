package callbacks;

/**
 * The host screen of a VideoDialogFragment; when the video plays to its end the dialog hands the
 * host the follow-up (VideoPlayActivity opens the order rating).
 */
public interface PlayCallback {
}
