// Stand-in for the app's backend server (cannot be had); not the real server.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Loopback HTTP server answering the app's backend paths (matched without regard to case) in the
 * envelope {"data": {"code": 0, "msg": "success", ...}}, from state kept in memory ({@link Db}).
 * Also serves the astrology API under "/astroapi", FCM send under "/fcm/send" and S3 object PUTs ({@link S3Api}).
 */
public final class BackendServer {
  /** Handler of one path: gets the request, returns the payload of "data" or throws ApiError. */
  public interface Handler {
    JsonObject handle(Req r) throws Exception;
  }

  /** A failure the caller caused: answered with this non-zero code and message. */
  public static final class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
      super(msg);
      this.code = code;
    }
  }

  public final Db db;
  private final HttpServer server;
  private final Map<String, Handler> routes = new HashMap<>();
  final Map<String, Consumer<Map<String, String>>> phones = new ConcurrentHashMap<>();
  /** The S3 objects kept ({@link S3Api}), each under "bucket/key". */
  public final Map<String, byte[]> s3 = new ConcurrentHashMap<>();

  private BackendServer(int port) throws IOException {
    db = new Db();
    UserApi.register(this);
    MasterApi.register(this);
    OrderApi.register(this);
    PayApi.register(this);
    LiveApi.register(this);
    PostApi.register(this);
    OuterApi.register(this);
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::serve);
    server.setExecutor(Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "backend-stub");
      t.setDaemon(true);
      return t;
    }));
    server.start();
  }

  public static BackendServer start(int port) {
    try {
      return new BackendServer(port);
    } catch (IOException e) {
      throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
    }
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + port();
  }

  public void stop() {
    server.stop(0);
  }

  /**
   * A phone in this process holding the FCM token takes the pushes sent to it (FCM's delivery): those kept for the
   * token now, later ones as they are sent; each as its data payload. A null receiver puts the phone away again.
   */
  public void phone(String token, Consumer<Map<String, String>> receiver) {
    if (receiver == null) {
      phones.remove(token);
    } else {
      phones.put(token, receiver);
      OuterApi.handOver(this, token);
    }
  }

  /** For tests only: marks a recharge order paid and credits the wallet (no stand-in does so). */
  public boolean markRechargePaid(String orderId) {
    return PayApi.markPaid(db, orderId);
  }

  /** Adds handlers, each under one or more paths. */
  void on(Handler h, String... paths) {
    for (String p : paths) routes.put(key(p), h);
  }

  static String key(String path) {
    String p = path.toLowerCase();
    while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
    return p;
  }

  private void serve(HttpExchange ex) throws IOException {
    String body;
    String type = "application/json; charset=utf-8";
    int status = 200;
    try {
      if (ex.getRequestMethod().equals("PUT")) {
        S3Api.put(s3, ex);
        return;
      }
      Req r = parse(ex);
      String k = key(ex.getRequestURI().getPath());
      if (k.startsWith("/files/")) {
        byte[] f = db.files.get(k.substring(7));
        send(ex, f == null ? 404 : 200, "application/octet-stream", f == null ? new byte[0] : f);
        return;
      }
      if (k.startsWith("/h5/")) {
        byte[] page = page(k.substring(4));
        send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page);
        return;
      }
      Handler h = routes.get(k);
      if (h == null && k.startsWith("/astroapi/")) h = routes.get("/astroapi");
      if (h == null) {
        status = 404;
        body = envelope(404, "unknown path " + k, null);
      } else if (k.startsWith("/astroapi") || k.startsWith("/fcm/")) {
        r.path = k;
        body = h.handle(r).toString();
      } else {
        r.path = k;
        JsonObject data;
        synchronized (db) {
          data = h.handle(r);
        }
        body = envelope(0, "success", data);
      }
    } catch (ApiError e) {
      body = envelope(e.code, e.getMessage(), null);
    } catch (Exception e) {
      e.printStackTrace();
      body = envelope(500, "server error: " + e, null);
    }
    send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
  }

  /** The plain page of a post or notice ("moments/ID", "notices/ID") that its h5_url names: its title and text. */
  private byte[] page(String tableAndId) {
    String[] t = tableAndId.split("/");
    if (t.length != 2 || !(t[0].equals("moments") || t[0].equals("notices"))) return null;
    JsonObject row;
    synchronized (db) {
      row = db.get(t[0], t[1]);
    }
    if (row == null) return null;
    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(Db.str(row, "title")) + "</title></head><body><h1>"
        + escape(Db.str(row, "title")) + "</h1><p>" + escape(Db.str(row, "content")) + "</p></body></html>";
    return html.getBytes(StandardCharsets.UTF_8);
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private static String envelope(int code, String msg, JsonObject data) {
    JsonObject d = new JsonObject();
    d.addProperty("code", code);
    d.addProperty("msg", msg);
    if (data != null) {
      for (Map.Entry<String, JsonElement> e : data.entrySet()) d.add(e.getKey(), e.getValue());
      if (data.has("msg")) d.add("msg", data.get("msg"));
    }
    JsonObject env = new JsonObject();
    env.add("data", d);
    return env.toString();
  }

  private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(b);
    }
  }

  private static Req parse(HttpExchange ex) throws IOException {
    Req r = new Req();
    r.token = ex.getRequestHeaders().getFirst("token");
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    if (r.token == null && auth != null && auth.startsWith("Bearer ")) r.token = auth.substring(7);
    r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
    form(ex.getRequestURI().getRawQuery(), r.params);
    byte[] raw = readAll(ex.getRequestBody());
    String ct = ex.getRequestHeaders().getFirst("Content-Type");
    ct = ct == null ? "" : ct.toLowerCase();
    String text = new String(raw, StandardCharsets.UTF_8);
    if (ct.startsWith("multipart/")) {
      multipart(raw, ct, r);
    } else if (ct.contains("json") || text.trim().startsWith("{")) {
      if (!text.trim().isEmpty()) {
        r.json = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
          JsonElement v = e.getValue();
          r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
      }
    } else {
      form(text, r.params);
    }
    for (String s : new String[] {"signature", "sign", "signdata", "timestamp"}) r.params.remove(s);
    if (r.token == null) r.token = r.params.get("token");
    return r;
  }

  private static void form(String q, Map<String, String> into) {
    if (q == null || q.isEmpty()) return;
    for (String pair : q.split("&")) {
      if (pair.isEmpty()) continue;
      int i = pair.indexOf('=');
      String k = i < 0 ? pair : pair.substring(0, i);
      String v = i < 0 ? "" : pair.substring(i + 1);
      into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
    }
  }

  private static void multipart(byte[] raw, String ct, Req r) {
    int b = ct.indexOf("boundary=");
    if (b < 0) return;
    String boundary = ct.substring(b + 9).replace("\"", "");
    if (boundary.contains(";")) boundary = boundary.substring(0, boundary.indexOf(';'));
    String all = new String(raw, StandardCharsets.ISO_8859_1);
    for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
      int split = part.indexOf("\r\n\r\n");
      if (split < 0) continue;
      String head = part.substring(0, split);
      String content = part.substring(split + 4);
      if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
      String name = attr(head, "name");
      if (name == null) continue;
      String file = attr(head, "filename");
      byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
      if (file != null) r.files.put(name + "#" + r.files.size(), bytes);
      else r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
    }
  }

  private static String attr(String head, String a) {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
    return m.find() ? m.group(1) : null;
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    return out.toByteArray();
  }

  public static void main(String[] a) throws Exception {
    BackendServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8765);
    System.out.println(s.baseUrl());
    Thread.currentThread().join();
  }

  /** One request: its parameters (query, form, JSON or multipart fields), files and token. */
  public static final class Req {
    public String path;
    public String token;
    /** Scheme and host the request came to, for the addresses of stored files. */
    public String base;
    public JsonObject json;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    public String s(String k) {
      String v = params.get(k);
      return v == null ? "" : v;
    }

    public String need(String k) {
      String v = params.get(k);
      if (v == null || v.isEmpty()) throw new ApiError(1001, "missing parameter " + k);
      return v;
    }

    public int i(String k, int def) {
      try {
        return Integer.parseInt(s(k).trim());
      } catch (NumberFormatException e) {
        return def;
      }
    }

    public double d(String k, double def) {
      try {
        return Double.parseDouble(s(k).trim());
      } catch (NumberFormatException e) {
        return def;
      }
    }
  }
}
