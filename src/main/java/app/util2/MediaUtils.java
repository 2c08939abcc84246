/*
 * Thin wrappers over platform calls: a permission check returning the platform's granted or denied
 * code, and setting a media description's URI.
 */
package app.util2;

import android.content.Context;
import android.media.MediaDescription;
import android.net.Uri;

public final class MediaUtils {

    public static int hasUpdateDeviceStatsPermission(Context context) {
        return context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
    }

    public static void setMediaDescriptionUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }
}
