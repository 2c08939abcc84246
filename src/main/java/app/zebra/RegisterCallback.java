package app.zebra;


import app.dto.TokenDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Writes the register outcome into items[index]: 3 on success, 4 on failure so the check task
 * sends it again.
 */
public final class RegisterCallback implements ApiClient.ApiCallback {

    public final int index;
    public final List<TokenDto> items;

    public RegisterCallback(int index, ArrayList<TokenDto> items) {
        this.index = index;
        this.items = items;
    }


    @Override
    public void onFailure3(String reason) {
        LogUtils.writeLogLine(new StringBuilder("live zebra, register fail ").append(reason).append(" index = ").append(index).toString());
        // The list may have shrunk since the request was sent; out-of-range results are dropped.
        if (items.size() > index) {
            items.get(index).registerState = 4;
        }
    }

    @Override
    public void onSuccess(Response response) {
        try {
            String body = response.body().string();
            JSONObject rootJson = new JSONObject(body);
            JSONObject dataJson = rootJson.optJSONObject("data");

            int code = dataJson.optInt("code", -1);
            if (code == 0) {
                if (items.size() > index) {
                    items.get(index).registerState = 3;
                }
            } else {
                if (items.size() > index) {
                    items.get(index).registerState = 4;
                }
            }
        } catch (Exception e) {
            LogUtils.writeLogLine("live zebra, response e = " + e);
            if (items.size() > index) {
                items.get(index).registerState = 4;
            }
        }
    }
}
