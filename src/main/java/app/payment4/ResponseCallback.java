/*
 * Handles the result of an OkHttp call and reports it to the callback held by the shared
 * PaymentSession. Both failure and response are moved onto the UI thread of the activity hosting
 * the PaytmWebView. There the callback, cast to PaytmWebCallback, always receives onWebSuccess
 * with either a Bundle or null.
 */
package app.payment4;

import android.app.Activity;
import android.os.Bundle;

import com.paytm.pgsdk.PaytmWebView;

import java.io.IOException;

import app.paytm.PaytmWebCallback;
import com.google.gson.Gson;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import model.PaymentResponse;

public final class ResponseCallback implements Callback {
    public final PaytmWebView webView;

    public ResponseCallback(PaytmWebView paytmWebView) {
        this.webView = paytmWebView;
    }

    @Override
    public final void onFailure(@NotNull Call call, @NotNull IOException iOException) {
        ((Activity) this.webView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // A network failure reports null, just as a bad response does.
                PaymentCallback callback = PaymentSession.getInstance().getCallback();
                ((PaytmWebCallback) callback).onWebSuccess(null);
            }
        });
    }

    @Override
    public final void onResponse(@NotNull Call call, @NotNull final Response response) {
        ((Activity) this.webView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PaymentCallback callback = PaymentSession.getInstance().getCallback();
                // A non-200 status, a missing body or unparseable JSON ends in onWebSuccess(null);
                // a parsed answer hands on its RESPCODE and RESPMSG.
                try {
                    if (response.code() != 200) {
                        // Closing releases the unread body; the success branch needs no close,
                        // because ResponseBody.string() reads the body fully and closes it.
                        response.close();
                        ((PaytmWebCallback) callback).onWebSuccess(null);
                    } else if (response.body() == null) {
                        ((PaytmWebCallback) callback).onWebSuccess(null);
                    } else {
                        String string = response.body().string();
                        // Gson returns null for an empty body, so the field reads below throw and
                        // the catch reports null; a body lacking RESPCODE or RESPMSG puts null
                        // values into the Bundle.
                        PaymentResponse paymentResponse = new Gson().fromJson(string, PaymentResponse.class);
                        Bundle result = new Bundle();
                        result.putString("RESPCODE", paymentResponse.RESPCODE);
                        result.putString("RESPMSG", paymentResponse.RESPMSG);
                        ((PaytmWebCallback) callback).onWebSuccess(result);
                    }
                } catch (Exception e) {
                    ((PaytmWebCallback) callback).onWebSuccess(null);
                }
            }
        });
    }
}
