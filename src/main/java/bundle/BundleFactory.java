package bundle;

import android.os.Bundle;

public final class BundleFactory {

    private BundleFactory() {
    }

    /** A new Bundle holding one string. */
    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle createBundle(String key, String value) {
        return create(key, value);
    }

    /** Appends the last value and the closing character, and gives the text built. */
    public static String finishWith(StringBuilder builder, String value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
