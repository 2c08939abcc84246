/*
 * Shows the bottom dialog a viewer gets when their mic call ends, with the host's avatar and a tip
 * worded by the finishOrder flag. showFinishDialog computes the elapsed talk minutes and packs
 * them with the MicUser, avatar URL and flag into the arguments, which onCreate reads back before
 * onCreateDialog builds the view. From the dialog the viewer can re-enter the mic flow through the
 * parent's feedView, or open an order-finish screen. For that screen an OrderDetail is assembled
 * from the MicUser and the parent's SytaToHelper_feed view model.
 */
package sytato;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import api.model.MasterProfile;
import api.model.OrderDetail;

import app.birth.CommonUtils;
import app.live.dialog2.LiveMicFragment;
import app.live.util.LogUtils;
import app.model3.LiveChannelInfo;
import app.model3.MicUser;
import app.util2.ImageLoader;

import com.ev.live.R;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.ev.live.ui.orderfinish.OrderFinishUpThreeMinActivity;

public class SytaToFinishDialog extends DialogFragment implements View.OnClickListener {
    public Dialog dialog;
    public Context context;
    public LiveMicFragment liveFragment;

    public MicUser micDto;
    public int talkTime;
    public String headUrl;
    public boolean finishOrder;

    /**
     * talkTime is whole minutes since micUser.timeStamp, which is read as seconds. Example: 250
     * seconds elapsed gives 4. It is computed at show time, so the dialog keeps that value even if
     * recreated later.
     */
    public static void showFinishDialog(FragmentManager fragmentManager, MicUser micUser, String headUrl, boolean finishOrder) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_mic_dto", micUser);
        bundle.putString("extra_head_url", headUrl);
        bundle.putBoolean("extra_finish_order", finishOrder);
        int talkTime = (int) ((System.currentTimeMillis() / 1000 - micUser.timeStamp) / 60);
        bundle.putInt("extra_talk_time", talkTime);
        SytaToFinishDialog finishDialog = new SytaToFinishDialog();
        finishDialog.setArguments(bundle);
        finishDialog.show(fragmentManager, "mic_user_finish");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        // The parent must be a LiveMicFragment; its feedView and sytaToHelper are used by onClick.
        liveFragment = (LiveMicFragment) getParentFragment();
        Bundle args = getArguments();
        if (args != null) {
            micDto = (MicUser) args.getSerializable("extra_mic_dto");
            headUrl = args.getString("extra_head_url");
            talkTime = args.getInt("extra_talk_time");
            finishOrder = args.getBoolean("extra_finish_order");
        }
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // As in the confirm dialog, a new layout is inflated on each call, but only the first one
        // becomes the content of the cached dialog.
        View rootView = LayoutInflater.from(context).inflate(R.layout.live_mic_user_finish_layout, null);
        if (dialog == null) {
            dialog = new Dialog(context, R.style.no_dim_dialog);
            dialog.setContentView(rootView);
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(80);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            LogUtils.writeLogLine("live user dialog create ---");
        }

        TextView tipTv = rootView.findViewById(R.id.live_mic_finish_tip_tv);
        // finishOrder picks the timeout wording; otherwise the normal finish text is shown.
        if (finishOrder) {
            tipTv.setText(R.string.live_mic_finish_timeout_text);
        } else {
            tipTv.setText(R.string.live_mic_finish_normal_text);
        }
        View moreOrderView = rootView.findViewById(R.id.live_mic_finish_more_order);
        View reviewView = rootView.findViewById(R.id.live_mic_finish_review);
        ImageView payIcon = rootView.findViewById(R.id.live_pay_icon_iv);
        View closeView = rootView.findViewById(R.id.live_mic_close_iv);

        ImageLoader.loadImageSimple(context, headUrl, payIcon);

        moreOrderView.setOnClickListener(this);
        reviewView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        LogUtils.writeLogLine("live user  dialog create 111 ---");

        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_mic_finish_more_order:
                // With no feedView the button only closes the dialog.
                if (liveFragment.feedView != null) {
                    liveFragment.feedView.enterMic();
                }
                dismiss();
                break;
            case R.id.live_mic_finish_review: {
                SytaToHelper_feed helper = liveFragment.sytaToHelper;
                if (helper != null) {
                    // Short calls open a different order finish screen
                    Intent intent = new Intent(helper.host.getContext(), OrderFinishActivity.class);
                    // The cutoff compares talkTime in minutes against CommonUtils.retryLimit.
                    if (talkTime < CommonUtils.retryLimit) {
                        intent = new Intent(helper.host.getContext(), OrderFinishUpThreeMinActivity.class);
                    }
                    intent.putExtra("identity", "user");
                    OrderDetail orderDetail = new OrderDetail();
                    orderDetail.userId = micDto.userId;
                    // The call order id prefers the view model's evVoiceOrderId and falls back to
                    // micDto.orderId when that is missing or empty.
                    if (helper.micViewModel.masterInfo.getValue() != null) {
                        orderDetail.callOrderId = helper.micViewModel.masterInfo.getValue().evVoiceOrderId;
                    }
                    if (TextUtils.isEmpty(orderDetail.callOrderId)) {
                        orderDetail.callOrderId = micDto.orderId;
                    }
                    orderDetail.talkTime = talkTime;
                    // The consumed amount is the price copied onto micDto by the confirm dialog's
                    // applyToMicDto. The master profile fields come from the shared
                    // LiveChannelInfo.
                    orderDetail.orderConsumeAmount = micDto.orderPrice;
                    MasterProfile masterProfile = new MasterProfile();
                    orderDetail.masterInfo = masterProfile;
                    LiveChannelInfo channelInfo = helper.micViewModel.helper;
                    orderDetail.masterId = channelInfo.masterId;
                    masterProfile.name = channelInfo.userName;
                    masterProfile.detailKey = channelInfo.headUrl;
                    orderDetail.orderSource = 2;
                    intent.putExtra("order_info", orderDetail);
                    // The screen is started from the helper's host activity. Without a helper the
                    // dialog only dismisses.
                    helper.host.getActivity().startActivity(intent);
                }
                dismiss();
                break;
            }
            case R.id.live_mic_close_iv:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
