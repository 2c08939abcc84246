/*
 * Button callback for the master-setting confirm dialog. Both buttons dismiss it and cancel the
 * helper's disposable if there is one. Only the negative button then starts loading, the same
 * ending as the countdown reaching zero.
 */
package live.master.setting;

import app.ui.ConfirmDialog;

import com.ev.live.master.home.helper.MasterStateHelper;

public final class MasterSettingDialogCallback implements ConfirmDialog.ConfirmListener {
    public final MasterStateHelper helper;
    public final ConfirmDialog dialog;

    public MasterSettingDialogCallback(MasterStateHelper helper, ConfirmDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
        if (helper.disposable != null) {
            helper.disposable.cancel();
        }
        helper.startLoading();
    }

    @Override
    public final void onPositive() {
        dialog.dismiss();
        if (helper.disposable != null) {
            helper.disposable.cancel();
        }
    }
}
