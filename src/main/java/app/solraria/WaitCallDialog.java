/*
 * Modal shown while the user waits for an incoming call, showing both avatars, the master's name
 * and a countdown from CountdownTimer. The call time, master name and image come from preferences
 * read during construction, so the order flow must write them before either constructor runs. The
 * back button dismisses the dialog and, when a listener is set, restores the WaitOrderHelper's
 * in-page wait bar for whatever is left of the three-minute window.
 */
package app.solraria;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ev.live.R;
import com.ev.live.ui.detail.helper.WaitOrderHelper;

import app.util2.ImageLoader;
import app.util2.PrefsHelper;

import waitorder.WaitOrderListener;

public final class WaitCallDialog extends Dialog implements View.OnClickListener {

  /**
   * A field initializer, so it is read once at construction; CountdownTimer measures the elapsed
   * time from it on each tick.
   */
  public long startTime = PrefsHelper.getLong("exotel_call_time");

  /**
   * Started by both constructors right after initViews.
   */
  public CountdownTimer timer = new CountdownTimer(this);
  public Context  context;
  /**
   * Null unless assigned. A non-null value must be a WaitOrderListener whose helper is a
   * WaitOrderHelper, because the back button casts both.
   */
  public WaitCallListener listener;

  public ImageView userHeadView;
  public ImageView masterHeadView;
  public TextView  tipsView;
  public TextView  timeCounterView;
  public TextView  backButton;

  public WaitCallDialog(FragmentActivity activity) {
    super(activity, R.style.dim_dialog);
    initViews(activity);
    timer.start();
  }

  public WaitCallDialog(Context context) {
    super(context, R.style.dim_dialog);
    initViews(context);
    timer.start();
  }

  public final void initViews(Context applicationContext) {
    this.context = applicationContext;
    setContentView(R.layout.wait_call_dialog_layout);
    setCanceledOnTouchOutside(true);
    backButton = findViewById(R.id.back_btn);
    userHeadView = findViewById(R.id.user_header_img);
    masterHeadView = findViewById(R.id.master_header_img);
    tipsView = findViewById(R.id.tips_tv);
    timeCounterView = findViewById(R.id.time_counter);
    TextView freeTipsView = findViewById(R.id.free_tips);
    TextView tips2View = findViewById(R.id.tips2);
    ImageLoader.load(applicationContext, com.bumptech.glide.manager.SessionHelper.getAvatar(), userHeadView);
    ImageLoader.load(applicationContext,
        PrefsHelper.getString("exotel_call_master_img"), masterHeadView);
      tipsView.setText(
          applicationContext.getString(R.string.tips_reveice_call) + " " + PrefsHelper.getString("exotel_call_master_name"));

      backButton.setOnClickListener(this);
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_btn:
        // Posted to the main looper, so the dismissal and the helper view updates run after this
        // click handler returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public final void run() {
              WaitCallDialog.this.dismiss();
            if (listener != null) {
              WaitOrderHelper helper = (WaitOrderHelper) ((WaitOrderListener) listener).helper;
              helper.waitCallLayout.setVisibility(View.VISIBLE);
                long callTime = PrefsHelper.getLong("exotel_call_time");
              // Inside 180,000 ms of the stored call time, the helper's bar is filled and its
              // callTimer restarts with the stored time and type; after that the bar is hidden.
              // For example, 100 s elapsed shows it and 200 s hides it.
              if (System.currentTimeMillis() - callTime < 180 * 1000) {
                helper.waitCallLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(PrefsHelper.getString("exotel_call_master_img"))) {
                    ImageLoader.load(helper.activity,
                        PrefsHelper.getString("exotel_call_master_img"), helper.masterHead);
                }
                helper.tipsTv.setText(
                    helper.activity.getResources().getString(R.string.tips_reveice_call) + " " + PrefsHelper.getString("exotel_call_master_name"));

                  helper.callTime = PrefsHelper.getLong("exotel_call_time");
                  helper.callType = PrefsHelper.getInt("exotel_call_type");

                  helper.callTimer.start();
              } else {
                helper.waitCallLayout.setVisibility(View.GONE);
              }
            }
          }
        });
        break;
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  public interface WaitCallListener {
  }
}
