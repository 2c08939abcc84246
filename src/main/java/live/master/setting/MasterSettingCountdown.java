/*
 * Countdown that shows the remaining seconds in the master-setting confirm dialog's title. When
 * the count ends, it closes the dialog, starts loading and cancels the helper's disposable.
 */
package live.master.setting;

import app.ui.ConfirmDialog;

import com.ev.live.R;
import com.ev.live.master.home.helper.MasterStateHelper;

import timer.CountDownTimer2;

public final class MasterSettingCountdown extends CountDownTimer2 {
    public final ConfirmDialog dialog;
    public final MasterStateHelper helper;

    public MasterSettingCountdown(MasterStateHelper helper, ConfirmDialog dialog) {
        super(1000L);
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // The cast happens before the division, so 2500 ms gives 2 and a delta of 3; 5000 ms or
        // more gives zero or less and takes the finishing branch.
        int delta = 5 - (int) millisUntilFinished / 1000;
        if (delta > 0) {
            if (dialog != null) {
                String tip = helper.activity.getResources().
                        getString(R.string.tips_master_setting_online, delta + "");
                dialog.setTitleText(tip);
            }
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            helper.startLoading();
            helper.disposable.cancel();
        }
    }
}
