/*
 * Invite dialog with a confirm text and a close icon, both handled in onClick. Confirm dismisses
 * the dialog and may open a further invite dialog through InviteHelper. Close may write invite
 * preferences before dismissing.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ev.live.R;

import appcontext.AppContextHolder;
import app.util2.PrefsHelper;
import app.util5.InviteHelper;

public final class InviteDialog extends Dialog implements View.OnClickListener {

  public Activity activity;
  public TextView titleView;
  public TextView contentView;

  /**
   * Both codes start at 1001, so the guarded branches in onClick run unless a caller changes one
   * of them.
   */
  public int currentCode = 1001;
  public int expectedCode = 1001;

  public InviteDialog(Activity context) {
    super(context, R.style.dim_dialog);
    activity = context;
    setContentView(R.layout.dialog_invite);
    setCanceledOnTouchOutside(true);
    View gotTv = findViewById(R.id.dialog_invite_got_tv);
    View closeIv = findViewById(R.id.dialog_invite_close_iv);
    titleView = (TextView) findViewById(R.id.dialog_invite_title_tv);
    contentView = (TextView) findViewById(R.id.invite_content);

    gotTv.setOnClickListener(this);
    closeIv.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.dialog_invite_got_tv: {
        dismiss();

        if (currentCode == expectedCode) {
          // No new dialog is opened when AppContextHolder reports the activity as finished.
          if (AppContextHolder.isActivityFinished(activity)) {
            return;
          }

          InviteHelper.showInviteDialog(activity, 0, false);
        }

        break;
      }
      case R.id.dialog_invite_close_iv: {
        if (currentCode == expectedCode) {
          PrefsHelper.putInt("inviteShowNum", 3);
          PrefsHelper.putString("inviteCode", "");
        }

        dismiss();
        break;
      }
      default: {
        break;
      }
    }
  }
}
