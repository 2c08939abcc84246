package imagetask;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.util2.AppUtils;

/** Loads an animated GIF into an image view, played loopCount times; skipped once the activity is gone. */
public final class GifLoadTask implements Runnable, RequestListener<GifDrawable> {
    public final int loopCount;
    public final Activity activity;
    public final String url;
    public final ImageView imageView;

    public GifLoadTask(int loopCount, Activity activity, String url, ImageView imageView) {
        this.loopCount = loopCount;
        this.activity = activity;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (AppUtils.isActivityAlive(activity)) {
            Glide.with(activity).asGif().load(url).listener(this).into(imageView);
        }
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        resource.setLoopCount(loopCount);
        return false;
    }
}
