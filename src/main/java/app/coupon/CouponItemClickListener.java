/*
 * Handles a tap on one row of a CouponTabAdapter. It checks that the coupon can be picked, pushes
 * the choice into the hosting CouponTabFragment, and moves the adapter's selection from the old
 * row to the new one. The `expired` flag on each Coupon serves as the selected mark that the row
 * binder reads.
 */
package app.coupon;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;


import app.birth.CommonUtils;
import app.coupon2.CouponTabFragment;
import app.live.util.LogUtils;
import app.util2.BackgroundExecutor;
import app.util2.ToastUtil;

import com.ev.live.R;

import java.util.List;

import rewards.Coupon;

public final class CouponItemClickListener implements View.OnClickListener {
    public final CouponTabAdapter adapter;
    public final int position;

    public CouponItemClickListener(CouponTabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        CouponTabAdapter adapter = this.adapter;
        int position = this.position;
        Coupon coupon = (Coupon) adapter.coupons.get(position);
        // Rows with an empty uuid, and adapters with no callback, ignore taps.
        if (TextUtils.isEmpty(coupon.uuid) || adapter.callback == null) {
            return;
        }
        int status = coupon.status;
        // Status 2 and 3 are the coupons the pager files under the used and expired tabs.
        if (status == 2 || status == 3) {
            ToastUtil.show(R.string.coupon_not_suitable);
            return;
        }

        LogUtils.writeLogLine("live coupon1, isSingle = " + adapter.single + " unit amount = " + adapter.unitAmount);
        boolean select = true;
        // A home-tab adapter never selects, so every tap that gets this far there ends in the
        // not-suitable toast. In single mode the coupon must fit the unit amount. Otherwise any
        // coupon is accepted.
        if (adapter.home) {
            select = false;
        } else if (adapter.single) {
            select = CommonUtils.isWithinCouponRange(adapter.unitAmount, coupon);
        }
        if (!select) {
            ToastUtil.show(R.string.coupon_not_suitable);
            return;
        }
        if (adapter.selectedIndex == position) {
            return;
        }
        CouponTabFragment fragment = (CouponTabFragment) adapter.callback;
        TextView moneyText = fragment.moneyText;
        if (moneyText != null) {
            moneyText.setText(coupon.title);
        }
        fragment.selectedCoupon = coupon;
        View applyButton = fragment.applyButton;
        if (applyButton != null) {
            applyButton.setBackgroundResource(R.drawable.coupon_code_enter_btn_bg);
        }

        // The old index is kept so its row can be unmarked and redrawn below.
        adapter.previousIndex = adapter.selectedIndex;
        adapter.selectedIndex = position;
        coupon.expired = true;
        adapter.selectedCouponCode = coupon.uuid;
        List coupons = adapter.coupons;
        if (coupons == null) {
            return;
        }
        if (adapter.previousIndex > -1 && coupons.size() > adapter.previousIndex) {
            ((Coupon) adapter.coupons.get(adapter.previousIndex)).expired = false;
            adapter.notifyItemChanged(adapter.previousIndex);
        }
        if (adapter.selectedIndex > -1) {
            // The new row is redrawn 100 ms later through BackgroundExecutor, after the old row's
            // change has been posted.
            BackgroundExecutor.getInstance().postDelayed(() -> adapter.notifyItemChanged(adapter.selectedIndex), 100L);
        }
    }
}
