/*
 * Shows a coupon reminder dialog whose check button opens the coupon screen and whose close button
 * dismisses it. Both paths end in dismiss, which marks the reminder as dismissed. It logs an exit
 * analytics event only when the coupon screen was not opened; couponClaimed carries that fact from
 * onClick to dismiss.
 */
package live.ui2;

import analytics.Analytics;
import app.util2.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.ev.live.template.CouponRemindManager;
import com.ev.live.ui.coupon.CouponActivity;
import com.ev.live.ui.coupon.widget.CouponSingleView;

import app.live.util.LogUtils;

public final class CouponDialog extends Dialog implements View.OnClickListener {
    public TextView numView;
    public boolean couponClaimed;
    public CouponSingleView couponView;
    public Context context;

    /**
     * Takes an Activity because onClick later casts context back to Activity to start the coupon
     * screen.
     */
    public CouponDialog(final Activity context) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.setContentView(R.layout.home_coupon_dialog_layout);
        this.setCanceledOnTouchOutside(true);
        final View viewById = this.findViewById(R.id.home_coupon_check);
        final View viewById2 = this.findViewById(R.id.home_coupon_close);
        viewById.setOnClickListener(this);
        viewById2.setOnClickListener(this);
        final TextView textView = (TextView) this.findViewById(R.id.home_coupon_dialog_title);
        this.numView = (TextView) this.findViewById(R.id.home_coupon_dialog_num);
        this.couponView = (CouponSingleView) this.findViewById(R.id.home_coupon_dialog_coupon);

    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // couponClaimed is set in onClick before dismiss runs, so a conversion is not also counted
        // as an exit.
        if (!couponClaimed) {
            Bundle b = new Bundle();
            b.putInt("source", 0);
            Analytics.logEvent(b, "popup_general_exit");
        }
        // Set on every dismiss, claimed or not, including the cancel from a tap outside the
        // dialog.
        CouponRemindManager.isDismissed = true;
        LogUtils.writeLogLine("live coupon dismiss ---");
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.home_coupon_check: {
                // A click that AppUtils.isFastClick reports as too fast does nothing and leaves
                // the dialog open.
                if (!AppUtils.isFastClick()) {
                    this.couponClaimed = true;
                    CouponActivity.start((Activity) this.context, null);
                    Bundle b = new Bundle();
                    b.putInt("source", 0);
                    Analytics.logEvent(b, "popup_general_conversion");
                    this.dismiss();
                    break;
                }
                break;
            }
            case R.id.home_coupon_close: {
                this.dismiss();
                break;
            }
        }
    }
}
