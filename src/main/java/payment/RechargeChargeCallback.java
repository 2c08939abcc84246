/*
 * Handles the reply to a recharge charge request, running each view call through
 * BackgroundExecutor. A data code of 0 wraps action_url in a ResourcesTranscoder for
 * showPaymentAction. Any other code is handed to a DispatchRunnable. A transport failure or a
 * parse error shows the load-failed state.
 */
package payment;

import app.live.util.LogUtils;
import app.util2.BackgroundExecutor;
import app.util5.ApiClient;

import transcode.ResourcesTranscoder;

import master.home.DispatchRunnable;

import okhttp3.Response;

import org.json.JSONObject;

public final class RechargeChargeCallback implements ApiClient.ResponseCallback {
    public final RechargePresenter presenter;

    public RechargeChargeCallback(RechargePresenter rechargePresenter) {
        this.presenter = rechargePresenter;
    }

    @Override
    public final void onFailure2() {
        LogUtils.writeLogLine("http master detail fail");
        BackgroundExecutor.getExecutor().execute(() -> ((RechargeView) presenter.config).showLoadFailed());
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            String body = response.body().string();
            // The body is logged before parsing, so malformed bodies still appear in the log.
            LogUtils.writeLogLine("live new pay charge, string = " + body);
            JSONObject data = new JSONObject(body).optJSONObject("data");
            if (data.optInt("code", -1) == 0) {
                ResourcesTranscoder resourcesTranscoder = new ResourcesTranscoder(1);
                resourcesTranscoder.delegate = data.optString("action_url");
                BackgroundExecutor.getExecutor().execute(() -> ((RechargeView) presenter.config).showPaymentAction(resourcesTranscoder));
                return;
            }
            BackgroundExecutor.getExecutor().execute(new DispatchRunnable(this, 1));
        } catch (Exception e) {
            // Parse errors, including a missing data object, take the same path as a transport
            // failure.
            onFailure2();
        }
    }
}
