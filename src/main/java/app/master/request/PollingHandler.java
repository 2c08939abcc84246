/*
 * Runs the periodic poll for the master's service orders on the looper it is given. Each message
 * with what 1 cancels other queued what-1 messages and requests the order list, or posts code -1
 * when no one is logged in. It then checks the IM login and schedules the next what-1 message
 * after waitDelayMillis, so a single message keeps the cycle running. Other what values are
 * ignored.
 */
package app.master.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.live.observer.ImLoginManager;

import app.live.serviceorder.ServiceOrderList;

import app.util5.ApiClient;

import com.bumptech.glide.manager.SessionHelper;

import appcontext.AppContextHolder;
import java.util.HashMap;

public final class PollingHandler extends Handler {

    public PollingHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // Clearing pending polls first means that an early trigger replaces the scheduled poll
            // instead of starting a second cycle.
            MasterWaitManager.pollHandler.removeMessages(1);
            if (!SessionHelper.isLoggedIn()) {
                BaseDto result = new ServiceOrderList();
                result.code = -1;
                ((MutableLiveData) AppContextHolder.appState.serviceOrderLiveData).postValue(result);
            } else {
                HashMap<String, String> args = new HashMap();
                args.put("master_id", String.valueOf(SessionHelper.getMasterId()));
                String url = ApiClient.buildSignedUrl("/Master/Appointqueue/get_master_service_orders", args);
                ApiClient.getWithSimpleCallback(url, new ServiceOrderCallback());
            }
            ImLoginManager.getInstance().checkAndLogin(6, null);
            MasterWaitManager.pollHandler.sendEmptyMessageDelayed(1, MasterWaitManager.waitDelayMillis);
        }
    }

}
