/*
 * Concrete drawable resource for any Drawable type, reporting the drawable's runtime class and an
 * estimated size.
 */
package app.image;

import android.graphics.drawable.Drawable;

public final class GenericDrawableResource extends DrawableResource<Drawable> {
    public GenericDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override // resource.Resource
    public final Class<Drawable> getResourceClass() {
        return (Class<Drawable>) this.drawable.getClass();
    }

    /**
     * Assumes 4 bytes per pixel, with a floor of 1. For example, 20×10 gives 800, while sizes of
     * -1 and 30 give -120, which is raised to 1.
     */
    @Override // resource.Resource
    public final int getSize() {
        int drawableBytes = this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight();
        return Math.max(1, drawableBytes * 4);
    }

    @Override // resource.Resource
    public final void recycle() {
    }
}
