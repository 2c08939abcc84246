package app.live.dialog2;

import app.util2.BackgroundExecutor;
import app.util2.ImageLoader;

import android.graphics.drawable.Drawable;

import com.ev.live.real.feed.fragment.RealFragmentView;


/**
 * A cleared load does nothing. A ready drawable becomes the video grid background on the main
 * thread.
 */
public final class AvatarLoadCallback implements ImageLoader.LoadCallback {
    public final RealFragmentView fragmentView;

    public AvatarLoadCallback(RealFragmentView view) {
        fragmentView = view;
    }

    @Override
    public final void onLoadCleared() {
    }

    @Override
    public final void onDrawableReady(Drawable drawable) {
        BackgroundExecutor.getHandler().post(() -> fragmentView.videoGridLayout.setBackground(drawable));
    }
}
