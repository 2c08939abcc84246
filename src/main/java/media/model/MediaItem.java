/*
 * Describes one image or video: its path, type, MIME type, size, duration, orientation and
 * selection flags. It is Parcelable, so lists of items can be passed inside a MediaFolder or on
 * their own. The field order in writeToParcel and in the Parcel constructor must match exactly,
 * because Parcel data carries no field names.
 */
package media.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class MediaItem implements Parcelable {
    public String path; //路径
    public boolean cover;
    public int orientation; //方向
    public String mimeType; //类型
    public long duration; //时常
    public int position;
    public String displayName; //文件名称
    public boolean selected;
    public boolean checked;
    public int type;
    public String title;
    public boolean pinned;
    public int width;
    public int height;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof MediaItem)) {
            return false;
        }
        return TextUtils.isEmpty(path) || path.equals(((MediaItem) obj).path);
    }

    public MediaItem() {
    }

    /**
     * Stores url as path; fields this constructor does not take keep their defaults, such as false
     * and 0 or null.
     */
    public MediaItem(int type, long duration, String url, int width, int height, String title) {
        this.path = url;
        this.duration = duration;
        this.type = type;
        this.title = title;
        this.width = width;
        this.height = height;

    }

    /**
     * Reads 13 values in the order writeToParcel writes them; selected is not among them, so it
     * comes back false.
     */
    public MediaItem(Parcel in) {
        this.path = in.readString();
        this.mimeType = in.readString();
        this.displayName = in.readString();
        this.duration = in.readLong();
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        this.cover = in.readByte() != 0;
        this.checked = in.readByte() != 0;
        this.position = in.readInt();
        this.orientation = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.pinned = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings, longs, ints and byte-encoded booleans are interleaved here, so the read side has to
     * use the same type at each step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.mimeType);
        dest.writeString(this.displayName);
        dest.writeLong(this.duration);
        dest.writeByte(this.cover ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeInt(this.orientation);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }
}
