/*
 * Shows the user's place in an appointment queue and lets them cancel it. The constructor fills in
 * placeholder texts, builds an OrderHistoryPresenter and a QueueListPresenter that both take this
 * dialog as their view, and asks the server for the user's queue detail. showQueueList stores the
 * reply in queueInfo and passes its status to updateStatus, which sets the shared queue flags in
 * AppContextHolder and shows or rebinds the activity's floating wait view. Cancelling goes through
 * a ConfirmDialog handled by CancelQueueConfirm. onPaySuccess then marks status 3 and closes the
 * dialog.
 */
package app.solraria;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.apksig.ApkSignatureUtils;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.master.detail.QueueListCallback;
import app.master.detail.QueueListPresenter;
import app.master.detail.QueueListView;

import appcontext.AppContextHolder;
import java.util.HashMap;
import java.util.List;

import api.model.CallOrderStatus;
import api.model.OrderDetail;
import api.model.ServiceCard;
import app.util5.ApiClient;
import app.order.OrderHistoryPresenter;
import app.order.OrderView;
import strings.StringUtil;
import app.ui.ConfirmDialog;
import app.util2.AppUtils;

public final class QueueDetailDialog extends Dialog implements View.OnClickListener, OrderView, QueueListView {
    public View cancelView;
    public View closeView;
    public Context context;
    public TextView doubtsView;
    public OrderHistoryPresenter presenter;
    /**
     * Stays null until showQueueList runs. updateStatus with a queueing status and onPaySuccess
     * both read it, so they rely on that call having happened first.
     */
    public CallOrderStatus queueInfo;
    public TextView serverQueueText;
    public TextView serverTimeText;

    public QueueDetailDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
        setContentView(R.layout.queue_detail_dialog_layout);
        setCanceledOnTouchOutside(true);
        this.closeView = findViewById(R.id.close_queue_detail);
        this.cancelView = findViewById(R.id.cancel_queue);
        this.doubtsView = (TextView) findViewById(R.id.doubts_queue);
        this.serverTimeText = (TextView) findViewById(R.id.server_time);
        this.serverQueueText = (TextView) findViewById(R.id.server_queue);
        this.cancelView.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
        this.doubtsView.setOnClickListener(this);
        this.serverTimeText.setText(this.context.getString(R.string.queue_detail_time));
        // Empty strings fill both format slots until the real wait time and count arrive.
        this.serverQueueText.setText(this.context.getString(R.string.queue_detail_info, "", ""));
        this.doubtsView.setText(R.string.queue_detail_hang);
        this.doubtsView.setBackgroundResource(R.drawable.queue_detail_btn_bg);
        this.presenter = new OrderHistoryPresenter(this);
        QueueListPresenter queueListPresenter = new QueueListPresenter(this);
        HashMap map = new HashMap<>();
        map.put("user_id", com.bumptech.glide.manager.SessionHelper.getUserId());
        ApiClient.enqueue(ApiClient.buildRequest("/Appointqueue/user_queue_detail", map), new QueueListCallback(queueListPresenter));
    }

    /**
     * Status 3 hides the cancel button and the queue count, shows the failure tips and switches
     * the button to the dialog_invite_got text and second background. Status 1 or 2 clears the
     * queueing flag. Any other value marks the user as queueing and publishes the master id.
     */
    public final void updateStatus(int i) {
        // Restores the default texts and visibility first, so every call starts from the same base
        // before the status branch changes it; 0 is View.VISIBLE and 8 is View.GONE.
        this.serverQueueText.setVisibility(0);
        AppContextHolder.queueStatus = i;
        this.doubtsView.setText(R.string.queue_detail_hang);
        this.doubtsView.setBackgroundResource(R.drawable.queue_detail_btn_bg);
        if (i == 3) {
            AppContextHolder.isQueueing = false;
            this.cancelView.setVisibility(8);
            this.serverTimeText.setText(R.string.queue_fail_tips);
            this.serverQueueText.setVisibility(8);
            this.doubtsView.setText(R.string.dialog_invite_got);
            this.doubtsView.setBackgroundResource(R.drawable.queue_detail_btn2_bg);
        } else if (!(i == 1 || i == 2)) {
            AppContextHolder.isQueueing = true;
            // setValue updates at once, so this path must run on the main thread.
            AppContextHolder.waitState.waitingMasterId.setValue(this.queueInfo.masterId);
        } else {
            AppContextHolder.isQueueing = false;
        }
        Context currentContext = this.context;
        if (currentContext instanceof BaseActivity) {
            // The floating wait view is attached and shown only when the user is queueing and none
            // is showing yet. When the user is not queueing and one is showing, bindFloatingView
            // is called instead.
            if (AppContextHolder.isQueueing && currentContext != null) {
                if (!BaseActivity.isFloatingViewShowing()) {
                    BaseActivity activity = (BaseActivity) this.context;
                    activity.getClass();
                    ApkSignatureUtils.getUserWaitFloatManager().attachTo(activity);
                    ((BaseActivity) this.context).showFloatingView();
                }
            } else if (currentContext != null) {
                if (BaseActivity.isFloatingViewShowing()) {
                    ((BaseActivity) this.context).bindFloatingView();
                }
            }
        }
    }

    @Override
    public final void onPaySuccess() {
        Context currentContext = this.context;
        if (currentContext instanceof BaseActivity) {
            ((BaseActivity) currentContext).dismissTipDialog();
        }
        // postValue hands the cleared master id to the main thread, so it is safe from any thread.
        AppContextHolder.waitState.waitingMasterId.postValue("");
        // Sets status 3 on the stored order and through updateStatus, which switches to the ended
        // layout and clears isQueueing before the dialog closes.
        this.queueInfo.status = 3;
        updateStatus(3);
        dismiss();
    }

    /**
     * Of the OrderView callbacks, only onPaySuccess acts; this one and the list callbacks below
     * have empty bodies.
     */
    @Override
    public final void onRefundSuccess() {
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Cancel opens a confirmation whose negative button reads "yes", so
        // CancelQueueConfirm.onNegative is the branch that cancels the order. Rapid repeat taps
        // are dropped through isFastClick. Close and the doubts button both just dismiss, whatever
        // text the latter shows.
        if (id != R.id.cancel_queue) {
            if (id == R.id.close_queue_detail || id == R.id.doubts_queue) {
                dismiss();
            }
        } else if (!AppUtils.isFastClick()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this.context);
            confirmDialog.setTitleText("Are you sure to cancel this queue order?");
            confirmDialog.setPositiveDefault();
            confirmDialog.setNegativeText(R.string.yes);
            confirmDialog.listener = new CancelQueueConfirm(this, confirmDialog);
            confirmDialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void showQueueList(CallOrderStatus callOrderStatus) {
        this.queueInfo = callOrderStatus;
        this.serverQueueText.setText(this.context.getString(R.string.queue_detail_info, StringUtil.concat(new StringBuilder(), this.queueInfo.waitTime, ""), StringUtil.concat(new StringBuilder(), this.queueInfo.waitPersons, "")));
        updateStatus(callOrderStatus.status);
        int status = callOrderStatus.status;
        // Statuses 1 and 2 leave isQueueing false, and the dialog closes right after updateStatus
        // applies them.
        if (status == 2 || status == 1) {
            dismiss();
        }
    }

    @Override
    public final void showError(int i) {
    }

    @Override
    public final void showLoadFailed() {
    }

    @Override
    public final void showOrders(List<OrderDetail> list, List<ServiceCard> list2, int i, boolean z) {
    }
}
