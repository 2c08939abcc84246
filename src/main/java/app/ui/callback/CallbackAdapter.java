package app.ui.callback;

import app.ui.OkDialog;

import android.text.TextUtils;

import api.model.ShareParams;

import com.ev.live.real.call.user.rtm.LiveCallRtmHelper;
import com.ev.live.ui.coupon.CouponInviteActivity;
import com.ev.live.ui.detail.widget.DetailTabView;

import share2.ShareDialog;
import share2.ShareUtils;

import appcontext.AppContextHolder;

/**
 * One adapter serves several callback interfaces. What target must be depends on which method is
 * called: CouponInviteActivity for a share result, LiveCallRtmHelper for onOk, and the
 * MasterDetailViewHelper as a DetailTabView listener. A mismatched target fails with
 * ClassCastException.
 */
public final class CallbackAdapter implements OkDialog.OkListener, ShareDialog.ShareResultListener, DetailTabView.TabSelectListener {
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // share2.ShareDialog.ShareResultListener
    public final void onShareResult(String channel, boolean success) {
        CouponInviteActivity couponInviteActivity = (CouponInviteActivity) this.target;
        int defaultFlag = CouponInviteActivity.DEFAULT_FLAG;
        couponInviteActivity.getClass();
        // An empty share result ends here without showing the tip dialog or sharing.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        couponInviteActivity.showTipDialog();
        // The default channel and other channels use different invite link bases. Both share the
        // encoded referral value with the same final argument, 3.
        if (AppContextHolder.isDefaultChannel()) {
            ShareUtils.shortenAndShare(couponInviteActivity, "https://links.example/app_invite?share=", ShareParams.encodeReferralShare(channel), channel, 3);
        } else {
            ShareUtils.shortenAndShare(couponInviteActivity, "https://links.example/app_invite_other?share=", ShareParams.encodeReferralShare(channel), channel, 3);
        }
    }

    @Override // app.ui.OkDialog.OkListener
    public final void onOk() {
        ((LiveCallRtmHelper) this.target).activity.finish();
    }
}
