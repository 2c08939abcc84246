/*
 * Bottom-anchored dialog fragment for choosing and sending a gift in a live room. onCreate reads
 * the room, master, plus and type arguments and finds the parent LiveMicFragment panel.
 * onCreateDialog builds a three-column gift grid, shows the stored balance, and routes the
 * recharge and send buttons to onClick. A grid click writes giftId here, which sending requires.
 * The send result arrives in giftsLiveData, and the panel's gift-visible state is set true on send
 * and false on dismiss or cancel.
 */
package live.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.ui.BaseActivity;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import app.live.rtc.FeeUtils;
import app.live.rtc.GiftQueueManager;

import app.live.util.LogUtils;

import app.live2.LiveRequests;

import app.live.dialog2.LiveMicFragment;
import live.dialog2.StateSafeDialogFragment;

import app.model3.BrushGiftResult;

import app.master.home2.LiveEventObserver;
import app.master.home2.ResultObserver;

import app.util2.ToastUtil;

public class GiftDialogFragment extends StateSafeDialogFragment implements View.OnClickListener,
        GiftListAdapter.GiftSelectListener {
    public static final int DEFAULT_LIVE_TYPE = 0;

    public Dialog dialog;
    public LiveMicFragment parentPanel;

    public BaseActivity activity;
    public TextView balanceView;
    public GiftListAdapter adapter;

    /**
     * Empty until a grid item is clicked; while it is empty, send only shows a toast.
     */
    public String giftId = "";
    public String masterId;
    public String liveRoomId;
    /**
     * Both stay -1 when there are no arguments or the key is missing.
     */
    public int liveType = -1;
    public int isPlus = -1;

    public MutableLiveData<BrushGiftResult> giftsLiveData = new MutableLiveData<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // getParentFragment is null when the fragment is not nested, so each use of parentPanel
        // checks for null.
        parentPanel = (LiveMicFragment) getParentFragment();

        Bundle bundle = getArguments();
        if (bundle != null) {
            liveRoomId = bundle.getString("live_room_id_key");
            masterId = bundle.getString("master_id");
            isPlus = bundle.getInt("is_plus", -1);
            liveType = bundle.getInt("live_type", -1);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.live_gift_list_view, null);

        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.live_gift_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        adapter = new GiftListAdapter();
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        View rechargeBtn = dialogView.findViewById(R.id.live_gift_recharge);
        View sendBtn = dialogView.findViewById(R.id.live_gift_send);
        rechargeBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        balanceView = (TextView) dialogView.findViewById(R.id.live_gift_balance);

        // The observer is tied to this fragment's lifecycle and is removed when the fragment is
        // destroyed.
        GiftQueueManager.getInstance(this.getActivity()).giftLiveData.observe(this,
                new LiveEventObserver(this, 6));
        balanceView.setText(ApkSignatureUtils.formatPriceString(SessionHelper.getBalance()));

        // The Dialog is kept in a field, so a later onCreateDialog reuses it and only swaps in the
        // newly inflated view; window setup and listeners from the first pass stay.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.no_dim_dialog);
            dialog.setContentView(dialogView);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and 80 is Gravity.BOTTOM, so the dialog
            // spans the width at the bottom of the screen.
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(80);

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new GiftDialogCancelListener(this));

            LogUtils.writeLogLine("live gift dialog create ---");
        } else {
            dialog.setContentView(dialogView);
        }

        // LiveData hands its current value to a newly active observer, so clearing it first gives
        // the new observer null rather than an earlier send's result.
        giftsLiveData.setValue(null);
        giftsLiveData.observe(this, new ResultObserver(this, 7));
        LogUtils.writeLogLine("live gift dialog create 111 ---");
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Any dismissal clears the panel's gift-visible state, as the cancel listener does.
        super.onDismiss(dialog);
        if (parentPanel != null) {
            parentPanel.giftViewState.visible.setValue(false);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_gift_recharge) {
            LogUtils.writeLogLine("live gift fragment charge clicked ---");
            // Both buttons check in the same order: the fee flag shows a tip, an invalid activity
            // just closes the dialog, and an onlooker block does nothing.
            if (FeeUtils.featureEnabled) {
                ToastUtil.showToast(R.string.live_onlooker_master_tips);
            } else if (AppContextHolder.isActivityInvalid(activity)) {
                dismiss();
            } else if (!FeeUtils.isOnlookerBlocked()) {
                PaymentActivity.startPayment(activity, null, "live", null);
                dismiss();
            }
        } else if (id == R.id.live_gift_send) {
            if (FeeUtils.featureEnabled) {
                ToastUtil.showToast(R.string.live_onlooker_master_tips);
            } else if (AppContextHolder.isActivityInvalid(activity)) {
                dismiss();
            } else if (!FeeUtils.isOnlookerBlocked()) {
                if (!TextUtils.isEmpty(giftId)) {
                    // The stored balance is parsed to a number and only needs to be above zero.
                    double balance = ApkSignatureUtils.parseDoubleOrZero(SessionHelper.getBalance());
                    if (balance > 0) {
                        LiveRequests.sendGift(masterId, liveRoomId, giftId, giftsLiveData);
                        if (parentPanel != null) {
                            // The dialog stays open after sending; this true is reset to false on
                            // dismiss or cancel.
                            parentPanel.giftViewState.visible.setValue(true);
                        }
                    } else {
                        ToastUtil.showToast(R.string.live_gift_no_enouth_money_tips);
                    }
                } else {
                    ToastUtil.showToast(R.string.live_gift_selctc_tips);
                }
            }
        }
    }
}
