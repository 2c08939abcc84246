package app.util2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hands the outcome of a Glide image load to an ImageLoader.ImageCallback: the drawable when it
 * is ready, or the failure.
 */
public final class ImageTransformation implements RequestListener<Drawable> {
    public final ImageLoader.ImageCallback callback;

    public ImageTransformation(ImageLoader.ImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (callback != null) {
            callback.onImageFailed();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (callback != null) {
            callback.onImageLoaded(resource);
        }
        return false;
    }
}
