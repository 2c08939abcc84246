/*
 * Supplies the floating support button. It inflates its layout, keeps a status dot whose
 * visibility callers set, and places itself at the bottom end of its container. On a tap it
 * chooses a support destination. onFloatClick takes the current activity from the float manager
 * returned by ApkSignatureUtils, and several branches hand off to openSupportChat. openSupportChat
 * either offers a bottom action dialog or opens the support dialog directly.
 */
package com.ev.live.widget.floatingview.view;

import app.ui.BottomActionDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import app.apksig.ApkSignatureUtils;
import appcontext.AppContextHolder;
import support.DialogHelper;
import support.SupportActionListener;
import app.util2.ScreenUtils;
import floatview.FloatViewHelper;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.ui.coupon.CouponActivity;
import com.ev.live.ui.login.HelpCenterActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.order.OrderListActivity;
import com.ev.live.utils.InitialManager;
import com.freshchat.consumer.sdk.Freshchat;

/**
 * Floating support button. A tap routes to a support channel based on SessionHelper.isMasterMode(), login state and the
 * current activity.
 */
public class FloatServiceView extends FloatViewBase {

    public FloatServiceView(Context context) {
        this(context, null);
    }

    public FloatServiceView(Context context, AttributeSet atts) {
        this(context, atts, 0);
    }

    public FloatServiceView(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        View.inflate(context, R.layout.en_floating_view, this);

        statusView = findViewById(R.id.status);
    }

    public View statusView;

    /**
     * Hidden means INVISIBLE, not GONE, so the button keeps its size; onFloatClick reads this
     * visibility to choose a branch.
     */
    public void setReadStatusVisibility(boolean visibility) {
        statusView.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    @Override
    public ViewGroup.LayoutParams getFloatLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        // The 4 dp margin is applied to both sides, and 150 dp lifts the button above the bottom
        // edge; the top margin stays as created.
        int rightMargin = ScreenUtils.dpToPx(4);
        int bottomMargin = ScreenUtils.dpToPx(150);
        params.setMargins(rightMargin, params.topMargin, rightMargin, bottomMargin);
        return params;
    }

    @Override
    public final void onFloatClick() {
        FloatViewHelper helper = ApkSignatureUtils.getServiceFloatManager();
        boolean open = SessionHelper.isMasterMode();
        if (open) {
            // Master mode logs its own event and always uses the astrologer_related reason,
            // skipping every check below.
            Analytics.logEvent(null, "guru_cs_enter", true);
            openSupportChat("astrologer_related", helper);
            return;
        }

        Activity activity = helper.getActivity();

        Bundle bundle = new Bundle();
        // The click event is logged before the null check, so it is recorded even when there is no
        // activity; on MainActivity it also carries the current tab.
        bundle.putString("Position", activity == null ? null : activity.getLocalClassName());
        if (activity instanceof MainActivity) {
            bundle.putInt("note", MainActivity.currentTab);
        }
        Analytics.logEvent(bundle, "cs_icon_click", true);
        if (activity == null) {
            return;
        }

        // A logged-in user always gets the help center, started for result with request code 9998
        // so the result returns to the current activity.
        if (AppContextHolder.isLoggedIn()) {
            Intent intent = new Intent(activity, HelpCenterActivity.class);
            activity.startActivityForResult(intent, 9998);
        } else if (activity instanceof PaymentActivity ||
                activity instanceof CouponActivity ||
                activity instanceof OrderListActivity) {
            // The empty initial value only satisfies definite assignment; the enclosing condition
            // guarantees that one of the three branches sets the key.
            String key = "";
            if (activity instanceof PaymentActivity) {
                key = "payment";
            } else if (activity instanceof CouponActivity) {
                key = "coupon";
            } else if (activity instanceof OrderListActivity) {
                key = "order_related";
            }

            openSupportChat(key, helper);
        } else if (statusView.getVisibility() == VISIBLE) {
            // When the status dot shows, chat opens with no reason and false is posted to
            // floatVisibility.
            openSupportChat("", helper);
            AppContextHolder.appState.floatVisibility.postValue(false);
        } else {
            if (DialogHelper.canOpenActions()) {
                // The cast requires the current activity to be a FragmentActivity.
                BottomActionDialog.open((FragmentActivity) helper.getActivity(), new SupportActionListener(helper));
            } else {
                Freshchat.showFAQs(helper.getActivity());
            }
        }
    }

    /**
     * Shows the action dialog when DialogHelper.canOpenActions() allows it, and otherwise goes
     * straight to the support dialog; the reason reaches showSupportDialog on both paths.
     */
    public static void openSupportChat(final String reason, final FloatViewHelper helper) {
        boolean open = DialogHelper.canOpenActions();
        if (open) {
            BottomActionDialog.ActionListener listener = new BottomActionDialog.ActionListener() {
                @Override
                public void onItemSelected(int code) {
                    if (code == 1001) {
                        DialogHelper.showSupportDialog(reason);
                    } else if (code == 1002) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        String supportCallNumber = InitialManager.supportCallNumber;
                        String dialStr = "tel:" + supportCallNumber;
                        Uri uri = Uri.parse(dialStr);
                        Intent mIntent = new Intent(Intent.ACTION_DIAL, uri);
                        // The activity is read from the helper when the item is picked, not when
                        // the dialog opened; codes other than 1001, 1002 and 1003 do nothing.
                        helper.getActivity().startActivity(mIntent);
                    } else if (code == 1003) {
                        Freshchat.showFAQs(helper.getActivity());
                    }
                }
            };

            BottomActionDialog.open((FragmentActivity) helper.getActivity(), listener);
        } else {
            DialogHelper.showSupportDialog(reason);
        }
    }
}
