/*
 * Offers a tarot or kundli reading in a live room as a bottom sheet priced from the gift queue.
 * onCreate reads the master, room and live type from the arguments. onCreateDialog picks the gift,
 * stores its id in productId, and sets actionType to 1 (send the gift) or 2 (open payment) by
 * comparing balance with price. onClick checks the blocking and queue conditions first, then runs
 * the chosen action. The send result comes back through resultLiveData, which is observed with the
 * activity as owner.
 */
package sytato;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;

import app.appointment.AppointmentQueueChecker;
import app.gift.anim.GiftAnimController;
import app.live.callback2.CallbackDispatcher;
import app.live.rtc.FeeUtils;
import app.live.rtc.GiftQueueManager;
import app.live2.LiveRequests;
import app.model3.BrushGiftResult;
import app.model3.GiftInfo;
import app.util2.ImageLoader;
import app.util2.ToastUtil;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.ui.BaseActivity;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import app.live.util.LogUtils;

public final class TarotTipsDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the outcome of LiveRequests.sendGift and is observed through CallbackDispatcher
     * with code 10.
     */
    public MutableLiveData<BrushGiftResult> resultLiveData = new MutableLiveData<>();
    public static final int NO_STATE = 0;


    public BaseActivity activity;

    public String masterId;

    public String roomId;
    public String masterName;
    public String masterImage;
    public String productId;

    public Dialog dialog;

    /**
     * Set only through the one-argument constructor. An instance made with the empty constructor
     * leaves it null, which onClick checks before muting.
     */
    public GiftAnimController liveStateHolder;
    public int liveType;

    /**
     * Stays 0 until a gift is found, then becomes 1 when the balance covers the price and 2
     * otherwise. With 0 the action button only dismisses.
     */
    public int actionType;
    public TarotTipsDialog() {
    }
    public TarotTipsDialog(GiftAnimController liveStateHolder) {
        this.liveStateHolder = liveStateHolder;
    }
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.live_tarot_close) {
            dismiss();
        } else if (id == R.id.live_tarot_btn) {
            // The checks run in this order. A blocked account closes the dialog, while an onlooker
            // block returns and leaves it open without acting. Only after both is the queue status
            // read.
            if (AppContextHolder.isBlocked(activity)) {
                dismiss();
                return;
            }
            if(FeeUtils.isOnlookerBlocked()){
                return;
            }

            int state = AppContextHolder.queueStatus;
            boolean available = true;
            // Negative status values, 2 and 3 allow the action, and 0, 1 and anything above 3
            // refuse it. Example: status 1 shows the join-queue failure toast, runs the
            // appointment queue check and dismisses.
            if(state >= 0 && state != 2 && state != 3){
                available = false;
            }
            if (!available) {
                ToastUtil.show(R.string.join_queue_fail_code11);
                if(getActivity() instanceof BaseActivity){
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    AppointmentQueueChecker.checkAppointmentQueue(baseActivity);
                }
                dismiss();
                return;
            }
            if(actionType == 1) {
                if (productId != null) {
                    LiveRequests.sendGift(masterId, roomId, productId, resultLiveData);
                    if (liveStateHolder != null) {
                        liveStateHolder.muted.setValue(true);
                    }
                }
            }else if(actionType == 2) {
                PaymentActivity.startPayment(activity, null, "live" ,null);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        final Bundle arguments = getArguments();
        if (arguments != null) {
            masterId = arguments.getString("extra_master_id");
            masterName = arguments.getString("extra_master_name");
            masterImage = arguments.getString("extra_master_img");
            roomId = arguments.getString("live_room_id_key");
            liveType = arguments.getInt("extra_live_type");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.live_tarot_tiips_layout, null);
        ImageView nameBoardIcon = rootView.findViewById(R.id.live_name_board_icon);
        TextView masterNameTv = rootView.findViewById(R.id.live_user_name);
        TextView luretv = rootView.findViewById(R.id.live_tarot_lure_text);
        ImageLoader.load(activity, masterImage, nameBoardIcon);
        masterNameTv.setText(masterName);
        View closeButton = rootView.findViewById(R.id.live_tarot_close);
        closeButton.setOnClickListener(this);
        TextView price = rootView.findViewById(R.id.live_tarot_price);
        TextView actionBtn = rootView.findViewById(R.id.live_tarot_btn);

        actionBtn.setOnClickListener(this);
        GiftInfo giftInfo = null;
        String prefix ="";
        // liveType 2 takes the first queued gift and 3 the second. Any other type leaves giftInfo
        // null, so no price is shown and productId and actionType keep their previous values.
        if(liveType == 2){
            prefix = "Tarot: ";
            giftInfo = GiftQueueManager.getInstance(activity).peekFirstGift();
            luretv.setText(R.string.live_tarot_lure);
        }else if(liveType == 3){
            giftInfo = GiftQueueManager.getInstance(activity).peekSecondGift();
            prefix = "Kundli: ";
            luretv.setText(R.string.live_kundli_lure);
        }
        if(giftInfo != null) {
            productId = giftInfo.giftId;

            price.setText(prefix + ApkSignatureUtils.formatPriceString(giftInfo.price) + "/time");

            String myMoney = SessionHelper.getBalance();
            // Both strings are parsed to numbers before comparing. A balance of "50" against a
            // price of "30" gives the green confirm button (actionType 1), and "20" against "30"
            // gives the orange recharge button (actionType 2).
            if (ApkSignatureUtils.parseDoubleOrZero(myMoney) >= ApkSignatureUtils.parseDoubleOrZero(giftInfo.price)) {
                actionBtn.setBackgroundColor(Color.parseColor("#12BF43"));
                actionBtn.setText(R.string.live_confirm);
                actionType = 1;
            } else {
                actionBtn.setBackgroundColor(Color.parseColor("#FE9548"));
                actionBtn.setText(R.string.live_recharge);
                actionType = 2;
            }
        }

        // The observer is bound to the activity's lifecycle, not to this fragment's.
        resultLiveData.observe(activity, new CallbackDispatcher(this, 10));

        // Built once and reused: full width, wrap-content height, gravity 80 (Gravity.BOTTOM). It
        // can be closed by back or by a touch outside.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.no_dim_dialog);
            dialog.setContentView(rootView);
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(80);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            LogUtils.writeLogLine("live user dialog create ---");
        }

        LogUtils.writeLogLine("live user  dialog create 111 ---");

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
