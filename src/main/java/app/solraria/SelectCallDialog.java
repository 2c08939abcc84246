/*
 * Dialog fragment, docked at the bottom of the screen, that lets the user confirm a call or chat
 * with the master described in the serialized "master_info" argument. onCreate reads that argument
 * and dismisses when it is missing. onCreateDialog inflates the layout, derives the affordable
 * minutes and the price labels, and puts the view into a dialog that is kept for later calls.
 * Close, confirm and the back key go to the SelectCallCallback, which decides what happens next;
 * the fragment never dismisses itself on confirm or cancel. Confirm goes ahead only when the
 * balance covers minimumMinutes; otherwise it prompts a recharge.
 */
package app.solraria;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.apksig.ApkSignatureUtils;

import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.widget.StrikeThruTextView;

import live.dialog2.StateSafeDialogFragment;

import appcontext.AppContextHolder;
import app.live.util.LogUtils;
import api.model.ActivityInfo;
import model.CallMasterInfo;
import app.util5.ScalePulseAnimator;
import app.util2.ImageLoader;
import app.util2.ToastUtil;

public class SelectCallDialog extends StateSafeDialogFragment implements View.OnClickListener {
    public FragmentActivity activity;
    /**
     * Set by the caller; while null, close, confirm and back have no visible effect.
     */
    public SelectCallCallback callback;
    public View callCloseView;
    public View confirmLayout;
    public TextView astrologerDetailText;
    public TextView fancyMemberText;
    public StrikeThruTextView liveMicPriceOrigin;
    public TextView livePriceText;
    public TextView lureText;
    public TextView balanceText;
    public CallMasterInfo masterInfo;
    public TextView masterName;
    public TextView maxTimeText;
    public TextView rechargeButton;
    public View rechargeLayout;
    public View phoneLayout;
    public View plusLayout;
    /**
     * Whole minutes the balance allows: masterInfo.maxSeconds divided by 60, with the remainder
     * dropped.
     */
    public int totalMinutes;
    /**
     * Default threshold, replaced by the master's minMinutes when that is zero or more.
     */
    public int minimumMinutes = 5;
    public ImageView userHead;
    public Dialog dialog;

    public interface SelectCallCallback {
        void onConfirm();

