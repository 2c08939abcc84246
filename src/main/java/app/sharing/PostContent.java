/*
 * Parcelable post carrying a message, an Attachment and OpenGraphData after the BasePost fields.
 * writeToParcel writes the message, the attachment and openGraph in that order, and the
 * constructor reads them back in the same order.
 */
package app.sharing;

import android.os.Parcel;
import android.os.Parcelable;

public final class PostContent extends BasePost<PostContent, Object> {
    public static final Parcelable.Creator<PostContent> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new PostContent(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new PostContent[size];
        }
    };
    public Attachment attachment;
    public String message;
    public OpenGraphData openGraph;

    public PostContent(Parcel parcel) {
        super(parcel);
        this.message = parcel.readString();
        Attachment.Builder builder = new Attachment.Builder();
        // A null attachment in the parcel yields an empty Attachment, so this field is set to a
        // non-null value after unparceling.
        Attachment attachment = (Attachment) parcel.readParcelable(Attachment.class.getClassLoader());
        if (attachment != null) {
            // The entries are put into a fresh builder, and the attachment is rebuilt from it.
            builder.values.putAll(attachment.values);
        }
        this.attachment = new Attachment(builder);
        OpenGraphData.Builder builder3 = new OpenGraphData.Builder();
        // OpenGraphData is handled the same way: a null in the parcel gives an empty instance.
        OpenGraphData openGraphData = (OpenGraphData) parcel.readParcelable(OpenGraphData.class.getClassLoader());
        if (openGraphData != null) {
            builder3.values.putAll(openGraphData.values);
        }
        this.openGraph = new OpenGraphData(builder3);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.message);
        out.writeParcelable(this.attachment, 0);
        out.writeParcelable(this.openGraph, 0);
    }
}
