/*
 * Concrete BundleModel with a Parcelable CREATOR that rebuilds instances from a Parcel. The
 * builder adds nothing to the base Bundle, so callers fill its bundle directly before constructing
 * the model.
 */
package app.sharing;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public final class OpenGraphModel extends BundleModel<OpenGraphModel, OpenGraphModel.OpenGraphBuilder> {
    /**
     * Because the Creator is raw, createFromParcel returns Object rather than OpenGraphModel.
     */
    public static final Parcelable.Creator<OpenGraphModel> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new OpenGraphModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new OpenGraphModel[size];
        }
    };

    public OpenGraphModel(OpenGraphBuilder builder) {
        super(builder);
    }

    public OpenGraphModel(Parcel parcel) {
        super(parcel);
    }

    public static final class OpenGraphBuilder extends BundleModel.BundleBuilder<OpenGraphModel, OpenGraphBuilder> {
    }
}
