package app.live.photo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

public final class RoundedBitmapTarget extends n7.b_2 {
    public final AlbumFolderAdapter adapter;
    public final AlbumFolderAdapter.FolderViewHolder holder;

    public RoundedBitmapTarget(AlbumFolderAdapter adapter, ImageView view, AlbumFolderAdapter.FolderViewHolder holder) {
        super(view);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void f(Bitmap bitmap) {
        Resources resources = this.adapter.context.getResources();
        m3.e_2 drawable = new m3.e_2(resources, bitmap);
        // give the drawable a corner radius of 8
        if (drawable.g != 8.0F) {
            drawable.d.setShader(drawable.e);
            drawable.g = 8.0F;
            drawable.invalidateSelf();
        }

        this.holder.cover.setImageDrawable(drawable);
    }
}
