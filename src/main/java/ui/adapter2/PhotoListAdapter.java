/*
 * Shows a list of photos taken from LinkItem entries. Each image is loaded from the item's
 * description field, and each photo gets a click listener. onCreateViewHolder stores the parent's
 * context and may resize the image. onBindViewHolder calls the holder's bind, which reads the item
 * from the adapter's list by position. bind relies on the context field, which is filled when the
 * holder is created, before it is ever bound.
 */
package ui.adapter2;

import app.util2.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.LinkItem;

import app.adapter.ClickListener;
import app.util2.ScreenUtils;

import com.ev.live.R;

import java.util.ArrayList;

public final class PhotoListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<LinkItem> items = new ArrayList();

    /**
     * Common base that lets onBindViewHolder bind by position without knowing the concrete holder
     * type.
     */
    public abstract class BasePhotoViewHolder extends RecyclerView.ViewHolder {
        public abstract void bind(int i);

        public BasePhotoViewHolder(View view) {
            super(view);
        }
    }

    public final class PhotoViewHolder extends BasePhotoViewHolder {
        public static final int PLACEHOLDER = 0;
        public final PhotoListAdapter outer = PhotoListAdapter.this;
        public ImageView photoView;

        public PhotoViewHolder(View view) {
            super(view);
            this.photoView = (ImageView) view.findViewById(R.id.master_photo_item_img);
        }

        @Override
        public final void bind(int i) {
            // Positions past the end are skipped, and the image keeps whatever it showed before.
            if (PhotoListAdapter.this.items != null && PhotoListAdapter.this.items.size() > i) {
                LinkItem linkItem = (LinkItem) PhotoListAdapter.this.items.get(i);
                ImageLoader.load(-1, PhotoListAdapter.this.context, this.photoView, linkItem.description);
                // A new listener is set on every bind, so a recycled holder reports its current
                // position.
                this.photoView.setOnClickListener(new ClickListener(i, 2, this));
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder basePhotoViewHolder, int i) {
        ((BasePhotoViewHolder) basePhotoViewHolder).bind(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.context = viewGroup.getContext();
        // Inflated with no parent, so the root's own layout attributes are not applied. The
        // image's params still come from its FrameLayout parent inside the layout, and the cast
        // below relies on that.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.master_detail_photo_list_item, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.master_photo_item_img);
        // With more than three photos, size items so that about 3.2 fit across the screen
        if (this.items != null && this.items.size() > 3) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // The width is the screen width minus 45dp, divided by 3.2. For example, 1080 px wide
            // with 45dp at 135 px gives 945 / 3.2 = 295 px. The height copies the width, making
            // the image square.
            layoutParams.width = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(45)) / 3.2f);
            layoutParams.height = layoutParams.width;
            imageView.setLayoutParams(layoutParams);
        }
        return new PhotoViewHolder(inflate);
    }
}
