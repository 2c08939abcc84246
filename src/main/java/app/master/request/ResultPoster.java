/*
 * Helpers that wrap a result code in a DTO and post it to a LiveData, plus the request that starts
 * an appointment-queue order. postResult also carries the queue state in endServerButton, while
 * postCode posts a bare BaseDto.
 */
package app.master.request;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.manager.SessionHelper;

import api.model.BaseDto;

import app.live.serviceorder.ServiceOrderResult;

import app.util5.ApiClient;

import java.util.HashMap;

public final class ResultPoster {

    public static void postResult(int code, int queueState, MutableLiveData<ServiceOrderResult> liveData) {
        ServiceOrderResult result = new ServiceOrderResult();
        result.code = code;
        result.endServerButton = queueState;
        liveData.postValue(result);
    }

    public static void postCode(int code, MutableLiveData<BaseDto> liveData) {
        BaseDto result = new BaseDto();
        result.code = code;
        liveData.postValue(result);
    }

    /**
     * Posts -1 at once when no session is logged in. Otherwise it sends a signed request with the
     * master id and order id, and AppointStartCallback posts the outcome.
     */
    public static void startAppointQueue(MutableLiveData liveData, String orderId) {
        if (!SessionHelper.isLoggedIn()) {
            postCode(-1, liveData);
            return;
        }
        HashMap<String, String> args = new HashMap();
        args.put("master_id", String.valueOf(SessionHelper.getMasterId()));
        args.put("ev_call_order_id", orderId);
        String url = ApiClient.buildSignedUrl("/Master/Appointqueue/appoint_queue_master_start", args);
        ApiClient.getWithSimpleCallback(url, new AppointStartCallback(liveData));
    }

}
