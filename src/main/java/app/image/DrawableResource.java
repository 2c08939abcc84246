/*
 * Glide Resource base for drawables. It hands out fresh copies where it can and prepares bitmaps
 * for drawing once they are loaded.
 */
package app.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.gif.decoder.GifDrawable;

import app.util.CommonUtils;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        CommonUtils.checkNotNull(drawable);
        this.drawable = drawable;
    }

    /**
     * Each call returns a new drawable from the shared constant state, so callers do not share
     * per-instance state such as bounds. A drawable without constant state is returned as the same
     * instance every time.
     */
    @Override // Resource
    public final Object get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        if (constantState == null) {
            return this.drawable;
        }
        return constantState.newDrawable();
    }

    /**
     * Prepares the bitmap behind a BitmapDrawable, or the first frame of a GifDrawable, for
     * drawing; other drawable types are left untouched.
     */
    @Override // Initializable
    public void initialize() {
        T t = this.drawable;
        if (t instanceof BitmapDrawable) {
            ((BitmapDrawable) t).getBitmap().prepareToDraw();
        } else if (t instanceof GifDrawable) {
            ((GifDrawable) t).state.frameLoader.firstFrame.prepareToDraw();
        }
    }
}
