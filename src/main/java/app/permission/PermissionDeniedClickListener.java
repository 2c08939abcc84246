/*
 * Dialog click handler that shows the storage-permission-not-granted toast whichever button was
 * pressed.
 */
package app.permission;

import android.content.DialogInterface;

import com.ev.live.R;

import app.util2.ToastUtil;

public final class PermissionDeniedClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ToastUtil.show(R.string.load_storage_permission_not_granted);
    }
}
