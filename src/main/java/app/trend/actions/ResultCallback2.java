/*
 * Shows a video's duration string in the owning PostVideoView's time label and makes the label
 * visible; the type field is stored but not read.
 */
package app.trend.actions;

import android.view.View;

import com.ev.live.ui.trend.widget.PostVideoView;
import com.ev.live.widget.CustomVideoView;

/**
 * callback is the PostVideoView whose time label shows the clip's duration.
 */
public final class ResultCallback2 implements CustomVideoView.TimeCallback {

    public final int type;
    public final Object callback;

    public ResultCallback2(final Object o, final int type2) {
        type = type2;
        callback = o;
    }

    @Override
    public final void setDuration(final String duration) {
        // callback must be a PostVideoView, or this cast throws.
        final PostVideoView videoView = (PostVideoView) callback;
        videoView.timeView.setText(duration);
        videoView.timeView.setVisibility(View.VISIBLE);
    }
}
