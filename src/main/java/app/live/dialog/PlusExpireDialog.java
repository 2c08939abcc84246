/*
 * Shows the Plus-expiry popup: the constructor inflates the layout, wires the renew and close
 * buttons to onClick, optionally loads a large top image and logs an exposure event. The caller
 * sets info before the user taps renew, and renew opens the purchase screen with that order id
 * only when info is present. Both buttons end in dismiss, which also sets
 * CouponRemindManager.isDismissed and writes a log line.
 */
package app.live.dialog;

import app.util.CommonUtils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.Analytics;

import api.model.PopupInfo;

import com.ev.live.R;
import com.ev.live.template.CouponRemindManager;
import com.ev.live.ui.vip.PlusBuyActivity;

import app.live.util.LogUtils;

/**
 * Plus membership expired dialog with a renew entry.
 */
public final class PlusExpireDialog extends Dialog implements View.OnClickListener {
    public ImageView masterImage;
    public TextView titleView;
    /** Top decorative image. */
    public ImageView topImage;
    /** Host activity. */
    public Activity activity;
    /** Plus expiry info. */
    public PopupInfo info;

    /**
     * Creates Plus expire dialog.
     *
     * @param activity host activity
     */
    public PlusExpireDialog(Activity activity) {
        super(activity, R.style.dim_dialog);
        this.activity = activity;
        setContentView(R.layout.home_plus_expire_dialog);
        setCanceledOnTouchOutside(true);
        View renewBtn = findViewById(R.id.plus_dialog_renew);
        View closeBtn = findViewById(R.id.home_plus_close);
        renewBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        topImage = (ImageView) findViewById(R.id.plus_top_img);
        // The large top image is loaded only when large resources are enabled; otherwise the
        // layout's own image stays.
        if (CommonUtils.isLargeResEnabled()) {
            CommonUtils.loadLargeResImage(activity, "large_live_call_wait_img_5", topImage, true);
        }
        masterImage = (ImageView) findViewById(R.id.plus_master_img);
        titleView = (TextView) findViewById(R.id.plus_dialog_title);
        // Logged from the constructor, so there is one exposure event per dialog instance.
        Analytics.logEvent(null, "plus_reengage_popup_exp", true);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        CouponRemindManager.isDismissed = true;
        LogUtils.writeLogLine("live plus expire dialog dismiss ---");
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.home_plus_close) {
            dismiss();
            return;
        }
        if (viewId == R.id.plus_dialog_renew) {
            Analytics.logEvent(null, "plus_reengage_popup_renew_click", true);
            // If info was never set, no purchase screen opens but the dialog still closes.
            PopupInfo info = this.info;
            if (info != null) {
                PlusBuyActivity.launch(4, activity, info.orderId);
            }
            dismiss();
        }
    }
}
