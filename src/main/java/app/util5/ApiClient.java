package app.util5;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.manager.i_2;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import user.info.UserCoreInfo;

/**
 * The app's HTTP client for its backend. Every reply is JSON {"data": {"code": 0, "msg": ..., ...}}
 * and reaches the callback whole, as the OkHttp response, on the main thread with its body already
 * read; the callbacks read data.code themselves. A request that gets no HTTP 2xx reply fails.
 * The signed-in session goes with every request as the "token" header.
 */
public final class ApiClient {

  /** Receives the reply; a failure lands on the one failure method the implementer overrides. */
  public interface ResponseCallback {
    void onSuccess(Response response);

    default void onFailure() {
    }

    default void onFailure2() {
      onFailure();
    }

    /** Entry point of every failure; reason is the transport error or the HTTP status. */
    default void onFailure3(String reason) {
      onFailure2();
    }
  }

  /** A callback that is told why a request failed. */
  public interface ApiCallback extends ResponseCallback {
    default void onFailure(String reason) {
    }

    @Override
    default void onFailure3(String reason) {
      onFailure(reason);
    }
  }

  /** A callback that handles success and failure both. */
  public interface Callback extends ResponseCallback {
    @Override
    void onFailure();
  }

  private static final long LONG_TIMEOUT_SECONDS = 60;
  private static volatile String baseUrl;
  private static OkHttpClient client;
  private static OkHttpClient longClient;
  private static Handler mainHandler;

  /** Points the client at a backend, e.g. "http://127.0.0.1:8765". */
  public static void setBaseUrl(String url) {
    baseUrl = url;
  }

  static String baseUrl() {
    String base = baseUrl;
    if (base == null) {
      base = System.getProperty("ev.api.base", "http://127.0.0.1:8765");
    }
    return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
  }

  private static synchronized OkHttpClient client(boolean longTimeout) {
    if (client == null) {
      client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
      longClient = client.newBuilder().readTimeout(LONG_TIMEOUT_SECONDS, TimeUnit.SECONDS).writeTimeout(LONG_TIMEOUT_SECONDS, TimeUnit.SECONDS).build();
      mainHandler = new Handler(Looper.getMainLooper());
    }
    return longTimeout ? longClient : client;
  }

  /** An absolute URL for a backend path; a URL that is already absolute stays as it is. */
  private static String absolute(String path) {
    if (path == null) {
      path = "";
    }
    if (path.startsWith("http://") || path.startsWith("https://")) {
      return path;
    }
    return baseUrl() + (path.startsWith("/") ? path : "/" + path);
  }

