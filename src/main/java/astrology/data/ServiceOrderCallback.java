/*
 * Extracts a service order from a response and passes it to a ServiceOrderListener on the main
 * thread, using the owner repository's mainHandler. No call is made when service_order_info is
 * missing, when parsing throws or when the request fails.
 */
package astrology.data;

import api.model.MasterOrderRef;

import app.live.guide.ChatInviteStarter;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class ServiceOrderCallback implements ApiClient.ResponseCallback {

    public final AstrologyRepository owner;
    public final AstrologyRepository.ServiceOrderListener listener;

    /**
     * The listener parameter is a ChatInviteStarter stored as a ServiceOrderListener, so that
     * class must extend ServiceOrderListener.
     */
    public ServiceOrderCallback(AstrologyRepository owner, ChatInviteStarter listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            final String json = response.body().string();
            final JSONObject object = new JSONObject(json);
            final JSONObject data = object.getJSONObject("data");
            final JSONObject order = data.optJSONObject("service_order_info");
            if (order != null) {
                final MasterOrderRef masterOrder = MasterOrderRef.fromJson(order);
                owner.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Listener exceptions are caught and dropped inside the posted
                            // Runnable.
                            listener.onLoaded(masterOrder);
                        } catch (final Exception e) {
                            // empty
                        }
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure2() {
    }
}
