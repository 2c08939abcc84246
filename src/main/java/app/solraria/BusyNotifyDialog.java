/*
 * Lets the user ask to be notified about the master whose detail screen is open. The constructor
 * wires both buttons to onClick. The confirm button logs an analytics event, shows the activity's
 * tip dialog and sends the master id to the subscription endpoint, handing the activity's
 * countLive LiveData and the id to the callback. The close button only dismisses, and a tap
 * outside also closes the dialog.
 */
package app.solraria;

import android.app.Dialog;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

import java.util.HashMap;

import app.live.util.LogUtils;
import app.master.MasterStateNotifyCallback;
import app.util5.ApiClient;

public final class BusyNotifyDialog extends Dialog implements View.OnClickListener {
    public MasterDetailActivity activity;

    public BusyNotifyDialog(MasterDetailActivity activity) {
        super(activity, R.style.dim_dialog);
        this.activity = activity;
        setContentView(R.layout.detail_busy_notify_dialog);
        setCanceledOnTouchOutside(true);
        View confirmButton = findViewById(R.id.notify_confirm_btn);
        View closeButton = findViewById(R.id.notify_close);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        // Close skips the request and falls through to the shared dismiss below; any other view id
        // returns early and leaves the dialog open.
        if (viewId != R.id.notify_close) {
            if (viewId == R.id.notify_confirm_btn) {
                Analytics.logEvent(null, "profile_u_ask_notify_pop_up_ok_click", true);
                MasterDetailActivity masterDetailActivity = this.activity;
                masterDetailActivity.showTipDialog();
                String masterId = masterDetailActivity.masterId;
                MutableLiveData<Integer> notifyState = masterDetailActivity.viewModel.countLive;
                LogUtils.logDebug("requestMasterStateNotify, master id  = " + masterId);
                HashMap map = new HashMap<>();
                map.put("master_id", masterId);
                // The request runs asynchronously, and the dialog closes right after queuing it
                // without waiting for the reply.
                ApiClient.enqueue(ApiClient.buildRequest("/astrology/subscription_notification_create", map), new MasterStateNotifyCallback(notifyState, masterId));
            } else {
                return;
            }
        }
        super.dismiss();
    }
}
