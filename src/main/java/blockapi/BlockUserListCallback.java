package blockapi;

import androidx.lifecycle.MutableLiveData;

import app.master.model.OrderList;
import app.master.model.ServiceOrder;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of one page of the master's block list: posts an OrderList of ServiceOrder rows with
 * hasNext from "hasMore"; a failed request or an unreadable reply posts an empty page with flag
 * set.
 */
public final class BlockUserListCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<OrderList> result;

    public BlockUserListCallback(int pageNumber, MutableLiveData<OrderList> result) {
        this.result = result;
    }

    @Override
    public void onSuccess(Response response) {
        OrderList list = new OrderList();
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            list.code = data.optInt("code", -1);
            list.hasNext = data.optBoolean("hasMore");
            JSONArray rows = data.optJSONArray("block_user_list");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                list.items.add(ServiceOrder.fromJson(rows.optJSONObject(i)));
            }
        } catch (Exception e) {
            list.flag = true;
        }
        result.postValue(list);
    }

    @Override
    public void onFailure2() {
        OrderList list = new OrderList();
        list.flag = true;
        result.postValue(list);
    }
}
