/*
 * Handles the two buttons of the link user's camera confirm dialog. Negative logs a click event
 * and dismisses the dialog, then either opens local video or sends the user to permission
 * settings. Positive only dismisses.
 */
package live.ui;

import analytics.Analytics;

import app.ui.ConfirmDialog;
import app.util5.PermissionHelper;

import com.ev.live.R;
import com.ev.live.real.feed.widget.LinkUserVideoView;

import androidx.core.content.ContextCompat;

public final class LinkUserActionListener implements ConfirmDialog.ConfirmListener {
   public final LinkUserVideoView view;

   public LinkUserActionListener(LinkUserVideoView view) {
      this.view = view;
   }

   @Override
   public void onNegative() {
      Analytics.trackEvent(LinkUserVideoView.baseBundleOf(this.view), "live_mc_u_turn_on_camera_click");
      this.view.confirmDialog.dismiss();
      // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when granted. Any other result
      // shows the settings dialog and the camera stays closed.
      if (ContextCompat.checkSelfPermission(this.view.activity, "android.permission.CAMERA") != 0) {
         PermissionHelper.showSettingDialog(this.view.activity, R.string.live_mic_camera_permission);
      } else {
         LinkUserVideoView.openLocalVideo(this.view);
      }

   }

   @Override
   public void onPositive() {
      this.view.confirmDialog.dismiss();
   }
}
