/*
 * Runnable that ends a network probe: it clears the helper's pending flag and tip dialog, then
 * acts on the error code.
 */
package live.master.setting;

import android.view.View;

import app.util2.ToastUtil;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.home.helper.MasterStateHelper;

import app.master.home2.MasterRequests;

public final class NetworkCheckTask implements Runnable {
    public final MasterStateHelper helper;
    public final int errorCode;

    public NetworkCheckTask(MasterStateHelper helper, int errorCode) {
        this.helper = helper;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        helper.probePending = false;
        helper.activity.dismissTipDialog();
        // Codes 4, 5 and 6 count as a bad network and produce a toast and an analytics event with
        // the user id. Any other code, 0 included, shows the spinner and requests service state 3
        // for the master, with the result going to the view model's serviceStateData.
        boolean networkBad = errorCode == 4
                || errorCode == 5
                || errorCode == 6;
        if (networkBad) {
            // 网络不佳，提示并上报
            ToastUtil.showToast(helper.activity.getString(R.string.live_call_net_bad_master));
            Analytics.trackEventWithValue("live_call_net_block_master", SessionHelper.getUserId());
        } else {
            // 网络正常，切换服务状态
            helper.liveLoadingSpin.setVisibility(View.VISIBLE);
            String userId = String.valueOf(SessionHelper.getMasterId());
            MasterRequests.switchServiceState(userId, 3, 0L, helper.viewModel.serviceStateData);
        }
    }
}
