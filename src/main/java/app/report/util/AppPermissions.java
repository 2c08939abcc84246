/*
 * Groups the audio recording and camera permissions in one shared array.
 */
package app.report.util;

import android.Manifest;

public final class AppPermissions {

    public static String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

}
