package app.live.tab;

import androidx.lifecycle.MutableLiveData;

import api.model.OrderPage;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import com.bumptech.glide.manager.i_2;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

public final class ConsultOrderRepository {

    /**
     * i is the page number and i2 the order category. Both are sent as strings.
     */
    public static void loadConsultOrderList(int i, int i2, MutableLiveData<OrderPage> mutableLiveData) {
        String str;
        HashMap map = new HashMap();
        // When i_2.Y() is false no request is made, and an OrderPage with flag true is posted at
        // once.
        if (!i_2.Y()) {
            OrderPage orderPage = new OrderPage();
            orderPage.flag = true;
            mutableLiveData.postValue(orderPage);
            return;
        }
        map.put("user_id", i_2.U());
        map.put("order_category_id", "" + i2);
        map.put("pageNo", "" + i);
        // i_2.Z() picks the /Master variant of the same endpoint.
        if (i_2.Z()) {
            str = "/Master/reportconsult/get_report_consult_order_list";
        } else {
            str = "/reportconsult/get_report_consult_order_list";
        }
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl(str, map), new ApiClient.ResponseCallback() {
            @Override
            public final void onSuccess(Response response) {
                LogUtils.logDebug("live tab list request success, id = ");
                try {
                    JSONObject jSONObject = new JSONObject(response.body().string()).getJSONObject("data");
                    LogUtils.logDebug("live tab list request success, id = " + jSONObject);
                    int iOptInt = jSONObject.optInt("code", 0);
                    new OrderPage();
                    OrderPage orderPageParse = OrderPage.parse(jSONObject);
                    // Written after parse() so these fields take the top-level values. hasMore
                    // defaults to false and pageNo to 0 when absent, which stops further paging.
                    orderPageParse.code = iOptInt;
                    orderPageParse.flag = false;
                    orderPageParse.hasMore = jSONObject.optBoolean("hasMore");
                    orderPageParse.pageNo = jSONObject.optInt("pageNo");
                    mutableLiveData.postValue(orderPageParse);
                } catch (Exception e) {
                    OrderPage orderPage3 = new OrderPage();
                    orderPage3.flag = true;
                    // flag true marks failure. No page data comes with it.
                    mutableLiveData.postValue(orderPage3);
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure() {
                LogUtils.logDebug("live tab list request failed --- ");
                OrderPage orderPage2 = new OrderPage();
                orderPage2.flag = true;
                mutableLiveData.postValue(orderPage2);
            }
        });
    }
}
