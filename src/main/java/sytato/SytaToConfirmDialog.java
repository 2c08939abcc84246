/*
 * Builds the bottom dialog a viewer sees before asking to join a live host's mic queue. It shows
 * the host's name, avatar and price, the viewer's balance, the talk time that balance buys and an
 * estimated wait. onCreate takes the MicUser from the arguments and the LiveChannelInfo from the
 * parent LiveMicFragment's LiveViewModel. onCreateDialog then calls getMicState to pick the
 * confirm button's look, and onClick calls getMicState again to pick the action. A join fills the
 * MicUser through applyToMicDto and posts it to the view model's inviteUser; the dialog then
 * dismisses. currentTime, taken from server time when the dialog is built, is what
 * isInviteAvailable checks invite freshness against.
 */
package sytato;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import app.apksig.ApkSignatureUtils;
import app.appointment.AppointmentQueueChecker;
import helper.FragmentTransactionHelper;
import app.live.dialog2.LiveMicFragment;
import app.live.mic.MicSeatList;
import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.model3.InviteInfo;
import app.model3.LiveChannelInfo;
import app.model3.MicUser;
import app.ui.ConfirmDialog;
import app.util.CommonUtils;
import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.ToastUtil;
import app.util3.AppHelpers;
import androidx.core.content.ContextCompat;
import app.util5.PermissionHelper;
import app.util5.BounceInterpolator;
import app.util5.ScalePulseAnimator;
import appcontext.AppContextHolder;
import app.viewmodel2.LiveViewModel;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.StrikeThruTextView;

import java.util.ArrayList;
import java.util.List;

import live.dialog2.StateSafeDialogFragment;

public class SytaToConfirmDialog extends StateSafeDialogFragment implements View.OnClickListener {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    public TextView cancelBtn;
    public View confirmLayout;
    public BaseActivity activity;
    public TextView balanceText;
    /**
     * Minimum call length used as a balance threshold in getMicState (price times this value). It
     * starts at 5 and is replaced by masterInfo.minCallDuration only for isTypeSix channels, and
     * only when that duration is zero or more.
     */
    public int minCallTime = 5;
    public TextView maxTimeText;
    public TextView minCallText;
    /**
     * Built on the first onCreateDialog and reused afterwards; only the layout inflated on that
     * first pass becomes its content view.
     */
    public Dialog dialog;
    public TextView confirmBtnText;
    public StrikeThruTextView priceOriginText;
    public TextView lureText;
    public TextView tarotLureText;
    public TextView tarotLureTitleText;
    public TextView tarotLureTime;
    public MicUser micDto;
    public LiveChannelInfo masterInfo;
    public LiveMicFragment liveFragment;
    public TextView rechargeBtn;
    public View plusLayout;
    public TextView waitText;
    public TextView waitTimeText;
    public View waitLayout;
    public LiveViewModel viewModel;
    /**
     * Holds FeeUtils.currentServerTime() divided by 1000, set in onCreateDialog. onClick sets it
     * to 0 before the invite check, so isRecentSelfMessage is then compared against 0.
     */
    public long currentTime = 0;

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // liveFragment stays null when onCreate bailed out for a missing parent or activity, so
        // the plain superclass dialog is returned and nothing below runs.
        if (liveFragment == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        View rootView = LayoutInflater.from(liveFragment.getContext()).inflate(R.layout.live_link_mic_confirm_layout, null);
        // A fresh rootView is inflated on every call, and all the findViewById results below come
        // from it. It is set as the dialog's content only when the dialog is first created here.
        if (dialog == null) {
            dialog = new Dialog(liveFragment.getContext(), R.style.no_dim_dialog);
            dialog.setContentView(rootView);
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(80);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            LogUtils.writeLogLine("live user dialog create ---");
        }

        if (liveFragment.getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) liveFragment.getActivity();
        }

        // Without a mic user or channel info, the audio permission is still requested, but the
        // dialog is returned with none of its views filled in.
        if (micDto == null || masterInfo == null) {
            requestPermissions(RealActivity.audioPermissions, 2019);
            LogUtils.writeLogLine("live user  dialog create 111 ---");
            return dialog;
        }
        ImageView boardIcon = rootView.findViewById(R.id.live_name_board_icon);
        TextView userName = rootView.findViewById(R.id.live_user_name);

