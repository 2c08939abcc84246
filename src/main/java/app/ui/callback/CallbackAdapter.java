package app.ui.callback;

import app.ui.OkDialog;

import accessibility.TouchExplorationStateChangeListener;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.b_2;
import androidx.fragment.app.k0_2;

import api.model.ShareParams;

import com.ev.live.real.call.user.rtm.LiveCallRtmHelper;
import com.ev.live.ui.coupon.CouponInviteActivity;
import com.ev.live.ui.detail.widget.DetailTabView;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.search.SearchBar;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher;
import com.stripe.android.paymentsheet.PaymentSheetViewModel;
import com.stripe.android.paymentsheet.paymentdatacollection.polling.PollingActivity;

import integrity.IntegrityNonce;
import integrity.IntegrityTokenProvider;

import share2.ShareDialog;
import share2.ShareUtils;

import appcontext.AppContextHolder;
import topics.TopicOperation;
import topics.TopicSubscriber;

/**
 * One adapter serves several callback interfaces. What target must be depends on which method is
 * called, and for then() also on kind. A mismatched target fails with ClassCastException.
 */
public final class CallbackAdapter implements OkDialog.OkListener, ShareDialog.ShareResultListener, DetailTabView.TabSelectListener, TouchExplorationStateChangeListener, SuccessContinuation, b_2, k0_2 {
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // share2.ShareDialog.ShareResultListener
    public final void onShareResult(String str, boolean z) {
        CouponInviteActivity couponInviteActivity = (CouponInviteActivity) this.target;
        int defaultFlag = CouponInviteActivity.DEFAULT_FLAG;
        couponInviteActivity.getClass();
        // An empty share result ends here without showing the tip dialog or sharing.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        couponInviteActivity.showTipDialog();
        // The default channel and other channels use different invite link bases. Both share the
        // encoded referral value with the same final argument, 3.
        if (AppContextHolder.isDefaultChannel()) {
            ShareUtils.shortenAndShare(couponInviteActivity, "https://links.example/app_invite?share=", ShareParams.encodeReferralShare(str), str, 3);
        } else {
            ShareUtils.shortenAndShare(couponInviteActivity, "https://links.example/app_invite_other?share=", ShareParams.encodeReferralShare(str), str, 3);
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        // Kind 4 expects target to be an IntegrityTokenProvider and requests a Play Integrity
        // token for the supplied nonce. Every other kind treats target as a topic name and queues
        // a "U" TopicOperation for it.
        switch (this.kind) {
            case 4:
                IntegrityTokenProvider tokenProvider = (IntegrityTokenProvider) this.target;
                IntegrityNonce integrityNonce = (IntegrityNonce) obj;
                // If projectNumber is not a valid long, parseLong throws, and the task returned by
                // this continuation fails.
                return tokenProvider.integrityManager.requestIntegrityToken(IntegrityTokenRequest.builder().setCloudProjectNumber(Long.parseLong(tokenProvider.projectNumber)).setNonce(integrityNonce.nonce).build());
            default:
                String str = (String) this.target;
                TopicSubscriber topicSubscriber = (TopicSubscriber) obj;
                com.google.firebase.messaging.a_2 staticRef = FirebaseMessaging.n;
                topicSubscriber.getClass();
                Task<Void> task = topicSubscriber.enqueue(new TopicOperation("U", str));
                // The operation is enqueued before sync starts so that the sync run can pick it
                // up. The returned task is the one from enqueue.
                topicSubscriber.startSync();
                return task;
        }
    }

    @Override // androidx.activity.result.b_2
    public final void b(Object obj) {
        ((PaymentSheetViewModel) this.target).onGooglePayResult$paymentsheet_release((GooglePayPaymentMethodLauncher.Result) obj);
    }

    @Override // accessibility.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean enabled) {
        SearchBar searchBar = (SearchBar) this.target;
        int searchBarFlag = SearchBar.A0;
        // Focusable-in-touch-mode follows the current touch exploration state.
        searchBar.setFocusableInTouchMode(enabled);
    }

    @Override // androidx.fragment.app.k0_2
    public final void a(Bundle bundle, String str) {
        PollingActivity.O((PollingActivity) this.target, str, bundle);
    }

    @Override // app.ui.OkDialog.OkListener
    public final void onOk() {
        ((LiveCallRtmHelper) this.target).activity.finish();
    }
}
