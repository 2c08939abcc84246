/*
 * Streams a remote image body into Glide through OkHttp. loadData builds a request whose URL is
 * the value of urlModel.d() and whose headers are the entries of urlModel.b.a(), keeps the Glide
 * callback, and enqueues the call with this object as the OkHttp Callback. onResponse or onFailure
 * then reports to that callback on OkHttp's thread. cancel stops the call that is in flight, and
 * cleanup closes the stream and body and drops the callback.
 */
package network.okhttp;

import app.util.s0_2;

import android.util.Log;

import b7.f_2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import q7.c_2;

import v6.a_2;

public final class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
    public final Call.Factory callFactory;
    public DataFetcher.DataCallback<? super InputStream> callback;
    /**
     * Volatile because cancel can run on a thread other than the one that assigned the call in
     * loadData.
     */
    public volatile Call call;
    public c_2 stream;
    public ResponseBody responseBody;
    public final f_2 urlModel;

    public OkHttpFetcher(Call.Factory callFactory, f_2 urlModel) {
        this.callFactory = callFactory;
        this.urlModel = urlModel;
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final a_2 getDataSource() {
        return a_2.REMOTE;
    }

    @Override
    public final void cancel() {
        // Reads the field once, so the null check and the cancel act on the same call.
        Call localCall = call;
        if (localCall != null) {
            localCall.cancel();
        }
    }

    @Override
    public final void cleanup() {
        // A failure while closing the stream is ignored, so the response body is still closed and
        // the callback still cleared.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignore) { }

        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(this.urlModel.d());
        for (Map.Entry<String, String> headerEntry : this.urlModel.b.a().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // Stored before enqueue, so a response that arrives at once already finds the callback.
        this.callback = callback;
        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled for
        // this tag.
        if (Log.isLoggable("OkHttpFetcher", 3)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }
        callback.onLoadFailed(e);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        responseBody = response.body();
        // A successful response wraps the body's byte stream with its content length and keeps it
        // in the field, so cleanup can close it later. Any other status is reported as an
        // HttpException carrying the status code and message.
        if (response.isSuccessful()) {
            s0_2.l(responseBody);
            long contentLength = responseBody.contentLength();
            InputStream inputStream = responseBody.byteStream();
            c_2 stream = new c_2(inputStream, contentLength);
            this.stream = stream;
            callback.onDataReady(stream);

        } else {
            callback.onLoadFailed(
                    new HttpException(response.code(), response.message(), null));
        }
    }
}
