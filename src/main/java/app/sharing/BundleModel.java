/*
 * Parcelable base for models whose whole state is a single Bundle. A model is built from a
 * builder's Bundle, which is cloned so later top-level changes to the builder do not reach the
 * model. It can also be read back from a Parcel in the form writeToParcel writes.
 */
package app.sharing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public abstract class BundleModel<P extends BundleModel, E extends BundleModel.BundleBuilder> implements Parcelable {
    public final Bundle bundle;

    public BundleModel(BundleBuilder builder) {
        this.bundle = (Bundle) builder.bundle.clone();
    }

    public BundleModel(Parcel parcel) {
        this.bundle = parcel.readBundle(BundleBuilder.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeBundle(this.bundle);
    }

    public static abstract class BundleBuilder<M extends BundleModel, B extends BundleBuilder<M, B>> {
        public Bundle bundle = new Bundle();
    }
}
