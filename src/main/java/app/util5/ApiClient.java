package app.util5;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util2.ToastUtil;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP client for its backend. The backend's address is a setting: {@link #setBaseUrl},
 * by default the system property "ev.api.base". Paths are joined to it; a full http(s) URL is
 * used as it is. The signed-in user's token goes in the "token" header and the user id as
 * "user_id". Replies are JSON {"data": {"code": 0, "msg": ..., ...}}: a callback gets the whole
 * reply (its body already read, so it can be read on the main thread), or a failure call when
 * no reply came. Callbacks run on the main thread.
 */
public class ApiClient {

  /** Set by setBaseUrl; until then the property is read at each request. */
  private static volatile String baseUrl;

  private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
      .connectTimeout(15, TimeUnit.SECONDS)
      .readTimeout(30, TimeUnit.SECONDS)
      .build();

  private static Handler mainHandler;

  /** A reply or a failure. Implementations override the failure method they need. */
  public interface ResponseCallback {

    void onSuccess(Response response);

    default void onFailure3(String message) {
      onFailure(message);
    }

    default void onFailure(String message) {
      onFailure();
    }

    default void onFailure() {
      onFailure2();
    }

    default void onFailure2() {
    }
  }

  public interface ApiCallback extends ResponseCallback {
  }

  public interface Callback extends ResponseCallback {
  }

  public static void setBaseUrl(String url) {
    baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
  }

  public static String getBaseUrl() {
    String url = baseUrl != null ? baseUrl : System.getProperty("ev.api.base", "http://127.0.0.1:8765");
    return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
  }

  private static String fullUrl(String path) {
    if (path == null) {
      path = "";
    }
    if (path.startsWith("http://") || path.startsWith("https://")) {
      return path;
    }
    return getBaseUrl() + (path.startsWith("/") ? path : "/" + path);
  }

