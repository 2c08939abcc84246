package live.ui;

import android.os.Bundle;

import analytics.Analytics;

import app.live.rtc.FeeUtils;
import app.model3.MicUser;
import app.ui.ConfirmDialog;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.real.feed.widget.MicLinkStateView_feed;

/**
 * The negative button ends the mic link; the positive button only closes the dialog.
 */
public final class MicLinkDialogListener implements ConfirmDialog.ConfirmListener {
   public final ConfirmDialog dialog;
   public final MicLinkStateView_feed view;

   public MicLinkDialogListener(MicLinkStateView_feed view, ConfirmDialog dialog) {
      this.view = view;
      this.dialog = dialog;
   }

   @Override
   public void onNegative() {
      // The master entry must be non-null here.
      MicUser micUser = this.view.fragment.micSeatState.getMasterDto();
      micUser.userState = 11;
      // One more than the billed minutes, e.g. chargedMinutes 2 gives 3. During debug, -1 gives 0.
      micUser.deductionCount = this.view.chargedMinutes + 1;
      this.view.micViewModel.micLocked.setValue(Boolean.FALSE);
      this.view.micViewModel.inviteUser.setValue(micUser);
      // The grace event is logged only when the link ends within the debug time of
      // `micUser.timeStamp`. Elapsed seconds are truncated to int.
      if ((int)(FeeUtils.currentServerTime() / 1000L - micUser.timeStamp) < this.view.micViewModel.helper.debugTime) {
         Bundle bundle = new Bundle();
         if (SessionHelper.isLoggedIn()) {
            bundle.putString("mic_user_id", SessionHelper.getUserId());
         }

         Analytics.trackBundleEvent(bundle, "ivec_grace_halfminute", true);
      }

      this.dialog.dismiss();
   }

   @Override
   public void onPositive() {
      this.dialog.dismiss();
   }
}
