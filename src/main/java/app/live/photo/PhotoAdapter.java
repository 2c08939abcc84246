/*
 * Recycler adapter for a grid of media items: each row loads the item's path into a scalable image
 * view and attaches a click listener bound to that holder and item. The context is captured from
 * the parent on each view creation and reused for image loading. setItems replaces the list only
 * when it differs.
 */
package app.live.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.ImageLoader;

import com.ev.live.R;
import com.ev.live.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

import media.model.MediaItem;

public final class PhotoAdapter extends RecyclerView.Adapter {

    public Context context;
    public PickListener listener;
    /**
     * This can become null through setItems, which getItemCount treats as an empty list.
     */
    public List<MediaItem> photos = new ArrayList<>();

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder keeps its owning adapter so listeners can reach the current list, context
         * and pick listener.
         */
        public final PhotoAdapter adapter = PhotoAdapter.this;
        public ScaleImageView photoView;

        public PhotoViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.photo_item_img);
        }
    }

    public void setItems(List<MediaItem> p) {
        // Any size difference, or a null on either side, forces a replacement and a full refresh.
        if (photos != null && p != null && photos.size() == p.size()) {
            // Skip the refresh when the new list holds equal items in the same order
            boolean same = true;
            for (int i = 0; i < photos.size(); i++) {
                if (!photos.get(i).equals(p.get(i))) {
                    same = false;
                    break;
                }
            }
            if (same) {
                return;
            }
        }
        // The caller's list is stored by reference, not copied.
        photos = p;
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        MediaItem media = holder.adapter.photos.get(position);
        final String imageUrl = media.path;
        ImageLoader.load(holder.adapter.context, holder.photoView, imageUrl);
        View.OnClickListener listener = new PhotoClickListener(holder, media);
        holder.photoView.setOnClickListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.camera_photo_item_layout, parent, false);
        return new PhotoViewHolder(view);
    }

    public interface PickListener {
    }
}