  private static String encode(Object value) {
    try {
      return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The URL with the parameters (and the user id) in its query. No signature is added. */
  public static String buildSignedUrl(String path, Map<String, ?> params) {
    StringBuilder sb = new StringBuilder(fullUrl(path));
    char sep = sb.indexOf("?") < 0 ? '?' : '&';
    if (params != null) {
      for (Map.Entry<String, ?> e : params.entrySet()) {
        sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        sep = '&';
      }
    }
    if (SessionHelper.isLoggedIn() && (params == null || !params.containsKey("user_id"))) {
      sb.append(sep).append("user_id=").append(encode(SessionHelper.getUserId()));
    }
    return sb.toString();
  }

  public static String buildUrl(String path, Map<String, ?> params) {
    return buildSignedUrl(path, params);
  }

  private static Request.Builder builder(String url) {
    Request.Builder builder = new Request.Builder().url(url);
    if (SessionHelper.isLoggedIn() && SessionHelper.getUserInfo().token != null) {
      builder.header("token", SessionHelper.getUserInfo().token);
    }
    return builder;
  }

  /** A POST of the parameters as a form. */
  public static Request buildRequest(String path, Map<String, ?> params) {
    FormBody.Builder form = new FormBody.Builder(StandardCharsets.UTF_8);
    if (params != null) {
      for (Map.Entry<String, ?> e : params.entrySet()) {
        form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
      }
    }
    if (SessionHelper.isLoggedIn() && (params == null || !params.containsKey("user_id"))) {
      form.add("user_id", SessionHelper.getUserId());
    }
    return builder(fullUrl(path)).post(form.build()).build();
  }

  public static Request createCall(String path, Map<String, ?> params) {
    return buildRequest(path, params);
  }

  public static Request createRequest(String path, Map<String, ?> params) {
    return buildRequest(path, params);
  }

  /** A GET with the parameters in the query. */
  public static Request buildGetRequest(String path, Map<String, ?> params) {
    return builder(buildSignedUrl(path, params)).get().build();
  }

  public static void enqueue(Request request, ResponseCallback callback) {
    send(request, false, callback);
  }

  public static void execute(Request request, ResponseCallback callback) {
    send(request, false, callback);
  }

  /** With toastOnFailure, a failure also shows the network error toast. */
  public static void execute(Request request, boolean toastOnFailure, ResponseCallback callback) {
    send(request, toastOnFailure, callback);
  }

  public static void getWithSimpleCallback(String url, ResponseCallback callback) {
    send(builder(url).get().build(), false, callback);
  }

  public static void getWithCallback(String url, boolean toastOnFailure, ResponseCallback callback) {
    send(builder(url).get().build(), toastOnFailure, callback);
  }

  public static void get(String url, boolean toastOnFailure, ResponseCallback callback) {
    getWithCallback(url, toastOnFailure, callback);
  }

  public static void request(String url, ResponseCallback callback) {
    getWithSimpleCallback(url, callback);
  }

  public static void sendRequest(String url, ResponseCallback callback) {
    getWithSimpleCallback(url, callback);
  }

  /** A multipart POST of the parameters and one file (none when file is null). */
  public static void postFile(Map<String, ?> params, File file, String fileField, String url, ResponseCallback callback) {
    postFiles(params, file == null ? new File[0] : new File[] {file}, null, fileField, url, callback);
  }

  public static void uploadFiles(Map<String, ?> params, File[] files, String[] names, String fileField, String url,
      ResponseCallback callback) {
    postFiles(params, files, names, fileField, url, callback);
  }

  public static void postForm(Map<String, ?> params, File[] files, String[] names, String fileField, String url,
      ResponseCallback callback) {
    postFiles(params, files, names, fileField, url, callback);
  }

  public static void postMultipart(Map<String, ?> params, File[] files, String[] names, String fileField, String url,
      ResponseCallback callback) {
    postFiles(params, files, names, fileField, url, callback);
  }

  private static void postFiles(Map<String, ?> params, File[] files, String[] names, String fileField, String url,
      ResponseCallback callback) {
    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
    if (params != null) {
      for (Map.Entry<String, ?> e : params.entrySet()) {
        body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
      }
    }
    if (SessionHelper.isLoggedIn() && (params == null || !params.containsKey("user_id"))) {
      body.addFormDataPart("user_id", SessionHelper.getUserId());
    }
    int parts = 0;
    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        File file = files[i];
        if (file == null || !file.exists()) {
          continue;
        }
        String name = names != null && i < names.length && !TextUtils.isEmpty(names[i]) ? names[i] : file.getName();
        body.addFormDataPart(TextUtils.isEmpty(fileField) ? "file" : fileField, name,
            RequestBody.create(file, MediaType.parse("application/octet-stream")));
        parts++;
      }
    }
    if (parts == 0 && (params == null || params.isEmpty()) && !SessionHelper.isLoggedIn()) {
      // a multipart body needs one part at least
      body.addFormDataPart("user_id", "");
    }
    send(builder(fullUrl(url)).post(body.build()).build(), false, callback);
  }

  private static synchronized Handler main() {
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    return mainHandler;
  }

  private static void send(Request request, boolean toastOnFailure, ResponseCallback callback) {
    CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        fail(e.getMessage());
      }

      @Override
      public void onResponse(Call call, Response response) {
        Response buffered;
        try (ResponseBody body = response.body()) {
          if (!response.isSuccessful() || body == null) {
            fail("HTTP " + response.code());
            return;
          }
          MediaType type = body.contentType();
          buffered = response.newBuilder().body(ResponseBody.create(body.bytes(), type)).build();
        } catch (IOException e) {
          fail(e.getMessage());
          return;
        }
        if (callback != null) {
          main().post(() -> callback.onSuccess(buffered));
        }
      }

      private void fail(String message) {
        main().post(() -> {
          if (toastOnFailure) {
            ToastUtil.show(R.string.network_error);
          }
          if (callback != null) {
            callback.onFailure3(message);
          }
        });
      }
    });
  }
}
