package media.model;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.ev.live.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the phone's media for a MediaLoader once storage permission is granted: images (type 1),
 * videos (type 2) or both, newest first, grouped by directory. The first folder handed to the
 * callback holds every item; the directories follow, largest first.
 */
public final class PermissionCallback implements LoaderManager.LoaderCallbacks<Cursor> {
    public final MediaLoader loader;
    public final MediaLoader.LoadCallback callback;

    public PermissionCallback(MediaLoader loader, MediaLoader.LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String type = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String videoType = "(" + type + " AND " + MediaLoader.buildDurationSelection(loader, 0) + ")";
        String selection;
        String[] selectionArgs;
        if (loader.loaderId == 1) {
            selection = type + " AND " + MediaStore.MediaColumns.SIZE + ">0";
            selectionArgs = new String[]{MediaLoader.MEDIA_TYPES[0]};
        } else if (loader.loaderId == 2) {
            selection = videoType;
            selectionArgs = new String[]{MediaLoader.MEDIA_TYPES[1]};
        } else {
            selection = "(" + type + " OR " + videoType + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
            selectionArgs = MediaLoader.MEDIA_TYPES;
        }
        return new CursorLoader(loader.activity, MediaLoader.CONTENT_URI, MediaLoader.PROJECTION, selection, selectionArgs,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor data) {
        ArrayList<MediaFolder> folders = new ArrayList<>();
        MediaFolder all = new MediaFolder();
        if (data != null && data.moveToFirst()) {
            do {
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
                // title carries the MIME type: the post writer and the photo grid tell a video by it.
                MediaItem item = new MediaItem(mimeType != null && mimeType.startsWith("video") ? 2 : 1,
                        data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)), path,
                        data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)),
                        data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)),
                        mimeType);
                item.mimeType = mimeType;
                item.displayName = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
                MediaFolder folder = MediaLoader.findOrCreateFolder(loader, path, folders);
                folder.getItems().add(item);
                folder.fileCount++;
                all.getItems().add(item);
            } while (data.moveToNext());
        }
        if (!all.getItems().isEmpty()) {
            Collections.sort(folders, new FolderCountComparator());
            all.name = loader.activity.getString(R.string.album_all_media);
            all.coverPath = all.getItems().get(0).path;
            all.fileCount = all.getItems().size();
            folders.add(0, all);
        }
        callback.onLoaded(folders);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        callback.onReset();
    }
}
