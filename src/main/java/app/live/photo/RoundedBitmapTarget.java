/*
 * Glide target that wraps each loaded cover bitmap in a RoundedBitmapDrawable before showing it in
 * an album folder row. The adapter supplies the Resources used to build the drawable, and the
 * holder's cover view receives it in place of BitmapImageViewTarget's plain bitmap display.
 */
package app.live.photo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public final class RoundedBitmapTarget extends BitmapImageViewTarget {
    public final AlbumFolderAdapter adapter;
    public final AlbumFolderAdapter.FolderViewHolder holder;

    public RoundedBitmapTarget(AlbumFolderAdapter adapter, ImageView view, AlbumFolderAdapter.FolderViewHolder holder) {
        super(view);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected final void setResource(Bitmap bitmap) {
        // The adapter's context, not the view's, provides the Resources, so the adapter needs a
        // usable context while loads are pending.
        Resources resources = this.adapter.context.getResources();
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        // give the drawable a corner radius of 8
        if (drawable.getCornerRadius() != 8.0F) {
            drawable.setCornerRadius(8.0F);
            drawable.invalidateSelf();
        }

        // The drawable is set directly on holder.cover, the same view passed to super, and the
        // parent's setResource is not called.
        this.holder.cover.setImageDrawable(drawable);
    }
}
