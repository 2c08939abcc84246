/*
 * Handles a tap on a photo cell in two steps. First, when the adapter has a select listener, it
 * updates the PictureSelectorActivity's selectedPhotos map, keyed by path. In normal mode the tap
 * toggles the photo and relabels the send button with the count; in limit mode it replaces the
 * selection with this photo and records it as selectedPicture. Then it updates the item's selected
 * flag, either moving a single mark tracked by selectedCount when selectMode is on, or toggling
 * the cell's overlay views directly.
 */
package app.live.photo;

import android.view.View;

import com.ev.live.R;
import com.ev.live.rtm.PictureSelectorActivity;

import media.model.MediaItem;

public final class PictureItemClickListener implements View.OnClickListener {
    public final PhotoAdapter2.PhotoViewHolder holder;
    public final MediaItem item;
    /**
     * Adapter position of item, used as the new selectedCount index in select mode.
     */
    public final int position;

    public PictureItemClickListener(PhotoAdapter2.PhotoViewHolder holder, MediaItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        PhotoAdapter2.PhotoSelectListener listener = this.holder.adapter.selectListener;
        if (listener != null) {
            MediaItem clicked = this.item;
            // The select listener must be a PictureSelectorActivity, otherwise this cast throws.
            PictureSelectorActivity activity = (PictureSelectorActivity)listener;
            if (clicked != null) {
                String path = clicked.path;
                if (!activity.limitMode) {
                    // toggle the clicked picture in the selection
                    if (activity.selectedPhotos.containsKey(path)) {
                        activity.selectedPhotos.remove(path);
                    } else {
                        activity.selectedPhotos.put(path, clicked);
                    }

                    activity.sendButton.setText(activity.getString(R.string.pic_send, "" + activity.selectedPhotos.size()));
                    // With one photo selected the button shows pic_send formatted with 1; after
                    // the last one is removed it falls back to pic_send_default.
                    if (activity.selectedPhotos.size() > 0) {
                        activity.sendButton.setText(activity.getString(R.string.pic_send, "" + activity.selectedPhotos.size()));
                    } else {
                        activity.sendButton.setText(R.string.pic_send_default);
                    }
                } else {
                    // only a single picture may be selected
                    activity.selectedPhotos.clear();
                    activity.selectedPhotos.put(path, clicked);
                    activity.sendButton.setText(R.string.pic_send_default);
                    activity.selectedPicture = clicked;
                }
            }
        }

        PhotoAdapter2.PhotoViewHolder viewHolder = this.holder;
        // This step runs even without a select listener, and item must not be null here because
        // both branches read its selected flag.
        if (viewHolder.adapter.selectMode) {
            if (!this.item.selected) {
                viewHolder = this.holder;
                // move the selection mark from the previous item to this one
                int previous = viewHolder.adapter.selectedCount;
                // An index outside the list, such as -1, is skipped, so only a valid previous
                // position is cleared.
                if (previous >= 0 && previous < viewHolder.adapter.items.size()) {
                    viewHolder.adapter.items.get(previous).selected = false;
                }

                // Tapping an item that is already selected does nothing in select mode, so the
                // mark can move but is never cleared.
                this.holder.adapter.items.get(this.position).selected = true;
                this.holder.adapter.selectedCount = this.position;
                viewHolder = this.holder;
                viewHolder.adapter.notifyDataSetChanged();
            }
        } else {
            MediaItem current = this.item;
            boolean selected = current.selected;
            selected = !selected;
            current.selected = selected;
            if (selected) {
                // 8 is View.GONE and 0 is View.VISIBLE, so a selected cell shows the mask and the
                // check image and hides the unselected mark.
                viewHolder.unselectImage.setVisibility(8);
                this.holder.maskView.setVisibility(0);
                this.holder.selectImage.setVisibility(0);
            } else {
                viewHolder.unselectImage.setVisibility(0);
                this.holder.maskView.setVisibility(8);
                this.holder.selectImage.setVisibility(8);
            }
        }

    }
}