        userName.setText(masterInfo.userName);

        ImageLoader.loadImage(liveFragment.getContext(), masterInfo.headUrl, 0L, R.drawable.user_default, boardIcon);

        TextView priceText = rootView.findViewById(R.id.live_mic_price);
        priceOriginText = rootView.findViewById(R.id.live_mic_price_origin);
        lureText = rootView.findViewById(R.id.live_mic_lure_text);

        // isTypeSix channels show a per-minute price. Others show the price followed by " / " and
        // the timeLimit block, which appendText adds with "mins".
        if (AppHelpers.isTypeSix(masterInfo.liveType)) {
            priceText.setText(ApkSignatureUtils.formatPriceString(masterInfo.price) + "/min");
        } else {
            FragmentTransactionHelper.appendText(new StringBuilder().append(ApkSignatureUtils.formatPriceString(masterInfo.price)).append(" / "), masterInfo.timeLimit, "mins", priceText);
        }
        tarotLureText = rootView.findViewById(R.id.live_tarot_lure_text);
        tarotLureTitleText = rootView.findViewById(R.id.live_tarot_lure_title_text);
        tarotLureTime = rootView.findViewById(R.id.live_tarot_lure_time);
        TextView categoryTv = rootView.findViewById(R.id.live_master_category_tv);
        if (masterInfo.isDoctor) {
            categoryTv.setText(R.string.doctor_master_detail);
        }
        View closeIcon = rootView.findViewById(R.id.live_mic_close);
        closeIcon.setOnClickListener(this);
        waitLayout = rootView.findViewById(R.id.live_mic_wait_layout);
        waitText = rootView.findViewById(R.id.live_mic_wait_text);
        cancelBtn = rootView.findViewById(R.id.live_mic_cancel_btn);
        balanceText = rootView.findViewById(R.id.live_mic_your_balance_tv);
        maxTimeText = rootView.findViewById(R.id.live_mic_max_time_tv);
        minCallText = rootView.findViewById(R.id.live_mic_min_call_tv);
        TextView fancyMemberPaidTv = rootView.findViewById(R.id.master_fancy_member_paid_tv);
        plusLayout = rootView.findViewById(R.id.live_mic_plus_layout);


        waitTimeText = rootView.findViewById(R.id.live_mic_wait_time_text);
        rechargeBtn = rootView.findViewById(R.id.live_mic_recharge_btn);
        rechargeBtn.setOnClickListener(this);
        confirmLayout = rootView.findViewById(R.id.live_mic_confirm_layout);
        confirmBtnText = rootView.findViewById(R.id.live_mic_btn);
        confirmLayout.setOnClickListener(this);
        // The struck-through original price appears only when price is lower than priceOrigin,
        // both parsed as doubles. In that case plusLayout is hidden, and the first-link tip shows
        // only when firstLinkFlag is 1.
        if (ApkSignatureUtils.parseDoubleOrZero(masterInfo.price) < ApkSignatureUtils.parseDoubleOrZero(masterInfo.priceOrigin)) {
            priceOriginText.setVisibility(View.VISIBLE);
            if (masterInfo.firstLinkFlag == 1) {
                lureText.setVisibility(View.VISIBLE);
                plusLayout.setVisibility(View.GONE);
                lureText.setText(R.string.live_mic_first_link_tips);
            } else {
                lureText.setVisibility(View.GONE);
                plusLayout.setVisibility(View.GONE);
            }
            priceOriginText.setText(ApkSignatureUtils.formatPriceString(masterInfo.priceOrigin));
        } else {
            priceOriginText.setVisibility(View.GONE);
            lureText.setVisibility(View.GONE);
        }

