/*
 * Confirm-dialog listener that starts a free subscription to one master. The negative button
 * dismisses the dialog, posts an interim status to the fragment's TriageViewModel and sends a
 * subscribe_order_create request. StatusCallback receives the same LiveData and the row position,
 * so results reach the fragment's status observer.
 */
package app.liveorder;

import androidx.lifecycle.MutableLiveData;

import api.model.ItemList;

import app.order.StatusCallback;
import app.ui.ConfirmDialog;
import app.util5.ApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FreeSubscribeListener implements ConfirmDialog.ConfirmListener {
    public final MasterOrderFragment fragment;
    public final ConfirmDialog dialog;
    public final String masterId;
    public final int position;

    public FreeSubscribeListener(int position, MasterOrderFragment fragment, ConfirmDialog confirmDialog, String masterId) {
        this.fragment = fragment;
        dialog = confirmDialog;
        this.masterId = masterId;
        this.position = position;
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
        String masterId = this.masterId;
        int position = this.position;
        MutableLiveData<ItemList> statusLiveData = fragment.mVm.status;
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", com.bumptech.glide.manager.SessionHelper.getUserId());
        params.put("master_id", masterId);
        // months and free_state are sent as fixed strings. Only masterId and the session's user id
        // vary per call.
        params.put("months", "0");
        params.put("free_state", "1");
        // The interim ItemList is posted before the request is queued, so observers of mVm.status
        // get an update at once, before any response. postValue also allows this to be called off
        // the main thread.
        statusLiveData.postValue(new ItemList(2));
        ApiClient.enqueue(ApiClient.buildRequest("/Membership/subscribe_order_create", params), new StatusCallback(position, statusLiveData));
    }

    @Override
    public final void onPositive() {
        dialog.dismiss();
    }
}