  /** The GET URL of a backend path with its parameters (URL-encoded); no signature is added. */
  public static String buildSignedUrl(String path, Map<?, ?> params) {
    Uri.Builder builder = Uri.parse(absolute(path)).buildUpon();
    if (params != null) {
      for (Map.Entry<?, ?> e : params.entrySet()) {
        if (e.getKey() != null) {
          builder.appendQueryParameter(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
      }
    }
    return builder.build().toString();
  }

  public static String buildUrl(String path, Map<?, ?> params) {
    return buildSignedUrl(path, params);
  }

  /** A GET request of a URL, carrying the session. */
  private static Request get(String url) {
    return withSession(new Request.Builder().url(url)).build();
  }

  private static Request.Builder withSession(Request.Builder builder) {
    UserCoreInfo user = i_2.F();
    if (user != null && user.token != null && !user.token.isEmpty()) {
      builder.header("token", user.token);
    }
    return builder;
  }

  /** A form POST of a backend path with the parameters in the body. */
  public static Request buildRequest(String path, Map<?, ?> params) {
    FormBody.Builder form = new FormBody.Builder();
    if (params != null) {
      for (Map.Entry<?, ?> e : params.entrySet()) {
        if (e.getKey() != null) {
          form.add(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
      }
    }
    return withSession(new Request.Builder().url(absolute(path)).post(form.build())).build();
  }

  public static Request createRequest(String path, Map<?, ?> params) {
    return buildRequest(path, params);
  }

  public static Request createCall(String path, Map<?, ?> params) {
    return buildRequest(path, params);
  }

  public static Request buildGetRequest(String path, Map<?, ?> params) {
    return get(buildSignedUrl(path, params));
  }

  public static void enqueue(Request request, ResponseCallback callback) {
    send(request, false, callback);
  }

  public static void execute(Request request, ResponseCallback callback) {
    send(request, false, callback);
  }

  /** longTimeout waits longer for the reply (chain operations). */
  public static void execute(Request request, boolean longTimeout, ResponseCallback callback) {
    send(request, longTimeout, callback);
  }

  public static void getWithSimpleCallback(String url, ResponseCallback callback) {
    send(get(url), false, callback);
  }

  public static void request(String url, ResponseCallback callback) {
    send(get(url), false, callback);
  }

  public static void sendRequest(String url, ResponseCallback callback) {
    send(get(url), false, callback);
  }

  public static void getWithCallback(String url, boolean longTimeout, ResponseCallback callback) {
    send(get(url), longTimeout, callback);
  }

  public static void get(String url, boolean longTimeout, ResponseCallback callback) {
    send(get(url), longTimeout, callback);
  }

  /** Multipart POST of the parameters and one file (none when file is null) under fieldName. */
  public static void postFile(Map<?, ?> params, File file, String fieldName, String url, ResponseCallback callback) {
    File[] files = file == null ? new File[0] : new File[] {file};
    uploadFiles(params, files, new String[] {file == null ? "" : file.getName()}, fieldName, url, callback);
  }

  /**
   * Multipart POST of the parameters and the files, each under fieldName with the file name of the
   * same index (its own name where none is given).
   */
  public static void uploadFiles(Map<?, ?> params, File[] files, String[] fileNames, String fieldName, String url, ResponseCallback callback) {
    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
    int parts = 0;
    if (params != null) {
      for (Map.Entry<?, ?> e : params.entrySet()) {
        if (e.getKey() != null) {
          body.addFormDataPart(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
          parts++;
        }
      }
    }
    for (int i = 0; files != null && i < files.length; i++) {
      File f = files[i];
      if (f == null) {
        continue;
      }
      String name = fileNames != null && i < fileNames.length && fileNames[i] != null && !fileNames[i].isEmpty() ? fileNames[i] : f.getName();
      body.addFormDataPart(fieldName, name, RequestBody.create(f, MediaType.parse("application/octet-stream")));
      parts++;
    }
    RequestBody requestBody = parts > 0 ? body.build() : new FormBody.Builder().build();
    send(withSession(new Request.Builder().url(absolute(url)).post(requestBody)).build(), true, callback);
  }

  public static void postForm(Map<?, ?> params, File[] files, String[] fileNames, String fieldName, String url, ResponseCallback callback) {
    uploadFiles(params, files, fileNames, fieldName, url, callback);
  }

  public static void postMultipart(Map<?, ?> params, File[] files, String[] fileNames, String fieldName, String url, ResponseCallback callback) {
    uploadFiles(params, files, fileNames, fieldName, url, callback);
  }

  /** Sends on OkHttp's threads; reads the body there and hands the reply to the main thread. */
  private static void send(Request request, boolean longTimeout, final ResponseCallback callback) {
    client(longTimeout).newCall(request).enqueue(new okhttp3.Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        fail(callback, String.valueOf(e));
      }

      @Override
      public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
          if (!response.isSuccessful()) {
            fail(callback, "HTTP " + response.code());
            return;
          }
          final Response buffered = response.newBuilder()
              .body(ResponseBody.create(body == null ? new byte[0] : body.bytes(), body == null ? null : body.contentType()))
              .build();
          if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(buffered));
          }
        } catch (IOException e) {
          fail(callback, String.valueOf(e));
        }
      }
    });
  }

  private static void fail(final ResponseCallback callback, final String reason) {
    if (callback != null) {
      mainHandler.post(() -> callback.onFailure3(reason));
    }
  }
}
