/*
 * Dialog that presents a shared profile with a button to open it and a close icon. Callers fill
 * the public head and name views and set master and bundle after construction. The profile button
 * logs an event with bundle, opens MasterDetailActivity for master.masterId when master is set,
 * and dismisses in either case.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.ShareParams;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

import analytics.Analytics;

public final class ShareMasterDialog extends Dialog implements View.OnClickListener {

  public ImageView headImage;
  public TextView nameView;
  public View profileView;
  public View closeView;
  public ShareParams master;
  public Activity activity;
  public Bundle bundle;

  public ShareMasterDialog(Activity context) {
    super(context, R.style.dim_dialog);
    activity = context;
    setContentView(R.layout.share_master_dialog_layout);
    setCanceledOnTouchOutside(true);
    headImage = (ImageView) findViewById(R.id.master_head);
    nameView = (TextView) findViewById(R.id.master_name);
    TextView contentView = (TextView) findViewById(R.id.content);

    profileView = findViewById(R.id.goto_master_profile);
    closeView = findViewById(R.id.dialog_close);
    profileView.setOnClickListener(this);
    closeView.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.goto_master_profile: {
        Analytics.trackEvent(bundle, "main_u_popup_m_refer_invite_into_click");
        // Without master the click is still logged and the dialog still closes, but no screen
        // opens.
        if (master != null) {
          MasterDetailActivity.start(activity, master.masterId);
        }

        dismiss();
        break;
      }
      case R.id.dialog_close: {
        dismiss();
        break;
      }
    }
  }
}
