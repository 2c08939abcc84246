/*
 * Shows a top-anchored prompt that asks an invited mic user to confirm a paid session, with a
 * seconds counter capped at 20. The invite lives in inviteUser of the LiveViewModel shared with
 * the parent fragment. State 2 means still waiting; this dialog moves it to 7 on confirm and to 9
 * on cancel or timeout. onCreateDialog starts a chain of timer messages in which each tick
 * schedules the next one. onResume rechecks the limit against server time, and onDismiss removes
 * the pending tick.
 */
package sytato;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import analytics.Analytics;

import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.model3.MicUser;
import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util3.AppHelpers;
import app.viewmodel2.LiveViewModel;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.apksig.ApkSignatureUtils;

public class MicWaitConfirmDialog extends DialogFragment implements View.OnClickListener {

    public TextView waitTimeText;

    public LiveViewModel viewModel;

    public MicUser micInfo;

    public Dialog dialog;
    public BaseActivity activity;

    /**
     * Each tick removes any other queued tick, so at most one is pending, then reads the count to
     * show from msg.obj. It continues only while the count is under 20, the server-time check
     * passes and the invite is still in state 2. Example: the first tick carries 1 and shows "1s".
     * The tick carrying 20 fails the first test and goes on to markPayFailed.
     */
    public Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(@NonNull Message msg) {
            if(msg.what == countdownWhat){
                int value;
                removeMessages(countdownWhat);
                Message message = obtainMessage();
                message.what = countdownWhat;
                value = (int) msg.obj;
                if(value < 20) {
                    // The server-time test is skipped when there is no micInfo or the start time
                    // is 0. Example: with waitStartLinkTime 1000 and a server time of 1015000,
                    // 1015000/1000 - 1000 = 15, so the tick continues. At 1020000 the result is
                    // 20, and the countdown ends early even with a lower count.
                    if(micInfo == null || micInfo.waitStartLinkTime == 0 || ((FeeUtils.currentServerTime()/1000) - micInfo.waitStartLinkTime < 20)){
                        if (isUserWaiting()) {
                            if (waitTimeText != null) {
                                waitTimeText.setText(value + "s");
                            }
                            value++;
                            message.obj = value;
                            sendMessageDelayed(message, 1000);
                        } else {
                            // Calling dismiss() after the state is saved throws, so the dialog is
                            // left open in that case.
                            if(!isStateSaved()) {
                                dismiss();
                            }
                        }
                        return;
                    }
                }
                markPayFailed();
                if(!isStateSaved()) {
                    dismiss();
                }
            }
        }
    };

    public int countdownWhat = 1005;
    public static final int NO_STATE = 0;

    public final boolean isUserWaiting() {
        if (viewModel != null && viewModel.inviteUser.getValue() != null) {
            MicUser mu = viewModel.inviteUser.getValue();
            if (mu != null && mu.userState == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes state 9 only while the invite is still waiting and micInfo exists, so an invite
     * already set to 7 is kept. The new inviteUser value is micInfo itself. The log line is
     * written in every case.
     */
    public final void markPayFailed() {
        if (isUserWaiting() && micInfo != null) {
            micInfo.userState = 9;
            viewModel.inviteUser.setValue(micInfo);
        }
        LogUtils.writeLogLine("live mic, pay fail ---");
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.cancel_btn) {
            markPayFailed();
            dismiss();
        } else if (id == R.id.confirm_btn) {
            if (AppUtils.isFastClick()) {
                return;
            }
            LogUtils.writeLogLine("live list, set user paying ---");
            if (isUserWaiting()) {
                // Listeners are attached only when micInfo is non-null, so micInfo is set whenever
                // this branch runs.
                micInfo.userState = 7;
                viewModel.inviteUser.setValue(micInfo);
            }
            dismiss();
        }
    }

    /**
     * Rechecks the 20-second limit against server time on every resume, whatever the tick count
     * is. With no micInfo or a start time of 0 it does nothing.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if(micInfo != null && micInfo.waitStartLinkTime != 0){
            if(((FeeUtils.currentServerTime()/1000) - micInfo.waitStartLinkTime) >= 20) {
                markPayFailed();
                if (!isStateSaved()) {
                    dismiss();
                }
            }
        }
    }

    /**
     * The view model comes from the parent fragment's store, so this dialog has to be shown as a
     * child fragment and shares that instance with its parent.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        final Bundle arguments = getArguments();
        if (arguments != null) {
            micInfo = (MicUser) arguments.getSerializable("extra_mic_dto");
        }
        ViewModelStoreOwner owner = getParentFragment();
        ViewModelProvider provider = new ViewModelProvider(owner);
        viewModel = provider.get(LiveViewModel.class);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.live_mic_user_in_wait_confirm_layout, null);
        // Without micInfo no views are bound and the buttons get no listeners. Back is swallowed
        // and cancelling is off, so only the timer or onResume can close it.
        if (micInfo != null) {

            ImageView nameBoardIcon = rootView.findViewById(R.id.live_name_board_icon);

            TextView nickName = rootView.findViewById(R.id.live_user_name);

            TextView minPrgTextView = rootView.findViewById(R.id.live_mic_price);

            waitTimeText = rootView.findViewById(R.id.live_mic_wait_time_count);
            waitTimeText.setText("0s");


            String headUrl = viewModel.helper.avatarUrl;

            ImageLoader.load(activity,  headUrl, nameBoardIcon, R.drawable.user_default);

            nickName.setText(viewModel.helper.userName);

            View cancelBtn = rootView.findViewById(R.id.cancel_btn);

            View confirmBtn = rootView.findViewById(R.id.confirm_btn);
            if(AppHelpers.isTypeSix(micInfo.liveType)){
                minPrgTextView.setText(getString(R.string.live_mic_min_plus));
            }else {
                String price = micInfo.orderPrice;
                minPrgTextView.setText(ApkSignatureUtils.formatPriceStringWithFlag(price, micInfo.userCountry == 1) + " /  Session");
            }

            cancelBtn.setOnClickListener(this);
            confirmBtn.setOnClickListener(this);
        }
        // Built once and kept in the field: -1/-2 are MATCH_PARENT width and WRAP_CONTENT height,
        // and gravity 48 is Gravity.TOP.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.no_dim_dialog);
            dialog.setContentView(rootView);
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(48);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new BackKeyListener());
            LogUtils.writeLogLine("live user dialog create ---");
        }
        // Starts the chain with 1 after one second, so the label reads "0s" first and "1s" a
        // second later.
        Message message = timerHandler.obtainMessage();
        message.what = countdownWhat;
        message.obj = 1;
        timerHandler.sendMessageDelayed(message, 1000);
        if(micInfo != null) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("user_id", micInfo.userId);
            bundle1.putString("link_dto", micInfo.toString());
            Analytics.logEvent(bundle1, "mic_user_in_wait_confirm_fragment");
        }
        LogUtils.writeLogLine("live user  dialog create 111 ---");
        return dialog;
    }


    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if(timerHandler != null){
            timerHandler.removeMessages(countdownWhat);
        }
    }


    /**
     * Consumes every back-key event, press and release, and lets all other keys through.
     */
    public static final class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        }
    }
}
