package app.master.detail;

import app.util5.ApiClient;

import java.util.HashMap;

import jose.JwsConfig;

/**
 * Shared by MasterDetailCallback and QueueOrderCallback, which post results through its handler.
 */
public final class MasterDetailPresenter extends JwsConfig {

    public MasterDetailPresenter(MasterDetailView view) {

        super(view);
    }

    /** The master's call details (charge, balance, time limits) for the queue screen. */
    public final void getMasterDetail(String masterId, String orderType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("master_id", masterId);
        params.put("order_type", orderType);
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Exotelcall/get_user_call_master_details", params), new MasterDetailCallback(this));
    }

    /** Joins the master's queue with the phone number the call is to reach. */
    public final void createQueueOrder(String masterId, String countryCode, String phone, String fullPhone, String orderType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("master_id", masterId);
        params.put("country_code", countryCode);
        params.put("user_phone", phone);
        params.put("user_full_phone", fullPhone);
        params.put("order_type", orderType);
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Appointqueue/appoint_queue_user_create", params), new QueueOrderCallback(this));
    }
}
