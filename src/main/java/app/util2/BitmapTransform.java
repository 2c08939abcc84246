package app.util2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hands the drawable of a finished Glide load to an ImageLoader.LoadCallback. A failed load hands
 * nothing on; Glide's own handling goes on in both cases.
 */
public final class BitmapTransform implements RequestListener<Drawable> {
    public final ImageLoader.LoadCallback callback;

    public BitmapTransform(ImageLoader.LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (callback != null) {
            callback.onDrawableReady(resource);
        }
        return false;
    }
}
