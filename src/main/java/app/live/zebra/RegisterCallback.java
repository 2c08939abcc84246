package app.live.zebra;


import app.dto.TokenDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Handles /dappos/register response: marks registerState based on code.
 */
public final class RegisterCallback implements ApiClient.ApiCallback {
    /**
     * Shared with ZebraManager; this callback writes registerState, which IntervalTask reads on
     * its next tick.
     */
    public final TokenDto account;

    public RegisterCallback(TokenDto account) {
        this.account = account;
    }

    /**
     * Called when the register request fails.
     *
     * @param reason fail reason
     */
    @Override
    public final void onFailure(String reason) {
        LogUtils.writeLogLine("live zebra, register fail " + reason);
        // 4 lets IntervalTask send the register request again on its next tick.
        account.registerState = 4;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            // -1 when code is absent, so only an explicit 0 counts as registered.
            int code = data.optInt("code", -1);
            if (code == 0) {
                /** 3 = registered. */
                account.registerState = 3;
            } else {
                /** 4 = failed. */
                account.registerState = 4;
            }
        } catch (Exception e) {
            // IntervalTask acts only on 1, 3 or 4, so an exception marks the attempt as failed (4)
            // and a later tick sends the register request again.
            StringBuilder sb = new StringBuilder("live zebra, response e = ");
            sb.append(e);
            LogUtils.writeLogLine(sb.toString());
            account.registerState = 4;
        }
    }
}
