/*
 * Receives loaded media folders for the picture selector, takes its full picture list from the
 * first folder and refreshes the folder drop-down with all loaded folders.
 */
package app.permission;

import androidx.annotation.NonNull;

import com.ev.live.rtm.PictureSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import media.model.MediaFolder;
import media.model.MediaItem;
import media.model.MediaLoader;

import live.dialog.FolderPopupWindow;

public final class PictureListCallback implements MediaLoader.LoadCallback {
    public final PictureSelectorActivity activity;

    public PictureListCallback(@NonNull PictureSelectorActivity activity) {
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
            // As in ListLoadCallback, a shorter load keeps the current list, and the drop-down is
            // refreshed only when the list is replaced; its adapter takes the popup's mode before
            // the new folders are set.
            if (items.size() >= activity.pictureList.size()) {
                activity.pictureList = items;
                FolderPopupWindow popup = activity.dropDownPopup;

                popup.folderAdapter.mode = popup.mode;
                popup.folderAdapter.folders = folders;
                popup.folderAdapter.notifyDataSetChanged();
            }
        }
        if (activity.adapter != null) {
            if (activity.pictureList == null) {
                activity.pictureList = new ArrayList<>();
            }

            // Unlike the camera strip, the whole list is shown without a cap.
            activity.adapter.setItems(activity.pictureList);
        }
    }
}
