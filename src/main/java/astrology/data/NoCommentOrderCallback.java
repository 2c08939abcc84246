/*
 * Reads an uncommented order from a response and hands it to an OrderListener on the main thread,
 * using the owner repository's mainHandler. Nothing is delivered when nocomment_order_info is
 * absent, when parsing fails or when the request fails.
 */
package astrology.data;

import api.model.OrderDetail;

import app.live.guide.OrderFinishButtonBinder;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class NoCommentOrderCallback implements ApiClient.ResponseCallback {

    public final AstrologyRepository owner;
    public final AstrologyRepository.OrderListener listener;

    public NoCommentOrderCallback(AstrologyRepository owner, OrderFinishButtonBinder listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            final String json = response.body().string();
            final JSONObject object = new JSONObject(json);
            final JSONObject data = object.getJSONObject("data");
            final JSONObject no_comment_info = data.optJSONObject("nocomment_order_info");
            // Parsing happens here on the callback's thread, and only the listener call is posted
            // to the main handler.
            if (no_comment_info != null) {
                final OrderDetail order = OrderDetail.parse(no_comment_info);
                owner.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Exceptions thrown by the listener are swallowed so they do not propagate
                        // out of the posted Runnable on the main thread.
                        try {
                            listener.onNoCommentOrder(order);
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
