/*
 * Shows a top-anchored, non-cancelable popup in which the master accepts or declines a user's mic
 * request. showConfirm closes any earlier popup with the same tag, passes the MicUser through the
 * arguments and adds the fragment with a state-loss-tolerant commit; onCreate reads it back and
 * binds the activity's LiveViewModel. onCreateDialog fills in the avatar, name and price and picks
 * waiting mode when userState is 14. A button click rewrites the user's state codes, publishes
 * them through the view model's LiveData, logs an analytics event and dismisses; both confirm
 * paths also restart a 23-second timeout.
 */
package sytato;

import helper.FragmentTransactionHelper;

import app.apksig.ApkSignatureUtils;
import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util3.AppHelpers;
import app.model3.MicUser;
import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.viewmodel2.LiveViewModel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import live.sytato.WaitListManager;
import live.sytato.WaitTimeoutTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// Popup for master receiving/canceling a mic invitation
public class MicMasterDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Does nothing once the manager has saved its state. A missing tag leaves f null, which is
     * only logged.
     */
    public static void dismissExisting(FragmentManager manager) {
        if (manager.isStateSaved()) {
            return;
        }
        Fragment f = manager.findFragmentByTag("mic_master_dialog");
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismiss();
        }
        LogUtils.writeLogLine("live mic, master fragment = " + f);
    }

    /**
     * The state check is repeated after dismissExisting, so nothing is shown once the manager has
     * saved state.
     */
    public static void showConfirm(FragmentManager manager, MicUser dto) {
        dismissExisting(manager);
        if (manager.isStateSaved()) {
            return;
        }

        Bundle args = new Bundle();
        args.putSerializable("extra_mic_dto", dto);
        MicMasterDialog dialogFragment = new MicMasterDialog();
        dialogFragment.setArguments(args);
        dialogFragment.show(manager, "mic_master_dialog");
    }

    public LiveViewModel viewModel;
    public BaseActivity activity;
    public Dialog dialog;
    public MicUser micDto;
    /**
     * True when the dialog opened for a user with userState 14; it picks the confirm branch, and
     * that mode hides cancel.
     */
    public boolean waiting;

    /**
     * Routes every dismiss, including the one from dismissExisting, through
     * dismissAllowingStateLoss.
     */
    @Override
    public final void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.cancel_btn) {
            if (id == R.id.confirm_btn) {
                // A true result from AppUtils.isFastClick drops this tap entirely.
                if (AppUtils.isFastClick()) {
                    return;
                }
                // Waiting mode sets userState 13, stamps the start time in server seconds and
                // republishes the current wait list along with the user.
                if (waiting) {
                    micDto.userState = 13;
                    micDto.waitStartLinkTime = FeeUtils.currentServerTime() / 1000L;
                    viewModel.micUser.setValue(micDto);
                    viewModel.micUsers.setValue(WaitListManager.getInstance().waitList);
                    WaitListManager waitListManager = WaitListManager.getInstance();
                    MutableLiveData<MicUser> micOrder = viewModel.micOrder;
                    MicUser timeoutDto = micDto;
                    LogUtils.writeLogLine("live mic, timeout check excutor ---");
                    // shutdownNow drops the timeout still pending on WaitListManager from an
                    // earlier confirmation; a fresh one-thread scheduler then runs WaitTimeoutTask
                    // with this user and micOrder after 23000 ms.
                    ExecutorService executor = waitListManager.timeoutExecutor;
                    if (executor != null) {
                        executor.shutdownNow();
                    }
                    waitListManager.timeoutExecutor = null;
                    (waitListManager.timeoutExecutor = Executors.newScheduledThreadPool(1))
                            .schedule(new WaitTimeoutTask(timeoutDto, micOrder), 23000L, TimeUnit.MILLISECONDS);
                } else {
                    // Normal accept sets userState 5 and masterState 21 and publishes through
                    // micUser only.
                    micDto.userState = 5;
                    micDto.masterState = 21;
                    viewModel.micUser.setValue(micDto);
                    WaitListManager waitListManager = WaitListManager.getInstance();
                    MutableLiveData<MicUser> micOrder = viewModel.micOrder;
                    MicUser timeoutDto = micDto;
                    LogUtils.writeLogLine("live mic, timeout check excutor ---");
                    ExecutorService executor = waitListManager.timeoutExecutor;
                    if (executor != null) {
                        executor.shutdownNow();
                    }
                    waitListManager.timeoutExecutor = null;
                    (waitListManager.timeoutExecutor = Executors.newScheduledThreadPool(1))
                            .schedule(new WaitTimeoutTask(timeoutDto, micOrder), 23000L, TimeUnit.MILLISECONDS);
                    // Category and plus flag are added only when micDto is set; the event is
                    // logged either way.
                    Bundle bundle = new Bundle();
                    MicUser micDto = this.micDto;
                    if (micDto != null) {
                        bundle.putInt("category_id", micDto.liveType);
                        MicUser micDto2 = this.micDto;
                        bundle.putInt("plus", micDto2.isMasterPlus);
                    }
                    Analytics.logEvent(bundle, "livec_guru_connect", true);
                }
                dismiss();
            }
        } else {
            // Declining hands the slot to the next waiting user if there is one: it gets userState
            // 14, the value onCreateDialog treats as waiting mode, and inherits the current
            // masterState. Otherwise this user gets userState 4 and masterState 20.
            MicUser waitDto = WaitListManager.getInstance().pollWaitUser();
            LogUtils.writeLogLine("live mic, wait dto = " + waitDto);
            if (waitDto != null) {
                waitDto.userState = 14;
                waitDto.masterState = micDto.masterState;
                viewModel.micUserNext.setValue(waitDto);
                viewModel.micUser.setValue(waitDto);
                viewModel.micUsers.setValue(WaitListManager.getInstance().waitList);
            } else {
                micDto.userState = 4;
                micDto.masterState = 20;
                viewModel.micUser.setValue(micDto);
            }
            Bundle bundle = new Bundle();
            MicUser micDto = this.micDto;
            if (micDto != null) {
                bundle.putInt("category_id", micDto.liveType);
                MicUser micDto2 = this.micDto;
                bundle.putInt("plus", micDto2.isMasterPlus);
            }
            Analytics.logEvent(bundle, "livec_guru_cancel", true);
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity; the view model comes from the activity's provider, so
        // it is the same instance the activity's other fragments get.
        activity = (BaseActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            micDto = (MicUser) args.getSerializable("extra_mic_dto");
        }
        viewModel = new ViewModelProvider(activity).get(LiveViewModel.class);
    }

    @Override

    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.live_mic_master_confirm_layout, null);
        // With no MicUser the layout is shown unfilled and neither button gets a listener.
        if (micDto != null) {
            ImageView iconView = view.findViewById(R.id.live_name_board_icon);
            TextView nameView = view.findViewById(R.id.live_user_name);
            TextView priceTv = view.findViewById(R.id.live_mic_price);
            View lineView = view.findViewById(R.id.line_view);
            ImageLoader.loadHeadImage(activity,
                    LogUtils.buildUserHeadUrl(micDto.userId),
                    48,
                    micDto.userHeadNum,
                    R.drawable.user_default,
                    iconView);
            nameView.setText(micDto.userName);
            // Type-six lives show a fixed plus-pricing string; others show the order price, with
            // userCountry 1 passed as the flag, then " / ", the shared price minutes and " mins".
            if (AppHelpers.isTypeSix(micDto.liveType)) {
                priceTv.setText(getString(R.string.live_mic_min_plus));
            } else {
                StringBuilder str = new StringBuilder();
                str.append(ApkSignatureUtils.formatPriceStringWithFlag(
                        micDto.orderPrice,
                        micDto.userCountry == 1));
                str.append(" / ");
                FragmentTransactionHelper.appendAndSetText(str, LiveViewModel.sharedHelper.priceMinutes, " mins", priceTv);
            }
            View cancelBtn = view.findViewById(R.id.cancel_btn);
            View confirmBtn = view.findViewById(R.id.confirm_btn);
            cancelBtn.setOnClickListener(this);
            confirmBtn.setOnClickListener(this);
            // 8 is GONE and 0 is VISIBLE: waiting mode hides cancel and its divider, leaving
            // confirm as the only button.
            if (micDto.userState
                    == 14) {
                cancelBtn
                        .setVisibility(8);
                lineView.
                        setVisibility(8);
                waiting = true;
            } else {
                cancelBtn
                        .setVisibility(0);
                lineView.
                        setVisibility(0);
                waiting = false;
            }
        }
        // Built once; touch-outside and cancel are off and BackKeyListener swallows back, so only
        // the buttons close the popup.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.no_dim_dialog);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(Gravity.TOP);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(
                    new BackKeyListener()
            );
            LogUtils.writeLogLine("live user dialog create ---");
        }

        LogUtils.writeLogLine("live user  dialog create 111 ---");
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // Adds the fragment with a state-loss-tolerant commit instead of the inherited show.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
