package app.zebra;


import app.dto.TokenDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Hands the vw result to ZebraUtils.updateVwState, where an empty string marks the item for
 * another request.
 */
public final class VwCallback implements ApiClient.ApiCallback {

    public final int index;
    public final List<TokenDto> items;

    public VwCallback(int index, ArrayList<TokenDto> items) {
        this.index = index;
        this.items = items;
    }


    @Override
    public void onFailure3(String reason) {
        LogUtils.writeLogLine(new StringBuilder("live zebra, vw fail ").append(reason).append(" index = ").append(index).toString());
        ZebraUtils.updateVwState(index, "", items);
    }

    @Override
    public void onSuccess(Response response) {
        try {
            String body = response.body().string();
            JSONObject rootJson = new JSONObject(body);
            JSONObject dataJson = rootJson.optJSONObject("data");

            int code = dataJson.optInt("code", -1);
            if (code == 0) {
                // A missing vwAddress yields an empty string and is handled like a failure.
                String vw = dataJson.optString("vwAddress");
                ZebraUtils.updateVwState(index, vw, items);
            } else {
                ZebraUtils.updateVwState(index, "", items);
            }
        } catch (Exception e) {
            LogUtils.writeLogLine("live zebra, vw response e = " + e);
            ZebraUtils.updateVwState(index, "", items);
        }
    }
}