        if (AppHelpers.isTypeSix(masterInfo.liveType)) {
            maxTimeText.setVisibility(View.VISIBLE);
            minCallText.setVisibility(View.VISIBLE);
            // A negative minCallDuration keeps the default of 5, which then drives both the
            // min-call label and getMicState's balance check.
            if (masterInfo.minCallDuration >= 0) {
                minCallTime = masterInfo.minCallDuration;
            }
            maxTimeText.setText(getString(R.string.join_queue_maxtiime, String.valueOf(getMaxTalkMinutes())));
            minCallText.setText(getString(R.string.join_queue_mintime, String.valueOf(minCallTime)));
        } else {
            maxTimeText.setVisibility(View.GONE);
            minCallText.setVisibility(View.GONE);
        }
        // The same state codes drive onClick: 5 shows the cancel button, 1/2/8/9 show an active
        // start button, 3 shows a queue-full label, 4 offline, 6 start on the offline background,
        // 7 busy and 0 a log-in label.
        int state = getMicState();
        // Must be set before isInviteAvailable is called below, because that check compares
        // against this value.
        currentTime = FeeUtils.currentServerTime() / 1000;
        rechargeBtn.setVisibility(View.VISIBLE);
        if (state == 5) {
            confirmLayout.setBackgroundColor(Color.TRANSPARENT);
            cancelBtn.setVisibility(View.VISIBLE);
            confirmBtnText.setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.GONE);
            confirmBtnText.setVisibility(View.VISIBLE);
            if (state == 1 || state == 2 || state == 9 || state == 8) {
                confirmLayout.setBackgroundResource(R.drawable.live_mic_bg_avail);
                confirmBtnText.setText(R.string.start);
            } else if (state == 3) {
                confirmLayout.setBackgroundResource(R.drawable.live_mic_bg_unavail);
                confirmBtnText.setText(R.string.live_mic_wait_full_btn);
            } else if (state == 4) {
                confirmLayout.setBackgroundResource(R.drawable.live_mic_bg_offline);
                confirmBtnText.setText(R.string.offline);
            } else if (state == 6) {
                confirmLayout.setBackgroundResource(R.drawable.live_mic_bg_offline);
                confirmBtnText.setText(R.string.start);
            } else if (state == 7) {
                confirmLayout.setBackgroundResource(R.drawable.live_mic_bg_unavail);
                confirmBtnText.setText(R.string.busy);
            } else if (state == 0) {
                confirmLayout.setBackgroundResource(R.drawable.live_mic_bg_avail);
                confirmBtnText.setText(R.string.user_log_in);
                rechargeBtn.setVisibility(View.INVISIBLE);
            }
        }
        if (state == 0) {
            // Logged-out users see a masked balance instead of the session balance.
            balanceText.setText(getString(R.string.join_queue_balance, "***"));
        } else {
            String balanceStr = ApkSignatureUtils.formatPriceString(SessionHelper.getBalance());
            balanceText.setText(getString(R.string.join_queue_balance, balanceStr));
        }

        // A fresh invite from the host replaces the wait estimate with the invite lure. Otherwise
        // the queue length and wait time are computed from the mic seat and queue state.
        if (isInviteAvailable()) {
            waitLayout.setVisibility(View.GONE);
            tarotLureTime.setVisibility(View.VISIBLE);
            tarotLureTitleText.setText(R.string.live_mic_confirm_lure_title);
            tarotLureTitleText.setTextColor(liveFragment.getResources().getColor(R.color.color_ff5900));
            tarotLureText.setText(CommonUtils.formatString(R.string.live_mic_confirm_lure, viewModel.helper.userName));
        } else {
            waitLayout.setVisibility(View.VISIBLE);
            tarotLureTime.setVisibility(View.GONE);
            tarotLureTitleText.setText(R.string.live_tarot_lure_title);
            tarotLureTitleText.setTextColor(liveFragment.getResources().getColor(R.color.color_222));
            tarotLureText.setText(CommonUtils.formatString(R.string.live_mic_rule_new, viewModel.helper.ruleMinutes));
            // count flags the muted-user case where the head of the queue is added once more after
            // the loop; waitTimeTotal accumulates minutes through addWaitFee.
            int count = 0;
            double waitTimeTotal = 0;
            if (liveFragment != null && liveFragment.micSeatState != null) {
                MicUser masterDto = liveFragment.micSeatState.getMasterDto();
                // A null queue is treated as zero entries when counting people ahead.
                List<MicUser> list = ((List<MicUser>) liveFragment.micListState.micList);
                int onlineLinkMsgNum = 0;
                if (list != null) {
                    onlineLinkMsgNum = list.size();
                }

                int state1 = masterDto.userState;
                // A host seat in userState 3, 10, 7 or 13 counts as one more person ahead. Its
                // orderMaxTime starts the wait only when the occupant is not the current user.
                if (state1 == 3 || state1 == 10 || state1 == 7 || state1 == 13) {
                    onlineLinkMsgNum++;
                    if (!masterDto.isCurrentUser()) {
                        waitTimeTotal = addWaitFee(0, masterDto.orderMaxTime);
                    }
                }
                // A muted user is shown their own position as getActiveMicIndex() + 2; everyone
                // else sees the queue length, including a busy host seat.
                if (state == 3) {
                    waitText.setText(R.string.live_mic_wait_no_place);
                } else {
                    if (micDto.isMuted) {
                        waitText.setText(CommonUtils.formatString(R.string.live_mic_you_pos_num, liveFragment.micListState.getActiveMicIndex() + 2));
                    } else {
                        waitText.setText(CommonUtils.formatString(R.string.live_mic_wait_queue, onlineLinkMsgNum));
                    }
                }
                if (!masterDto.isCurrentUser()) {
                    MicSeatList listDto = liveFragment.micListState;
                    if (listDto != null) {
                        if (!micDto.isMuted) {
                            // Each queued user adds to the wait. Example on an isTypeSix channel:
                            // a busy host with orderMaxTime 10 plus queued users with 5 and 8
                            // gives 23. A null list is read as empty on every pass.
                            for (int i = 0; i < (((List<MicUser>) liveFragment.micListState.micList) == null ? new ArrayList<MicUser>() : ((List<MicUser>) liveFragment.micListState.micList)).size(); i++) {
                                MicUser dto = (((List<MicUser>) liveFragment.micListState.micList) == null ? new ArrayList<MicUser>() : ((List<MicUser>) liveFragment.micListState.micList)).get(i);
                                waitTimeTotal = addWaitFee(waitTimeTotal, dto.orderMaxTime);
                            }
                        } else {
                            // A muted user at active index 1 sets count, so the first queue
                            // entry's time is added after the loop.
                            if (listDto.getActiveMicIndex() == 1) {
                                count++;
                            }
                        }
                    }
                }
            }

            if (count > 0) {
                // Reads entry 0 of the queue, so this relies on the list holding at least one user
                // whenever count is set.
                waitTimeTotal = addWaitFee(waitTimeTotal, (((List<MicUser>) liveFragment.micListState.micList) == null ? new ArrayList<MicUser>() : ((List<MicUser>) liveFragment.micListState.micList)).get(0).orderMaxTime);
            }
            waitTimeText.setText(getString(R.string.join_queue_waittiime, ApkSignatureUtils.formatDoubleAsString(waitTimeTotal)));
        }
        // The audio permission is requested every time the dialog is built, using request code
        // 2019. onRequestPermissionsResult only forwards to super, so the outcome is checked again
        // in onClick with checkSelfPermission.
        requestPermissions(RealActivity.audioPermissions, 2019);
        LogUtils.writeLogLine("live user  dialog create 111 ---");

        return dialog;
    }

    /**
     * Base analytics bundle with the category and masterPlus values. It is empty when masterInfo
     * is null, and callers add price, master_id and sometimes state.
     */
    @NonNull
    public final Bundle buildBundle() {
        Bundle bundle = new Bundle();
        if (masterInfo != null) {
            bundle.putInt("category_id", masterInfo.liveType);
            bundle.putInt("plus", masterInfo.masterPlus);
        }
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a live parent fragment and an activity, the event is logged and the dialog
        // dismissed. liveFragment stays null, which sends onCreateDialog to its fallback.
        if (getParentFragment() == null || getParentFragment().isDetached() || getActivity() == null) {
            Analytics.logEvent(null, "mic_launch_error", true);
            dismiss();
            return;
        }
        Bundle args = getArguments();
        if (args != null) {
            micDto = (MicUser) args.getSerializable("extra_mic_dto");
        }
        // The parent must be a LiveMicFragment; any other parent fails this cast.
        liveFragment = (LiveMicFragment) getParentFragment();
        // Scoping the ViewModelProvider to the parent fragment returns the same LiveViewModel the
        // parent uses. masterInfo is therefore that shared instance's helper, not a copy.
        viewModel = new ViewModelProvider(liveFragment).get(LiveViewModel.class);
        masterInfo = viewModel.helper;
    }

    // Returns the state code that drives the confirm button and its click action.
    public final int getMicState() {
        // Trace: logged out gives 0. Logged in and muted gives 5. A host seat held by the current
        // user in userState 10, 13 or 3 gives 7. A balance below price gives 6. Otherwise
        // masterState picks the code: 20 gives 8 or 1, 21 gives 9, 2 or 3, and 22/23 gives 4. Any
        // other masterState leaves 0. When both price and timeLimit are zero, the result stays at
        // this initial 7.
        int state = 7;
        int queueState = 0;
        boolean login = SessionHelper.isLoggedIn();
        if (login) {
            MicUser masterDto = liveFragment.micSeatState.getMasterDto();

            boolean hasInvite = false;
            if (masterDto.isCurrentUser()) {
                if (masterDto.userState == 10 || masterDto.userState == 13 || masterDto.userState == 3) {
                    hasInvite = true;
                }
            }
            int loginState = 6;
            if (micDto.isMuted) {
                loginState = 5;
            } else if (hasInvite) {
                loginState = 7;
            } else if (ApkSignatureUtils.parseDoubleOrZero(SessionHelper.getBalance()) >= ApkSignatureUtils.parseDoubleOrZero(masterInfo.price)) {
                if (masterDto.masterState == 20) {
                    if (isInviteAvailable()) {
                        queueState = 8;
                    } else {
                        queueState = 1;
                    }

                } else if (masterDto.masterState == 21) {
                    if (isInviteAvailable()) {
                        queueState = 9;
                    } else {
                        // The queue size decides between 2 and 3, and one is taken off when the
                        // first entry is a host invite. Example: 4 entries with the first invited
                        // gives 3, which is under 4, so the result is 2.
                        List<MicUser> list = ((List<MicUser>) liveFragment.micListState.micList);
                        if (list != null && list.size() > 0) {
                            queueState = ((List<MicUser>) liveFragment.micListState.micList).size();
                            if (((List<MicUser>) liveFragment.micListState.micList).get(0).masterInvite) {
                                queueState--;
                            }
                        }
                        if (queueState < 4) {
                            queueState = 2;
                        } else {
                            queueState = 3;
                        }
                    }
                } else if (masterDto.masterState == 23 || masterDto.masterState == 22) {
                    queueState = 4;
                }
                // On isTypeSix channels a balance that cannot cover minCallTime minutes keeps the
                // code at 6, except when the host is offline (4). Example: price 2, minCallTime 5,
                // balance 8 leaves 6, because 8 < 10.
                if (!AppHelpers.isTypeSix(masterInfo.liveType) ||
                        queueState == 4 ||
                        !(ApkSignatureUtils.parseDoubleOrZero(SessionHelper.getBalance()) < ApkSignatureUtils.parseDoubleOrZero(masterInfo.price) * minCallTime)) {
                    loginState = queueState;
                }
            }
            if (ApkSignatureUtils.parseDoubleOrZero(masterInfo.price) != 0 || masterInfo.timeLimit != 0) {
                state = loginState;
            }
        } else {
            state = 0;
        }
        return state;
    }

    /**
     * Minutes the balance buys, truncated, and capped by masterInfo.maxTalkTime when that cap is
     * zero or more. Example: balance 47 at price 5 gives 9, and a cap of 6 lowers it to 6. A price
     * of zero or less uses the balance value itself.
     */
    public final int getMaxTalkMinutes() {
        String userCanUseBalance = SessionHelper.getBalance();
        int maxTime;
        // masterInfo is dereferenced here, before the null check further down.
        double unitPrice = ApkSignatureUtils.parseDoubleOrZero(masterInfo.price);
        if (unitPrice <= 0) {
            maxTime = (int) ApkSignatureUtils.parseDoubleOrZero(userCanUseBalance);
        } else {
            maxTime = (int) (ApkSignatureUtils.parseDoubleOrZero(userCanUseBalance) / unitPrice);
        }
        if (masterInfo != null) {
            int helperMaxTime = masterInfo.maxTalkTime;
            if (helperMaxTime >= 0 && maxTime > helperMaxTime) {
                maxTime = helperMaxTime;
            }
        }
        return maxTime;
    }

    /**
     * True only when the parent's RTM peer invite counts as a recent self message relative to
     * currentTime. Without the fragment or its rtmViewModel the result is false.
     */
    public final boolean isInviteAvailable() {
        if (liveFragment != null && liveFragment.rtmViewModel != null) {
            InviteInfo info = liveFragment.rtmViewModel.peerInfo.getValue();
            return liveFragment.isRecentSelfMessage(info, currentTime);
        }

        return false;
    }

    /**
     * Copies the host's order terms and the computed max talk time onto micDto. onClick runs this
     * before posting micDto to inviteUser.
     */
    public final void applyToMicDto() {
        micDto.orderPrice = masterInfo.price;
        micDto.orderTimeLimit = masterInfo.timeLimit;
        micDto.isMasterPlus = masterInfo.masterPlus;
        micDto.liveType = masterInfo.liveType;
        micDto.masterCode = FeeUtils.parseTrailingInt(masterInfo.masterCode);
        micDto.orderMaxTime = getMaxTalkMinutes();
    }

    /**
     * On isTypeSix channels the second argument, in minutes, is added as given. Other channels
     * ignore it and add timeLimit + duration / 60. Example: timeLimit 15 and duration 120 adds 17
     * per person.
     */
    public final double addWaitFee(double totalTime, double perMinute) {
        return totalTime + (AppHelpers.isTypeSix(masterInfo.liveType) ?
                perMinute :
                masterInfo.timeLimit + masterInfo.duration / 60);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_mic_close:
            case R.id.live_mic_recharge_btn:
                // Close and recharge share the dismiss. Recharge first logs the click, opens
                // PaymentActivity with pay type 2, and stores the live id on a RealListActivity
                // host.
                if (view.getId() == R.id.live_mic_recharge_btn) {
                    Bundle bundle = buildBundle();
                    bundle.putString("price", viewModel.helper.price);
                    bundle.putString("master_id", viewModel.helper.masterId);
                    Analytics.logEvent(bundle, "live_consultation_recharge_click", true);
                    Bundle payBundle = new Bundle();
                    payBundle.putInt("extra_pay_type", 2);
                    PaymentActivity.startPayment(activity, null, "live", payBundle);
                    if (activity != null && activity instanceof RealListActivity) {
                        LiveViewModel viewModel1 = viewModel;
                        if (viewModel1 != null && viewModel1.helper != null) {
                            ((RealListActivity) activity).lastLiveId = viewModel.helper.liveId;
                        }
                    }
                }
                dismiss();
                break;
            case R.id.live_mic_confirm_layout:
                // Fast repeat taps and blocked onlookers are ignored without dismissing.
                if (AppUtils.isFastClick() || FeeUtils.isOnlookerBlocked()) {
                    return;
                }
                // The permission is checked again at tap time because the request made in
                // onCreateDialog may have been refused. A refusal sends the user to the settings
                // dialog.
                if (ContextCompat.checkSelfPermission(liveFragment.getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.showSettingDialog(liveFragment.getActivity(), R.string.live_mic_setting_permission);
                    return;
                }
                int queueState = AppContextHolder.queueStatus;
                // Joining goes on only when queueStatus is negative, 2 or 3. Any other value shows
                // the failure toast, runs the appointment queue check and closes the dialog.
                boolean isOnQueue = queueState < 0 || queueState == 2 || queueState == 3;
                if (!isOnQueue) {
                    ToastUtil.show(R.string.join_queue_fail_code11);
                    if (getActivity() instanceof BaseActivity) {
                        AppointmentQueueChecker.checkAppointmentQueue((BaseActivity) getActivity());
                    }
                    dismiss();
                    return;
                }
                int state = getMicState();
                // When blocked, lastLiveId is stored on RealListActivity before dismissing.
                // Otherwise the dialog stays open.
                if (state == 0) {
                    if (AppContextHolder.isBlocked(activity)) {
                        if (activity != null && activity instanceof RealListActivity) {
                            LiveViewModel viewModel1 = viewModel;
                            if (viewModel1 != null && viewModel1.helper != null) {
                                ((RealListActivity) activity).lastLiveId = viewModel.helper.liveId;
                            }
                        }
                        dismiss();
                        return;
                    }
                } else if (state == 5) {
                    // Quitting the wait goes through a second ConfirmDialog whose positive button
                    // carries the cancel text. MicLinkEndListener handles the choice.
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setTitleRes(R.string.live_mic_user_wait_quit);
                    confirmDialog.setPositiveText(R.string.live_report_cancel);
                    confirmDialog.setNegativeText(R.string.live_confirm);
                    confirmDialog.listener = new MicLinkEndListener(this, confirmDialog);
                    confirmDialog.show();
                } else if (state == 9 || state == 8) {
                    // Restricted users skip the join but the dialog still dismisses. The invite is
                    // checked again, and state 8 joins with userState 3 while 9 joins with
                    // userState 2, both marked as host invites.
                    if (!AppContextHolder.isRestricted(activity)) {
                        currentTime = 0;
                        if (isInviteAvailable()) {
                            Bundle bundle = buildBundle();
                            bundle.putString("price", viewModel.helper.price);
                            bundle.putString("master_id", viewModel.helper.masterId);
                            bundle.putString("state", "2");
                            Analytics.logEventSimple(bundle, "queue_u_vip_seat_invite_join_click");
                            if (state == 8) {
                                micDto.userState = 3;
                            } else {
                                micDto.userState = 2;
                            }
                            micDto.masterInvite = true;
                            applyToMicDto();
                            viewModel.inviteUser.setValue(micDto);
                        } else {
                            ToastUtil.show(R.string.live_master_invite_time_out);
                        }
                    }
                    dismiss();
                } else if (state == 2) {
                    // State 2 joins the queue with userState 2, and state 1 below joins with
                    // userState 3. Both log the start click with states "1" and "0".
                    if (!AppContextHolder.isRestricted(activity)) {
                        Bundle bundle = buildBundle();
                        bundle.putString("price", viewModel.helper.price);
                        bundle.putString("master_id", viewModel.helper.masterId);
                        bundle.putString("state", "1");
                        Analytics.logEvent(bundle, "live_consultation_start_click", true);
                        micDto.userState = 2;
                        applyToMicDto();
                        viewModel.inviteUser.setValue(micDto);
                    }
                    dismiss();
                } else if (state == 3 || state == 7) {
                    // Busy and full states only show a toast and leave the dialog open, as does
                    // state 4.
                    ToastUtil.show(R.string.tips_astrologer_busy);
                } else if (state == 4) {
                    ToastUtil.show(R.string.tips_astrologer_busy);
                } else if (state == 1) {
                    if (!AppContextHolder.isRestricted(activity)) {
                        Bundle bundle = buildBundle();
                        bundle.putString("price", viewModel.helper.price);
                        bundle.putString("master_id", viewModel.helper.masterId);
                        bundle.putString("state", "0");
                        Analytics.logEvent(bundle, "live_consultation_start_click", true);
                        micDto.userState = 3;
                        applyToMicDto();
                        viewModel.inviteUser.setValue(micDto);
                    }
                    dismiss();
                } else if (state == 6) {
                    // Insufficient balance pulses the recharge button for 1500 ms to point the
                    // user at it; the dialog stays open.
                    ScalePulseAnimator.startPulse(1500, rechargeBtn);
                    ToastUtil.show(R.string.pro_recharge);
                }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where onCreateDialog returned before resolving the activity, or never
        // had a parent to read it from.
        if (activity == null) {
            if (liveFragment.getActivity() instanceof BaseActivity) {
                activity = (BaseActivity) liveFragment.getActivity();
            }
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (rechargeBtn != null) {
            // Both animators run from 1 to 1, and ending the set right away leaves rechargeBtn's
            // scaleX and scaleY at 1 after any pulse from state 6.
            ValueAnimator animatorX = ObjectAnimator.ofFloat(rechargeBtn, "scaleX", 1, 1);
            ValueAnimator animatorY = ObjectAnimator.ofFloat(rechargeBtn, "scaleY", 1, 1);
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.setDuration(3000);
            animatorSet.setInterpolator(new BounceInterpolator());
            animatorSet.start();
            animatorSet.end();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
