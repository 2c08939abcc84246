/*
 * Performs one HTTP call to the astrology API and hands the outcome to an ApiResultCallback. A
 * task carries the URL, the body and the credentials. run builds the request and attaches a
 * BasicAuthenticator that reads the credentials back from this task. It then reports either the
 * body text or a failure.
 */
package astrology.net;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//查询任务
public final class ApiRequestTask implements Runnable {
    public String userId;
    public String apiKey;
    public String url;
    public RequestBody requestBody;
    public ApiResultCallback listener;

    public ApiRequestTask(String url, String userId, String apiKey, RequestBody requestBody, ApiResultCallback listener) {
        this.apiKey = apiKey;
        this.userId = userId;
        this.url = url;
        this.requestBody = requestBody;
        this.listener = listener;
    }

    /**
     * Runs on its own thread, so the listener is called off the main thread. Any exception is
     * printed and then reported through onFailure.
     */
    @Override
    public final void run() {
        try {

            // A non-null body makes this a POST; a null body leaves the builder's default GET.
            Request request = requestBody != null ? new Request.Builder().url(url).post(requestBody).build() :
                    new Request.Builder().url(url).build();
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .authenticator(new BasicAuthenticator(this)).build();
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            // Only a 2xx status counts as success. An exception thrown inside onSuccess also
            // reaches the catch below, so onFailure can follow it.
            if (response.isSuccessful())
                listener.onSuccess(response.body().string());
            else {
                response.close();
                listener.onFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }
}
