package master.wait.dialog;

import app.util2.AppUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import api.model.BaseDto;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.wait.widget.SolraRiaView;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.UserOrderStateView;
import com.github.ybq.android.spinkit.SpinKitView;

import appcontext.AppContextHolder;
import java.util.HashMap;

import app.master.request.CodeOnlyCallback;
import app.master.request.OrderRefreshCallback;
import app.master.request.ResultPoster;
import app.master.request.MasterWaitManager;
import app.master.request.ErrorCodeCallback;

import app.live.serviceorder.ServiceOrder;
import app.live.serviceorder.ServiceOrderList;
import app.live.serviceorder.ServiceOrderResult;

import app.master.home2.ResultObserver;
import app.master.home2.LiveEventObserver;

import app.device.DeviceInfo;
import app.util5.ApiClient;
import app.ui.ConfirmDialog;
import app.observer.ObserverDispatch;
import app.live.callback2.CallbackDispatcher;
import live.dialog2.StateSafeDialogFragment;

// Dialog showing the master's waiting queue and the current order.
public class MasterWaitDialog extends StateSafeDialogFragment implements View.OnClickListener {
    public FragmentActivity activity;

    public Dialog dialog;
    public ImageView[] callIcons, typeIcons;
    public TextView stateTextView, consultingTextView;
    public SpinKitView loadingView;

    public RelativeLayout ongoingLayout;
    public TextView ongoingNameView, ongoingMaxTimeView;
    public ImageView userIconView, userTypeView;
    public ImageView ongoingIconView;
    public TextView endTextView;

    public LinearLayout startLayout;
    public TextView startNameView;
    public TextView startTimeView;
    public ImageView startUserIconView;
    public ImageView startUserTypeView;
    public UserOrderStateView orderStateView;
    public SolraRiaView solraRiaView;
    public LinearLayout cancelView, startView;
    public ImageView startTypeView;

    public LinearLayout bgLayout;

    public ServiceOrderList queueData;

    public String orderId;
    public MutableLiveData<BaseDto> orderLiveData = new MutableLiveData<>();
    public MutableLiveData<ServiceOrderResult> queueStateLiveData = new MutableLiveData<>();

    public static void showDialog(FragmentManager fm) {
        if (fm.isStateSaved()) return;
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment instanceof MasterWaitDialog) return;

