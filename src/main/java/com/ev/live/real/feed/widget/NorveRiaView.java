/*
 * Shows a recharge pendant button that opens a payment flow from the live room. The view stays
 * hidden until setLiveRoomDto finds a showable pendant config or setMasterLive marks the viewer as
 * an onlooker. A tap first passes a series of guards (onlooker, fragment, room, activity alive,
 * activity busy) and logs analytics. It then branches on the room's pendant type: type 1 opens a
 * PaymentChannelDialog with the room and the recharge config, and type 2 starts PaymentActivity.
 * setFragment must be called, or taps return without effect.
 */
package com.ev.live.real.feed.widget;

import app.util2.ImageLoader;
import app.util2.ToastUtil;
import app.util2.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;

import appcontext.AppContextHolder;
import app.model3.LiveRoom;

import app.live.dialog2.LiveMicFragment;

import app.norveria.callback.PaymentChannelDialog;

import live.recharge.RechargeConfig;

public class NorveRiaView extends FrameLayout implements View.OnClickListener {

    public Context context;
    public ImageView iconView;
    public PaymentChannelDialog paymentDialog;
    public LiveRoom liveRoom;
    public LiveMicFragment fragment;
    public boolean isOnlooker;
    public RechargeConfig rechargeConfig;

    public NorveRiaView(Context context) {
        super(context);
        init(context);
    }

    public NorveRiaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NorveRiaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        // Hidden until setLiveRoomDto or setMasterLive decides it should appear.
        setVisibility(View.GONE);
        LayoutInflater.from(this.context).inflate(R.layout.live_pay_view_layout, this, true);
        findViewById(R.id.live_pay_layout).setOnClickListener(this);
        iconView = findViewById(R.id.live_pay_icon_iv);
    }

    /**
     * Builds a new bundle on each call; it has category_id and plus only when a room is set.
     */
    private Bundle getBaseBundle() {
        Bundle bundle = new Bundle();
        if (liveRoom != null) {
            bundle.putInt("category_id", liveRoom.liveType);
            bundle.putInt("plus", liveRoom.isSubscribeMaster);
        }
        return bundle;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_pay_layout:
                if (isOnlooker) {
                    // Onlookers get a toast and never reach the payment flow.
                    ToastUtil.show(R.string.live_onlooker_master_tips);
                    return;
                }
                if (fragment == null) {
                    return;
                }
                if (liveRoom == null) {
                    return;
                }
                if (!AppUtils.isActivityAlive(fragment.getActivity())) {
                    return;
                }
                // This click event is logged before the busy check, while the success event below
                // is logged only when the dialog is about to open.
                Analytics.trackEvent(getBaseBundle(), "live_rechage_click");
                boolean busy = AppContextHolder.isActivityBusy(fragment.getActivity());
                if (busy) {
                    return;
                }
                int pendantType = liveRoom.isRechargePendant;
                if (pendantType == 1) {
                    // A dialog that is already showing blocks a second one, so repeated taps do
                    // not stack payment dialogs.
                    if (paymentDialog != null) {
                        if (paymentDialog.getDialog() != null) {
                            if (paymentDialog.getDialog().isShowing()) {
                                return;
                            }
                        }
                    }
                    Analytics.trackEvent(getBaseBundle(), "live_rechage_click_suc");
                    paymentDialog = null;
                    Bundle bundle = new Bundle();
                    // The room and recharge config go in as serializable arguments. The dialog is
                    // shown through the fragment's child manager, so it lives within that
                    // fragment.
                    bundle.putSerializable("payment_dialog_recharge_dto", liveRoom);
                    bundle.putSerializable("payment_dialog_pay_dto", rechargeConfig);
                    if(paymentDialog == null) {
                        paymentDialog = new PaymentChannelDialog();
                        paymentDialog.setArguments(bundle);
                        paymentDialog.show(fragment.getChildFragmentManager(), "live_payment_dialog");
                    }
                } else if (pendantType == 2) {
                    // Casts the context to an Activity, so this view must be inflated with an
                    // Activity context.
                    PaymentActivity.startPayment((Activity) getContext(), null, "live_new", null);
                }
                break;
        }
    }

    public void setFragment(LiveMicFragment fragment) {
        this.fragment = fragment;
    }

    public void setLiveRoomDto(LiveRoom liveRoomDto, RechargeConfig rechargeConfig) {
        liveRoom = liveRoomDto;
        this.rechargeConfig = rechargeConfig;
        if (liveRoom != null) {
            int rechargePendant = liveRoom.isRechargePendant;
            // Type 2 always shows the button, while type 1 needs at least one recharge meal. A
            // false result leaves the visibility as it was rather than hiding the view.
            boolean canShow = (rechargePendant == 2
                    || (rechargePendant == 1 && liveRoom.rechargeSetMeals.size() > 0));
            if (canShow) {
                setVisibility(View.VISIBLE);
                ImageLoader.load(context, liveRoom.rechargePendantUrl, iconView);
            }
        }
    }

    public void setMasterLive(boolean isOnlooker) {
        this.isOnlooker = isOnlooker;
        // Onlooker mode shows the view with a fixed drawable; false leaves the view unchanged.
        if(isOnlooker) {
            setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.live_special_offer_master);
        }
    }
}
