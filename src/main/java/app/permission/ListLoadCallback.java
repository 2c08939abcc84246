/*
 * Receives loaded media folders for the camera screen, takes its picture list from the first
 * folder and hands at most ten pictures to the strip adapter.
 */
package app.permission;

import androidx.annotation.NonNull;

import com.ev.live.rtm.CameraActivity;

import java.util.ArrayList;
import java.util.List;

import media.model.MediaFolder;
import media.model.MediaItem;
import media.model.MediaLoader;

public final class ListLoadCallback implements MediaLoader.LoadCallback {
    public final CameraActivity activity;

    public ListLoadCallback(@NonNull CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onLoaded(ArrayList folders) {
        if (folders.size() > 0) {
            MediaFolder folder = (MediaFolder) folders.get(0);
            folder.hidden = true;
            List<MediaItem> items = folder.getItems();
            // The list is replaced only when the new one is at least as long, so a shorter load
            // keeps the current list.
            if (items.size() >= activity.pictures.size()) {
                activity.pictures = items;
            }
        }

        if (activity.pictureAdapter != null) {
            if (activity.pictures == null) {
                activity.pictures = new ArrayList<>();
            }

            // The camera strip shows at most the first ten pictures
            if (activity.pictures.size() > 10) {
                // subList is a view of the first ten: with 25 pictures, items 0 to 9 are shown.
                activity.pictureAdapter.setItems(activity.pictures.subList(0, 10));
            } else {
                activity.pictureAdapter.setItems(activity.pictures);
            }
        }
    }
}
