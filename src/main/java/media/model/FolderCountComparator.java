/*
 * Orders MediaFolder objects by their fileCount field, largest first, for sorting folder lists;
 * both arguments are cast to MediaFolder.
 */
package media.model;

import java.util.Comparator;
import java.util.List;

/**
 * Orders folders by file count, largest first.
 */
public final class FolderCountComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        final MediaFolder f1 = (MediaFolder) o1;
        final MediaFolder f2 = (MediaFolder) o2;
        List<MediaItem> items1 = f1.getItems();
        List<MediaItem> items2 = f2.getItems();
        if (items1 == null || items2 == null) {
            return 0;
        }
        final int i1 = f1.fileCount;
        final int i2 = f2.fileCount;
        if (i1 == i2) {
            return 0;
        }
        // A folder with fewer files sorts later: counts 3 and 7 give 1, which puts the 7-file
        // folder first.
        return (i1 < i2) ? 1 : -1;
    }
}
