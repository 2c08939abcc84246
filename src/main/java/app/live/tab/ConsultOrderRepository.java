/*
 * Loads one page of consult orders for the logged-in user and posts the outcome as an OrderPage to
 * the given LiveData. The parameters go into a signed GET URL. The anonymous callback parses the
 * data object into a page with flag false, while each failure path posts a fresh OrderPage with
 * flag true. Observers therefore tell a parsed page from a failure by the flag.
 */
package app.live.tab;

import androidx.lifecycle.MutableLiveData;

import api.model.OrderPage;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import com.bumptech.glide.manager.SessionHelper;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

public final class ConsultOrderRepository {

    /**
     * pageNo is the page number and categoryId the order category. Both are sent as strings.
     */
    public static void loadConsultOrderList(int pageNo, int categoryId, MutableLiveData<OrderPage> mutableLiveData) {
        String path;
        // Untyped map of string parameters for buildSignedUrl; it is filled only after the login
        // check passes.
        HashMap map = new HashMap();
        // When SessionHelper.isLoggedIn() is false no request is made, and an OrderPage with flag true is posted at
        // once.
        if (!SessionHelper.isLoggedIn()) {
            OrderPage orderPage = new OrderPage();
            orderPage.flag = true;
            mutableLiveData.postValue(orderPage);
            return;
        }
        map.put("user_id", SessionHelper.getUserId());
        map.put("order_category_id", "" + categoryId);
        map.put("pageNo", "" + pageNo);
        // SessionHelper.isMasterMode() picks the /Master variant of the same endpoint.
        if (SessionHelper.isMasterMode()) {
            path = "/Master/reportconsult/get_report_consult_order_list";
        } else {
            path = "/reportconsult/get_report_consult_order_list";
        }
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl(path, map), new ApiClient.ResponseCallback() {
            @Override
            public final void onSuccess(Response response) {
                // The first log line carries no id; the second appends the whole data object.
                LogUtils.logDebug("live tab list request success, id = ");
                try {
                    JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
                    LogUtils.logDebug("live tab list request success, id = " + data);
                    int code = data.optInt("code", 0);
                    new OrderPage();
                    // Parsing is left to OrderPage.parse; code, hasMore and pageNo are then
                    // overwritten from the same data object, giving hasMore false and pageNo 0
                    // when those keys are absent.
                    OrderPage page = OrderPage.parse(data);
                    page.code = code;
                    page.flag = false;
                    page.hasMore = data.optBoolean("hasMore");
                    page.pageNo = data.optInt("pageNo");
                    mutableLiveData.postValue(page);
                } catch (Exception e) {
                    OrderPage failedPage = new OrderPage();
                    failedPage.flag = true;
                    mutableLiveData.postValue(failedPage);
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure() {
                LogUtils.logDebug("live tab list request failed --- ");
                // A transport failure posts the same flag-true page as a parse failure, so the
                // page alone does not show which one happened.
                OrderPage failedPage = new OrderPage();
                failedPage.flag = true;
                mutableLiveData.postValue(failedPage);
            }
        });
    }
}
