/*
 * A dialog button handler that asks the system for the media permission chosen by
 * PermissionHelper, on behalf of the picture selector activity.
 */
package app.permission;

import android.content.DialogInterface;

import com.ev.live.rtm.PictureSelectorActivity;

import app.util5.PermissionHelper;

import androidx.core.app.ActivityCompat;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final PictureSelectorActivity activity;

    public PermissionRequestListener(PictureSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String[] permissions = new String[]{PermissionHelper.getMediaPermission()};
        // The activity receives the answer in onRequestPermissionsResult with request code 1003.
        ActivityCompat.requestPermissions(this.activity, permissions, 1003);
    }
}
