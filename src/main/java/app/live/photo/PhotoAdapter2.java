/*
 * Shows a grid of media items with a selection overlay and, for videos, a duration badge read from
 * the file. setItems replaces the list only when it differs element by element. onCreateViewHolder
 * stores the parent's context, which onBindViewHolder then uses for image loading, so binding
 * relies on a holder having been created first. Selection state lives on each MediaItem and is set
 * here when its path equals keyword.
 */
package app.live.photo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.ImageLoader;
import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.widget.ScaleImageView;

import media.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public final class PhotoAdapter2 extends RecyclerView.Adapter {
    public List<MediaItem> items = new ArrayList<>();
    public boolean selectMode;
    public String keyword;
    public PhotoSelectListener selectListener;
    public int selectedCount;
    public Context context;

    /**
     * Replaces the list only when the sizes differ or some pair of elements is unequal by equals.
     * Two equal-size lists with equal elements, including two empty lists, cause no refresh. The
     * new list is kept by reference, and a null src empties the grid because getItemCount treats
     * null as zero items.
     */
    public void setItems(List<MediaItem> src) {
        boolean same = false;
        if (items != null && src != null && items.size() == src.size()) {
            same = true;
            if (items.size() != 0) {
                int image1size = items.size();
                for (int index = 0; index < image1size; index++) {
                    final MediaItem item = items.get(index);
                    final MediaItem src1 = src.get(index);
                    if (!item.equals(src1)) {
                        same = false;
                        break;
                    }
                }
            }
        }
        if (!same) {
            items = src;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public PhotoAdapter2() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        final MediaItem item = this.items.get(pos);
        String filePath = item.path;
        // An empty title is replaced with a JPEG mime type and written back to the item. The title
        // field is read as a mime type, so untitled items count as images.
        if (TextUtils.isEmpty(item.title)) {
            item.title = "image/jpeg";
        }
        final String mimeType = item.title;
        if (!TextUtils.isEmpty(mimeType) && mimeType.contains("video")) {
            holder.videoMarkLayout.setVisibility(View.VISIBLE);
            int elapsedTime = 0;
            try {
                // One MediaMetadataRetriever, held in a static field of Analytics, is created
                // lazily and reused for every video row. The duration metadata is parsed as an
                // int. If the source cannot be read or the value is missing or not a number, the
                // stack trace is printed and 0 is used. The result is shown and stored on the
                // item.
                if (Analytics.retriever == null) {
                    Analytics.retriever = new MediaMetadataRetriever();
                }
                Analytics.retriever.setDataSource(filePath);
                elapsedTime = Integer.parseInt(Analytics.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception param) {
                param.printStackTrace();
            }
            holder.durationText.setText(com.bumptech.glide.manager.SessionHelper.formatDuration((long) elapsedTime));
            item.duration = (long) elapsedTime;
        } else {
            holder.videoMarkLayout.setVisibility(View.INVISIBLE);
        }
        // A path equal to keyword sets selected to true on the item itself, and nothing here sets
        // it back to false.
        if (item.path.equals(this.keyword)) {
            item.selected = true;
        }
        if (item.selected) {
            holder.unselectImage.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.VISIBLE);
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.unselectImage.setVisibility(View.VISIBLE);
            holder.maskView.setVisibility(View.GONE);
            holder.selectImage.setVisibility(View.GONE);
        }
        ImageLoader.displayImage(this.context, holder.photoImage, filePath);
        // The click listener receives the holder, item and position captured at this bind.
        holder.photoImage.setOnClickListener(new PictureItemClickListener(holder, item, pos));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context saved here is the one onBindViewHolder passes to ImageLoader.
        this.context = parent.getContext();
        View view = LayoutInflater.from(this.context).inflate(R.layout.photo_item_layout, parent, false);
        return new PhotoViewHolder(view);
    }

    public interface PhotoSelectListener {
    }

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final PhotoAdapter2 adapter = PhotoAdapter2.this;
        public ScaleImageView photoImage;
        public View unselectImage;
        public View maskView;
        public View selectImage;
        public View videoMarkLayout;
        public TextView durationText;

        public PhotoViewHolder(View view) {
            super(view);
            photoImage = view.findViewById(R.id.photo_item_img);
            unselectImage = view.findViewById(R.id.unselect_image);
            maskView = view.findViewById(R.id.mengceng);
            selectImage = view.findViewById(R.id.select_image);
            videoMarkLayout = view.findViewById(R.id.photo_video_mark_layout);
            durationText = view.findViewById(R.id.photo_video_duration);
        }
    }
}
