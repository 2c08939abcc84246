package app.live.zebra;


import app.dto.TokenDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Handles /dappos/get_vw response: if VW is valid (not ending with 10 zeros),
 * marks VW state success; if invalid, resets registerState to 1 for retry; on failure, marks VW state failed.
 */
public final class VwCallback implements ApiClient.ApiCallback {
    public final TokenDto account;

    public VwCallback(TokenDto account) {
        this.account = account;
    }

    /**
     * Called when the get_vw request fails.
     *
     * @param reason fail reason
     */
    @Override
    public final void onFailure(String reason) {
        LogUtils.writeLogLine("live zebra, vw fail " + reason);
        // 4 makes IntervalTask request get_vw again on its next tick while registerState is 3.
        account.vwState = 4;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            int code = data.optInt("code", -1);
            if (code == 0) {
                String vwAddr = data.optString("vwAddress");
                // An address ending in ten zeros is not accepted: registerState goes back to 1, so
                // IntervalTask registers again before the next get_vw.
                if (!vwAddr.endsWith("0000000000")) {
                    account.vwState = 3;
                    account.vwAddress = vwAddr;
                } else {
                    account.registerState = 1;
                    account.vwState = 4;
                    account.vwAddress = "";
                }
            } else {
                // Any non-zero code, including -1 for a missing one, marks VW failed;
                // registerState stays 3, so only get_vw is retried.
                account.vwState = 4;
                account.vwAddress = "";
            }
        } catch (Exception e) {
            // An exception marks VW failed, so get_vw is requested again on a later tick.
            account.vwState = 4;
            StringBuilder sb = new StringBuilder("live zebra, vw response e = ");
            sb.append(e);
            LogUtils.writeLogLine(sb.toString());
        }
    }
}
