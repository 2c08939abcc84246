/*
 * Click handler for a photo row. When the adapter has a pick listener, it opens the picture
 * selector from that listener, cast to the camera activity, passing the tapped item. It then flips
 * the item's selected flag.
 */
package app.live.photo;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.ev.live.rtm.CameraActivity;
import com.ev.live.rtm.PictureSelectorActivity;

import media.model.MediaItem;

public final class PhotoClickListener implements View.OnClickListener {

    public final PhotoAdapter.PhotoViewHolder holder;
    public final MediaItem photo;

    public PhotoClickListener(PhotoAdapter.PhotoViewHolder holder, MediaItem photo) {
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        PhotoAdapter.PickListener listener = holder.adapter.listener;
        if (listener != null) {
            // The listener is the camera screen; open the picture selector from it
            MediaItem media = photo;
            ComponentActivity activity = (CameraActivity) listener;
            Intent intent = new Intent(activity, PictureSelectorActivity.class);
            if (media != null) {
                intent.putExtra("select_picture", media);
            }
            // The result returns to the activity under request code 1101.
            activity.startActivityForResult(intent, 1101);
        }
        // The flag is toggled even when no listener is set.
        photo.selected = !photo.selected;
    }
}
