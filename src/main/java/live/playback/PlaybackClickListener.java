/*
 * Click handler for the playback video view that only shows a toast saying this is a playback.
 */
package live.playback;

import android.view.View;

import app.util2.ToastUtil;

public final class PlaybackClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int i = PlaybackFragment.DEFAULT_VALUE;
        ToastUtil.showToast("This is a live session playback");
    }
}
