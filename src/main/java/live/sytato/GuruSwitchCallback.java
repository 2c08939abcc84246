/*
 * Handles the confirm dialog for the guru switch. The positive button only closes the dialog. The
 * negative button maps the current master state to a new value and logs a switch-on or switch-off
 * event. It then sets the live type view and pushes that value into the view model's giftCount
 * before closing.
 */
package live.sytato;

import analytics.Analytics;

import com.ev.live.real.master.sytato.SytaToHelper;

import app.ui.ConfirmDialog;

public final class GuruSwitchCallback implements ConfirmDialog.ConfirmListener {
    public final SytaToHelper sytaToHelper;
    public final ConfirmDialog dialog;

    public GuruSwitchCallback(SytaToHelper sytaToHelper, ConfirmDialog dialog) {
        this.sytaToHelper = sytaToHelper;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        int state = SytaToMasterManager.getInstance().getMasterDto().masterState;
        int i = 21;
        boolean switchOn = false;
        // The mapping is 20→23 (off), 23→20 (on), 22→21 (on), 21→22 (off), and any other state→0
        // (off).
        if (state == 20) {
            i = 23;
        } else if (state == 23) {
            i = 20;
            switchOn = true;
        } else if (state != 22) {
            i = state == 21 ? 22 : 0;
        } else {
            switchOn = true;
        }
        String str = switchOn ? "livec_guru_switchon" : "livec_guru_switchoff";
        Analytics.logEvent(this.sytaToHelper.getEventParams(), str, true);
        // View state 2 stands for switched on, 1 for switched off.
        this.sytaToHelper.liveTypeView.setViewState(switchOn ? 2 : 1);
        this.sytaToHelper.viewModel.giftCount.setValue(i);
        this.dialog.dismiss();
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();
    }
}