        void onCancel();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.call_close) {
            if (id != R.id.confirm_layout) {
                if (id == R.id.recharge_btn) {
                    // Opens payment with "msg" as the source argument; the dialog stays open
                    // meanwhile.
                    PaymentActivity.startPayment(this.activity, null, "msg", null);
                }
            } else if (AppContextHolder.isBusy(this.activity)) {
                return;
            } else {
                // For example, 270 seconds gives 4 minutes, below the default 5, so the toast
                // names 5 and the recharge button pulses instead of confirming.
                if (this.totalMinutes < this.minimumMinutes) {
                    ToastUtil.show(getString(R.string.need_recharge_tips, Integer.valueOf(this.minimumMinutes)));
                    // An animation failure is ignored, and the toast still shows.
                    try {
                        ScalePulseAnimator.startPulse(1500, this.rechargeButton);
                    } catch (Exception ignored) {
                    }
                } else {
                    SelectCallCallback selectCallCallback = this.callback;
                    if (selectCallCallback != null) {
                        selectCallCallback.onConfirm();
                    }
                }
            }
        } else {
            SelectCallCallback cancelCallback = this.callback;
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.masterInfo = (CallMasterInfo) arguments.getSerializable("master_info");
        }
        // A missing argument dismisses early; onCreateDialog checks again and also dismisses when
        // the info is null.
        if (this.masterInfo == null) {
            dismiss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.select_call_dialog_layout, null);
        this.userHead = (ImageView) inflate.findViewById(R.id.user_head);
        this.callCloseView = inflate.findViewById(R.id.call_close);
        this.masterName = (TextView) inflate.findViewById(R.id.master_name);
        this.lureText = (TextView) inflate.findViewById(R.id.lure_text);
        this.livePriceText = (TextView) inflate.findViewById(R.id.live_mic_price);
        this.liveMicPriceOrigin = (StrikeThruTextView) inflate.findViewById(R.id.live_mic_price_origin);
        this.balanceText = (TextView) inflate.findViewById(R.id.your_balance_tv);
        this.maxTimeText = (TextView) inflate.findViewById(R.id.max_time_tv);
        this.rechargeButton = (TextView) inflate.findViewById(R.id.recharge_btn);
        this.fancyMemberText = (TextView) inflate.findViewById(R.id.master_fancy_member_paid_tv);
        this.plusLayout = inflate.findViewById(R.id.plus_layout);
        this.confirmLayout = inflate.findViewById(R.id.confirm_layout);
        TextView textView = (TextView) inflate.findViewById(R.id.live_mic_btn);
        this.phoneLayout = inflate.findViewById(R.id.phone_layout);
        this.astrologerDetailText = (TextView) inflate.findViewById(R.id.live_astrologer_detail_tv);
        this.rechargeLayout = inflate.findViewById(R.id.recharge_layout);
        this.confirmLayout.setOnClickListener(this);
        this.rechargeButton.setOnClickListener(this);
        this.callCloseView.setOnClickListener(this);
        // The phone option is always hidden in this dialog.
        this.phoneLayout.setVisibility(8);
        CallMasterInfo info = this.masterInfo;
        if (info != null) {
            // Integer division drops the remainder, so 299 seconds is 4 minutes.
            this.totalMinutes = info.maxSeconds / 60;
            int minMinutes = info.minMinutes;
            // A negative minMinutes keeps the default 5, while zero lets any non-negative minute
            // count confirm.
            if (minMinutes >= 0) {
                this.minimumMinutes = minMinutes;
            }
            int memberType = info.memberType;
            if (memberType == 1 || memberType == 2) {
                // Discount percent for member types 1 and 2, truncated to an int: a price of 40
                // against an original of 50 is 80%, giving 20. If the original parses to zero and
                // the price is not negative, the double division gives infinity or NaN, the cast
                // gives a non-positive int, and the label stays hidden.
                int discountPercent = (int) (100.0d - ((ApkSignatureUtils.parseDoubleOrZero(info.price) / ApkSignatureUtils.parseDoubleOrZero(this.masterInfo.originalPrice)) * 100.0d));
                if (discountPercent > 0) {
                    this.fancyMemberText.setText(getString(R.string.live_mic_plus_off, String.valueOf(discountPercent)));
                    this.plusLayout.setVisibility(0);
                }
            }
            if (this.masterInfo.isDoctor) {
                this.astrologerDetailText.setText(R.string.doctor_master_detail);
            }
            this.balanceText.setText(getString(R.string.join_queue_balance, ApkSignatureUtils.formatPriceString(this.masterInfo.balance)));
            // Service type 1001 uses the chat wording for the max-time line; any other type uses
            // the queue wording.
            int maxTimeRes = this.masterInfo.serviceType == 1001 ? R.string.join_chat_max_time : R.string.join_queue_maxtiime;
            this.maxTimeText.setText(getString(maxTimeRes, String.valueOf(this.totalMinutes)));
            this.masterName.setText(this.masterInfo.masterName);
            ImageLoader.loadWithPlaceholder(this.activity, LogUtils.getAvatarUrl("" + this.masterInfo.masterId), this.userHead, R.drawable.user_default);
            // The struck-through original price shows only when the actual price is lower.
            if (ApkSignatureUtils.parseDoubleOrZero(this.masterInfo.price) < ApkSignatureUtils.parseDoubleOrZero(this.masterInfo.originalPrice)) {
                this.liveMicPriceOrigin.setText(getString(R.string.order_pirce, ApkSignatureUtils.formatPriceString(this.masterInfo.originalPrice)));
            }
            // A zero price shows the free label in the highlight color with a hint naming the
            // minutes. Otherwise, an activity with a positive service charge gets the tagged price
            // and the other hint, and a plain price hides the hint.
            if (ApkSignatureUtils.parseDoubleOrZero(this.masterInfo.price) == 0.0d) {
                this.livePriceText.setText(R.string.home_free);
                this.livePriceText.setTextColor(getResources().getColor(R.color.color_965efb));
                this.lureText.setText(getString(R.string.detail_free_hint, String.valueOf(this.totalMinutes)));
                this.lureText.setVisibility(0);
            } else {
                CallMasterInfo priceInfo = this.masterInfo;
                ActivityInfo activityInfo = priceInfo.activityInfo;
                if (activityInfo != null && activityInfo.serviceCharge > 0) {
                    this.livePriceText.setText(getString(R.string.home_item_user_tag, ApkSignatureUtils.formatPriceString(priceInfo.price)));
                    this.livePriceText.setTextColor(getResources().getColor(R.color.color_965efb));
                    this.lureText.setText(getString(R.string.detail_5_hint, String.valueOf(this.totalMinutes)));
                    this.lureText.setVisibility(0);
                } else {
                    this.lureText.setVisibility(8);
                    this.livePriceText.setText(getString(R.string.order_pirce, ApkSignatureUtils.formatPriceString(this.masterInfo.price)));
                }
            }
            // Uses the same threshold as onClick: below it, the confirm button takes the no-money
            // background and the recharge row gets the draw_red_4 background; otherwise that
            // background is removed.
            this.confirmLayout.setBackgroundResource(this.totalMinutes < this.minimumMinutes ? R.drawable.service_nomoney_full_bg : R.drawable.master_service_full_bg);
            if (this.totalMinutes < this.minimumMinutes) {
                this.rechargeLayout.setBackgroundResource(R.drawable.draw_red_4);
            } else {
                this.rechargeLayout.setBackground(null);
            }
        } else {
            dismiss();
        }
        // The dialog is built once per fragment instance, and later calls reuse it and only set
        // the new content view. Width -1 is MATCH_PARENT, height -2 is WRAP_CONTENT and gravity 80
        // is Gravity.BOTTOM. Outside taps do not cancel it, but it stays cancelable.
        if (this.dialog == null) {
            Dialog newDialog = new Dialog(this.activity, R.style.dim_dialog);
            this.dialog = newDialog;
            newDialog.getWindow().setLayout(-1, -2);
            newDialog.getWindow().setGravity(80);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(true);
        }
        this.dialog.setContentView(inflate);
        return this.dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The key listener is set on the dialog each time the view is created.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // 4 is the back key
                if (keyCode != 4) {
                    return false;
                }
                // Back is always consumed, so the dialog never closes on back by itself. onCancel
                // fires only on key up, once per press, and with no callback the press does
                // nothing.
                if (SelectCallDialog.this.callback == null || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                SelectCallDialog.this.callback.onCancel();
                return true;
            }
        });
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }
}