        new MasterWaitDialog().show(fm, TAG);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_master_wait_layout, null);
        ImageView oneIconView = view.findViewById(R.id.master_wait_one_iv);
        ImageView oneTypeIconView = view.findViewById(R.id.master_wait_one_type_iv);
        ImageView twoIconView = view.findViewById(R.id.master_wait_two_iv);
        ImageView twoTypeIconView = view.findViewById(R.id.master_wait_two_type_iv);
        ImageView threeIconView = view.findViewById(R.id.master_wait_three_iv);
        ImageView threeTypeIconView = view.findViewById(R.id.master_wait_three_type_iv);
        ImageView fourIconView = view.findViewById(R.id.master_wait_four_iv);
        ImageView fourTypeIconView = view.findViewById(R.id.master_wait_four_type_iv);
        ImageView fiveIconView = view.findViewById(R.id.master_wait_five_iv);
        ImageView fiveTypeIconView = view.findViewById(R.id.master_wait_five_type_iv);

        bgLayout = view.findViewById(R.id.dialog_master_wait_bg_layout);
        bgLayout.setOnClickListener(this);
        stateTextView = view.findViewById(R.id.dialog_master_wait_state_tv);
        ImageView zoomIcon = view.findViewById(R.id.dialog_master_wait_zoom_iv);
        zoomIcon.setOnClickListener(this);

        callIcons = new ImageView[]{oneIconView, twoIconView,
                threeIconView, fourIconView, fiveIconView};
        typeIcons = new ImageView[]{oneTypeIconView, twoTypeIconView,
                threeTypeIconView, fourTypeIconView, fiveTypeIconView};

        consultingTextView = view.findViewById(R.id.dialog_master_wait_consulting_tv);
        loadingView = view.findViewById(R.id.dialog_master_loading_spin);

        ongoingLayout = view.findViewById(R.id.dialog_master_wait_ongoing_layout);
        userIconView = view.findViewById(R.id.wait_user_icon_iv);
        userTypeView = view.findViewById(R.id.wait_user_type_iv);
        ongoingIconView = view.findViewById(R.id.wait_user_ongoing_iv);
        ongoingNameView = view.findViewById(R.id.wait_user_ongoing_name_tv);
        ongoingMaxTimeView = view.findViewById(R.id.wait_user_ongoing_max_time_tv);
        endTextView = view.findViewById(R.id.wait_user_ongoing_end_tv);
        endTextView.setOnClickListener(this);

        startLayout = view.findViewById(R.id.dialog_master_wait_start_layout);
        startUserIconView = view.findViewById(R.id.wait_start_user_icon_iv);
        startUserTypeView = view.findViewById(R.id.wait_start_user_type_iv);
        startNameView = view.findViewById(R.id.wait_start_name_tv);
        startTimeView = view.findViewById(R.id.wait_start_time_tv);
        orderStateView = view.findViewById(R.id.wait_start_user_order_state_view);
        solraRiaView = view.findViewById(R.id.wait_start_user_birth_chat);
        cancelView = view.findViewById(R.id.wait_start_cancel_tv);
        startView = view.findViewById(R.id.wait_start_start_tv);
        startTypeView = view.findViewById(R.id.wait_start_start_type_tv);

        cancelView.setOnClickListener(this);
        startView.setOnClickListener(this);

        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dim_dialog);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }

        Analytics.logEvent(null, "queue_master_order_enter");
        MasterWaitManager.pollHandler.removeMessages(1);
        MasterWaitManager.pollHandler.sendEmptyMessage(1);
        AppContextHolder.instance.queueStarted.observe(this, new ObserverDispatch(this, 3));
        AppContextHolder.instance.serviceOrderLiveData.observe(this, new ResultObserver(this, 3));
        queueStateLiveData.observe(this, new LiveEventObserver(this, 2));
        orderLiveData.observe(this, new CallbackDispatcher(this, 3));
        return dialog;
    }

    public static final int NO_INDEX = 0;
    private static final String TAG = "master_wait_dialog";

    public static void updateStateIcon(ImageView iconView, int type) {
        if (type == 2) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.master_wait_call_icon);

        } else if (type == 3) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.master_wait_chat_icon);

        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    public final void closeActivity() {
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity a = (BaseActivity) activity;
            a.dismissTipDialog();
        }
    }

    public final Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("Cancel_Place", 2);
        bundle.putString("order_going_type", "master");
        if (queueData != null && queueData.orders != null && queueData.orders.size() > 0) {
            bundle.putInt("order_source", ((ServiceOrder) queueData.orders.get(NO_INDEX)).orderSource);
            bundle.putString("order_id", ((ServiceOrder) queueData.orders.get(NO_INDEX)).eventCallOrderId);
        }
        if (SessionHelper.isLoggedIn()) {
            bundle.putInt("master_id", SessionHelper.getMasterId());
        }
        return bundle;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.dialog_master_wait_bg_layout:
                if (loadingView != null && loadingView.getVisibility() == View.GONE) {
                    bundle = buildArguments();
                    if (AppContextHolder.instance.queueStarted != null
                            && AppContextHolder.instance.queueStarted.getValue() != null) {
                        Boolean has = AppContextHolder.instance.queueStarted.getValue();
                        if (has != null) {
                            bundle.putString("action_type", has ? "end" : "start");
                        }
                    }
                    Analytics.logEvent(bundle, "queue_master_stop_queue");
                    loadingView.setVisibility(View.VISIBLE);
                    if (!SessionHelper.isLoggedIn()) {
                        ResultPoster.postResult(-1, 0, queueStateLiveData);
                    } else {
                        HashMap map = new HashMap<>();
                        map.put("master_id", String.valueOf(SessionHelper.getMasterId()));
                        map.put("firebase_id", DeviceInfo.getFcmToken());
                        map.put("source", String.valueOf(4));
                        ApiClient.enqueue(ApiClient.buildRequest(
                                "/Master/Astrology/master_service_button_state_switch", map),
                                new ErrorCodeCallback(queueStateLiveData));
                    }
                }
                break;
            case R.id.dialog_master_wait_zoom_iv:
                dismiss();
                break;
            case R.id.wait_start_cancel_tv:
                if (!AppUtils.isFastClick()) {
                    if (TextUtils.isEmpty(orderId)) return;
                    bundle = buildArguments();
                    Analytics.logEvent(bundle, "queue_master_order_decline_click");
                    String currentOrderId = "";
                    if (MasterWaitManager.getWaitView() != null) {
                        MasterWaitManager.getWaitView().timerHandler.removeMessages(2);
                        currentOrderId = MasterWaitManager.getWaitView().lastOrderId;
                    }
                    if (TextUtils.equals(orderId, currentOrderId)) {
                        return;
                    }
                    if (activity != null && activity instanceof BaseActivity) {
                        BaseActivity a = (BaseActivity) activity;
                        a.showTipDialog();
                    }
                    bundle = buildArguments();
                    Analytics.logEvent(bundle, "queue_master_order_decline");
                    if (MasterWaitManager.getWaitView() != null) {
                        MasterWaitManager.getWaitView().lastOrderId = orderId;
                    }
                    MutableLiveData<BaseDto> cancelLiveData = MasterWaitManager.cancelOrderLiveData;
                    if (!SessionHelper.isLoggedIn()) {
                        ResultPoster.postCode(-1, cancelLiveData);
                    } else {
                        HashMap map = new HashMap<>();
                        map.put("master_id", String.valueOf(SessionHelper.getMasterId()));
                        map.put("ev_call_order_id", orderId);
                        ApiClient.enqueue(ApiClient.buildRequest(
                                "/Master/Appointqueue/appoint_queue_master_cancle", map),
                                new OrderRefreshCallback(cancelLiveData));
                    }
                    MasterWaitManager.pollHandler.removeMessages(1);
                }
                break;
            case R.id.wait_start_start_tv:
                if (!AppUtils.isFastClick()) {
                    if (TextUtils.isEmpty(orderId)) return;
                    bundle = buildArguments();
                    Analytics.logEvent(bundle, "queue_master_order_start_click");
                    String currentOrderId = "";
                    if (MasterWaitManager.getWaitView() != null) {
                        MasterWaitManager.getWaitView().timerHandler.removeMessages(2);
                        currentOrderId = MasterWaitManager.getWaitView().lastOrderId;
                    }
                    if (TextUtils.equals(orderId, currentOrderId)) {
                        return;
                    }
                    if (activity != null && activity instanceof BaseActivity) {
                        BaseActivity a = (BaseActivity) activity;
                        a.showTipDialog();
                    }
                    bundle = buildArguments();
                    Analytics.logEvent(bundle, "queue_master_order_start");
                    if (MasterWaitManager.getWaitView() != null) {
                        MasterWaitManager.getWaitView().lastOrderId = orderId;
                    }
                    ResultPoster.startAppointQueue(MasterWaitManager.startOrderLiveData, orderId);
                    MasterWaitManager.pollHandler.removeMessages(1);
                }
                break;
            case R.id.wait_user_ongoing_end_tv:
                if (!AppUtils.isFastClick()) {
                    if (TextUtils.isEmpty(orderId)) return;
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setTitleRes(R.string.master_end_the_call_title);
                    confirmDialog.setPositiveText(R.string.master_wait_confirm);
                    confirmDialog.setNegativeText(R.string.master_wait_cancel);
                    confirmDialog.listener = new ConfirmDialog.ConfirmListener() {
                        @Override
                        public final void onNegative() {
                            confirmDialog.dismiss();
                        }

                        @Override
                        public final void onPositive() {
                            Bundle b = buildArguments();
                            Analytics.logEvent(b, "queue_master_order_end_call");
                            if (activity != null && activity instanceof BaseActivity) {
                                BaseActivity a = (BaseActivity) activity;
                                a.showTipDialog();
                            }
                            String endOrderId = orderId;
                            MutableLiveData<BaseDto> endLiveData = orderLiveData;
                            if (!SessionHelper.isLoggedIn()) {
                                ResultPoster.postCode(-1, endLiveData);
                            } else {
                                HashMap map = new HashMap<>();
                                map.put("master_id", String.valueOf(SessionHelper.getMasterId()));
                                map.put("ev_call_order_id", endOrderId);
                                ApiClient.enqueue(ApiClient.buildRequest(
                                        "/Master/Appointqueue/master_end_order_service", map),
                                        new CodeOnlyCallback(endLiveData));
                            }
                            MasterWaitManager.pollHandler.removeMessages(1);
                            confirmDialog.dismiss();
                        }
                    };
                    confirmDialog.show();
                }
                break;
            default:
                break;
        }
    }
}
