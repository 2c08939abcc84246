/*
 * Reports image load results back to a ReloadImageView. Success hides the reload icon. Failure
 * clears the loading flag and, while retryCount is below 2, queues a DispatchRunnable on the
 * background executor.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.util2.BackgroundExecutor;

import com.bumptech.glide.load.engine.GlideException;
import com.ev.live.widget.ReloadImageView;

import imageload.ImageLoadListener;

import master.home.DispatchRunnable;

public final class ReloadImageListener extends ImageLoadListener<Drawable> {
    public final ReloadImageView imageView;

    public ReloadImageListener(ReloadImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onLoaded(Object drawable) {
        // loading becomes true on success and false on failure, so it records whether the last
        // load succeeded.
        imageView.loading = true;
        imageView.reloadIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onLoadFailed(GlideException e) {
        imageView.loading = false;
        // For example, retryCount 0 or 1 queues a retry, while 2 or more schedules nothing and
        // leaves the reload icon as it was.
        if(imageView.retryCount < 2) {
            BackgroundExecutor.getExecutor().execute(new DispatchRunnable(this, 4));
        }
    }
}
