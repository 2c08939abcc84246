/*
 * Holds one media directory: its name, path, cover image, file count, display flags and its
 * MediaItem list. It is Parcelable so a folder and its items can travel in a Bundle or Intent. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, and the item
 * list is nested through MediaItem.CREATOR.
 */
package media.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class MediaFolder implements Parcelable {
    public String name; //目录名称
    public String folderPath;
    public int fileCount;
    public List<MediaItem> items = new ArrayList<>();
    public String coverPath;
    public boolean hidden;
    public int sortOrder;

    public MediaFolder() {

    }

    /**
     * Swaps a null list for a new empty one and keeps it, so callers can add items without a null
     * check.
     */
    public List<MediaItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Reads in the same order that writeToParcel writes; a change on one side must be made on the
     * other.
     */
    public MediaFolder(Parcel in) {
        this.name = in.readString();
        this.folderPath = in.readString();
        this.coverPath = in.readString();
        this.fileCount = in.readInt();
        this.sortOrder = in.readInt();
        // The boolean was written as one byte, 1 or 0.
        this.hidden = in.readByte() != 0;
        this.items = in.createTypedArrayList(MediaItem.CREATOR);
    }

    public static final Creator<MediaFolder> CREATOR = new Creator<MediaFolder>() {
        @Override
        public MediaFolder createFromParcel(Parcel in) {
            return new MediaFolder(in);
        }

        @Override
        public MediaFolder[] newArray(int size) {
            return new MediaFolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.folderPath);
        dest.writeString(this.coverPath);
        dest.writeInt(this.fileCount);
        dest.writeInt(this.sortOrder);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        // Each item is flattened with its own writeToParcel, to be read back by
        // createTypedArrayList in the constructor.
        dest.writeTypedList(this.items);
    }
}
