/*
 * Parcelable post holding a caption and an OpenGraphModel. The parcel holds the BasePost fields,
 * then the model as a Parcelable, then the caption. The constructor reads them in the same order
 * that writeToParcel writes them.
 */
package app.sharing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public final class OpenGraphPost extends BasePost<OpenGraphPost, Object> {
    public static final Parcelable.Creator<OpenGraphPost> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new OpenGraphPost(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new OpenGraphPost[size];
        }
    };
    public final String caption;
    public final OpenGraphModel openGraph;

    public OpenGraphPost(Parcel parcel) {
        super(parcel);
        OpenGraphModel.OpenGraphBuilder openGraphBuilder = new OpenGraphModel.OpenGraphBuilder();
        // A null model in the parcel yields an empty OpenGraphModel instead of a null field.
        BundleModel openGraphModel = (OpenGraphModel) parcel.readParcelable(OpenGraphModel.class.getClassLoader());
        if (openGraphModel != null) {
            openGraphBuilder.bundle.putAll((Bundle) openGraphModel.bundle.clone());
            // og:type is written again after putAll with the same value. If it was absent, the key
            // ends up present with a null value.
            String string = openGraphModel.bundle.getString("og:type");
            openGraphBuilder.bundle.putString("og:type", string);
        }
        this.openGraph = new OpenGraphModel(openGraphBuilder);
        this.caption = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(this.openGraph, 0);
        out.writeString(this.caption);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
