/*
 * Handles a tap on an album folder row. It marks that folder as the only one with hidden set,
 * refreshes the folder list, and makes the picture selector show the folder. The adapter's
 * listener must be a PictureSelectorActivity, whose title, photo adapter and drop-down popup are
 * updated in that order.
 */
package app.live.photo;

import android.view.View;

import com.ev.live.rtm.PictureSelectorActivity;

import java.util.Iterator;
import java.util.List;

import media.model.MediaFolder;
import media.model.MediaItem;

public final class AlbumFolderClickListener implements View.OnClickListener {
    public final AlbumFolderAdapter adapter;
    public final MediaFolder folder;

    public AlbumFolderClickListener(AlbumFolderAdapter adapter, MediaFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public final void onClick(View v) {
        AlbumFolderAdapter folderAdapter = this.adapter;
        // Without a listener the tap changes nothing, not even the selection marks.
        if (folderAdapter.listener != null) {
            Iterator<MediaFolder> iterator = folderAdapter.folders.iterator();
            while(iterator.hasNext()) {
                // Clearing every folder first leaves at most one row marked after the tap.
                iterator.next().hidden = false;
            }

            MediaFolder clicked = this.folder;
            clicked.hidden = true;
            folderAdapter.notifyDataSetChanged();
            AlbumFolderAdapter.AlbumFolderListener listener = this.adapter.listener;
            String name = clicked.name;
            List<MediaItem> items = clicked.getItems();
            // Any other AlbumFolderListener implementation would throw ClassCastException here.
            PictureSelectorActivity activity = (PictureSelectorActivity)listener;
            activity.titleView.setText(name);
            PhotoAdapter2 photoAdapter = activity.adapter;
            photoAdapter.setItems(items);
            activity.dropDownPopup.dismiss();
        }
    }
}
