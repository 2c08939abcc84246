/*
 * Turns a billing-cycle reply into a list of BillSummary objects and posts it to the LiveData
 * given at construction. Observers get null when the request fails, when the reply's code is not
 * 0, or when the body cannot be read or parsed. Otherwise they get a list that may be empty or
 * only partly filled.
 */
package app.master.home2;

import androidx.lifecycle.MutableLiveData;

import com.ev.live.R;

import app.util2.ToastUtil;

import app.live.util.LogUtils;

import api.model.BillSummary;

import app.util5.ApiClient;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BillingCycleCallback implements ApiClient.Callback {
    public final MutableLiveData liveData;

    public BillingCycleCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onFailure() {
        this.liveData.postValue(null);
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.writeLogLine("http user detail succ---");
        try {
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            // The code is read from the inner "data" object. A missing code counts as -1, an
            // error. A missing "data" object makes this call throw, and the outer catch posts
            // null.
            if (data.optInt("code", -1) != 0) {
                if (data.optInt("code", -1) == 4) {
                    // Code 4 shows a toast as well, but it still posts null like any other
                    // non-zero code.
                    ToastUtil.show(R.string.tips_billing_coming);
                }
                this.liveData.postValue(null);
            } else {
                // getJSONArray throws when the key is absent, so a reply without cycles ends in
                // the outer catch and posts null, not an empty list.
                JSONArray cycles = data.getJSONArray("master_billing_cycle_info");
                ArrayList arrayList = new ArrayList();
                if (cycles != null) {
                    // This inner catch ends the loop at the first bad element but keeps what came
                    // before it. For example, if element 2 of 5 fails, the list holds elements 0
                    // and 1.
                    try {
                        int length = cycles.length();
                        for (int i = 0; i < length; i++) {
                            arrayList.add(BillSummary.fromJson(cycles.getJSONObject(i)));
                        }
                    } catch (Exception ignored) {
                    }
                }
                this.liveData.postValue(arrayList);
            }
        } catch (Exception e) {
            this.liveData.postValue(null);
        }
    }
}
