/*
 * Parses a queue_list reply into a CallOrderStatus and posts a TaskDispatcher carrying it and the
 * listener to the owner's main handler. Failed requests and parse errors deliver nothing.
 */
package astrology.data;

import api.model.CallOrderStatus;

import app.payment2.TaskDispatcher;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class QueueListCallback implements ApiClient.ResponseCallback {

     public final AstrologyRepository owner;
     public final AstrologyRepository.OrderListener listener;

     public QueueListCallback(AstrologyRepository owner, AstrologyRepository.OrderListener listener) {
         this.owner = owner;
         this.listener = listener;
     }

     @Override
     public final void onSuccess(Response response) {
         try {
             final String json = response.body().string();
             final JSONObject object = new JSONObject(json);
             final JSONObject data = object.getJSONObject("data");
             final JSONObject queueList = data.optJSONObject("queue_list");
             final CallOrderStatus status;
             // A reply without queue_list still produces a status, with status set to 3, so the
             // listener is reached either way.
             if (queueList != null) {
                 status = CallOrderStatus.fromJson(queueList);
             } else {
                 status = new CallOrderStatus();
                 status.status = 3;
             }
             // The status is fully built before posting because the dispatcher reads it later, on
             // the main thread.
             owner.mainHandler.post(new TaskDispatcher(2, listener, status));
         } catch (final Exception e) {
             e.printStackTrace();
         }
     }

     @Override
     public final void onFailure2() {
     }
}
