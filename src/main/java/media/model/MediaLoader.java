/*
 * Provides the pieces for querying images and videos from the MediaStore external files table: the
 * media-type filter, the column projection and the content URI. It also has helpers that group
 * files into folders and build a duration filter clause. The activity and loaderId fields only
 * store what the constructor receives.
 */
package media.model;

import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class MediaLoader {
    /**
     * Image and video type constants as strings, ready for use as selection arguments in a query.
     */
    public static final String[] MEDIA_TYPES = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

    public static final String[] PROJECTION = new String[]
            {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.WIDTH,
                    MediaStore.MediaColumns.HEIGHT,
                    MediaStore.MediaColumns.TITLE,


                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Video.Media.DURATION,
            };

    public static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
    public FragmentActivity activity;
    public int loaderId;

    /**
     * Lets a caller receive the grouped folder list after a load, and hears when loaded data is
     * reset.
     */
    public interface LoadCallback {
        void onLoaded(ArrayList<MediaFolder> data);

        void onReset();
    }

    public MediaLoader(FragmentActivity fragmentActivity, int loaderId) {
        this.activity = fragmentActivity;
        this.loaderId = loaderId;
    }

    /**
     * Groups files by the name of their parent directory, not its full path. For
     * "/sdcard/DCIM/Camera/a.jpg" it looks for a folder named "Camera" and, if there is none, adds
     * one with folderPath "/sdcard/DCIM/Camera" and the file as its cover.
     */
    public static MediaFolder findOrCreateFolder(MediaLoader loader, String path, ArrayList<MediaFolder> folders) {
        File folderFile = new File(path);
        File parentFile = folderFile.getParentFile();
        MediaFolder folder = null;
        // Two directories with the same name in different places end up in one folder.
        for (MediaFolder existing : folders) {
            if (existing.name.equals(parentFile.getName())) {
                return existing;
            }
        }
        if (folder == null) {
            folder = new MediaFolder();
            folder.name = parentFile.getName();
            folder.folderPath = parentFile.getAbsolutePath();
            folder.coverPath = path;
            folders.add(folder);
        }
        return folder;
    }

    /**
     * Negative durations are clamped to 0. With 0 the clause is "0 < duration and duration <=
     * 9223372036854775807", which is strict, while 500 gives "500 <= duration and …"; the fixed
     * locale keeps number formatting the same on every device.
     */
    public static String buildDurationSelection(MediaLoader loader, long duration) {
        long minDuration = duration;
        minDuration = Math.max(minDuration, 0);
        long maxDuration = Long.MAX_VALUE;
        return String.format(Locale.CHINA,
                "%d <%s duration and duration <= %d",
                Math.max(minDuration, 0),
                minDuration == 0 ? "" : "=",
                maxDuration);
    }

}
