// Stand-in for the app's backend server (cannot be had); not the real server.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Req;

/** The stand-in's state, in memory: tables of JSON records keyed by id, loaded from seed.json. */
public final class Db {
  static final int PAGE = 10;
  /** What a Plus member's orders take off the master's charge, in percent: the one figure billed and shown. */
  static final int MEMBER_DISCOUNT = 20;
  final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
  final Map<String, byte[]> files = new HashMap<>();
  final JsonObject seed;
  private long nextId = 1000;

  Db() {
    seed = loadSeed();
    for (String t : new String[] {"users", "masters", "gifts", "coupon_batches", "packages", "categories", "badges"}) {
      for (JsonElement e : seed.getAsJsonArray(t)) {
        JsonObject o = e.getAsJsonObject().deepCopy();
        table(t).put(o.get("id").getAsString(), o);
      }
    }
  }

  private static JsonObject loadSeed() {
    try (InputStream in = Db.class.getResourceAsStream("seed.json")) {
      if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
      Path p = Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json"));
      return JsonParser.parseString(Files.readString(p)).getAsJsonObject();
    } catch (Exception e) {
      throw new IllegalStateException("backend stand-in: seed.json not found", e);
    }
  }

  Map<String, JsonObject> table(String t) {
    return tables.computeIfAbsent(t, k -> new LinkedHashMap<>());
  }

  synchronized String newId() {
    return String.valueOf(++nextId);
  }

  JsonObject get(String t, String id) {
    return id == null ? null : table(t).get(id);
  }

  JsonObject need(String t, String id, String what) {
    JsonObject o = get(t, id);
    if (o == null) throw new ApiError(1002, "unknown " + what);
    return o;
  }

  /** Stores a new record with a fresh id and its creation time. */
  JsonObject insert(String t, JsonObject o) {
    String id = newId();
    o.addProperty("id", id);
    if (!o.has("create_time")) o.addProperty("create_time", now());
    table(t).put(id, o);
    return o;
  }

  List<JsonObject> where(String t, Predicate<JsonObject> p) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject o : table(t).values()) if (p.test(o)) out.add(o);
    return out;
  }

  static long now() {
    return System.currentTimeMillis() / 1000;
  }

  static String str(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static double num(JsonObject o, String k) {
    try {
      return Double.parseDouble(str(o, k));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static String money(double v) {
    return String.format(java.util.Locale.ROOT, "%.2f", v);
  }

  /** Builds an object from alternating keys and values. */
  static JsonObject o(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
    return o;
  }

  static void put(JsonObject o, String k, Object v) {
    if (v == null) o.add(k, com.google.gson.JsonNull.INSTANCE);
    else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
    else if (v instanceof Number) o.addProperty(k, (Number) v);
    else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
    else if (v instanceof List) o.add(k, arr((List<?>) v));
    else o.addProperty(k, v.toString());
  }

  static JsonArray arr(List<?> l) {
    JsonArray a = new JsonArray();
    for (Object v : l) {
      if (v instanceof JsonElement) a.add((JsonElement) v);
      else a.add(String.valueOf(v));
    }
    return a;
  }

  /** Puts one page of list under key with pageNo/hasMore (pageNo from the request, from 1). */
  static JsonObject page(Req r, List<JsonObject> list, String key, JsonObject into) {
    int p = Math.max(1, r.i("pageNo", 1));
    int from = Math.min(list.size(), (p - 1) * PAGE);
    int to = Math.min(list.size(), from + PAGE);
    into.add(key, arr(list.subList(from, to)));
    into.addProperty("pageNo", p);
    into.addProperty("hasMore", to < list.size());
    return into;
  }

  static <T> List<T> newestFirst(List<T> l) {
    java.util.Collections.reverse(l);
    return l;
  }

  // ---- users and sessions ----

  JsonObject userByToken(String token) {
    if (token == null || token.isEmpty()) return null;
    for (JsonObject u : table("users").values()) if (token.equals(str(u, "token"))) return u;
    return null;
  }

  JsonObject userByPhone(String phone) {
    String p = phone.replaceAll("[^0-9]", "");
    for (JsonObject u : table("users").values()) {
      String q = str(u, "phone").replaceAll("[^0-9]", "");
      if (!q.isEmpty() && (q.endsWith(p) || p.endsWith(q))) return u;
    }
    return null;
  }

  /** The caller: by session token, else by a user_id the client adds; unknown means not logged in. */
  JsonObject me(Req r) {
    JsonObject u = userByToken(r.token);
    if (u == null) u = get("users", r.params.get("user_id"));
    if (u == null) throw new ApiError(1003, "not logged in");
    return u;
  }

  JsonObject meOrNull(Req r) {
    try {
      return me(r);
    } catch (ApiError e) {
      return null;
    }
  }

  /** The master named by master_id, else by master_user_id (the chat sends master_id -1), else the calling master. */
  JsonObject master(Req r) {
    String id = r.params.get("master_id");
    String uid = r.params.get("master_user_id");
    if (uid != null && !uid.isEmpty() && get("masters", id) == null) {
      for (JsonObject m : table("masters").values()) if (uid.equals(str(m, "master_user_id"))) return m;
    }
    if (id == null || id.isEmpty() || "0".equals(id)) {
      JsonObject u = me(r);
      id = str(u, "master_id");
    }
    return need("masters", id, "master");
  }

  JsonObject userOfMaster(JsonObject m) {
    return get("users", str(m, "master_user_id"));
  }

  JsonObject masterOfUser(JsonObject u) {
    return get("masters", str(u, "master_id"));
  }

  /** The user's latest birth chart, or null when the user has none. */
  JsonObject latestChart(JsonObject u) {
    List<JsonObject> charts = where("charts", c -> str(c, "user_id").equals(str(u, "id")));
    return charts.isEmpty() ? null : charts.get(charts.size() - 1);
  }

  double balance(JsonObject u) {
    return num(u, "balance");
  }

  /** Takes amount from the wallet, or refuses with code 1004 when the balance is too low. */
  void debit(JsonObject u, double amount, String what) {
    if (amount > balance(u) + 1e-9) throw new ApiError(1004, "insufficient balance for " + what);
    u.addProperty("balance", money(balance(u) - amount));
  }

  void credit(JsonObject u, double amount) {
    if (u != null) u.addProperty("balance", money(balance(u) + amount));
  }

  JsonObject userView(JsonObject u) {
    if (u == null) return new JsonObject();
    JsonObject v = o("id", str(u, "id"), "user_id", str(u, "id"), "nickname", str(u, "nickname"),
        "realname", str(u, "nickname"), "user_name", str(u, "nickname"), "name", str(u, "nickname"),
        "avatar", str(u, "avatar"), "email", str(u, "email"), "phone_number", str(u, "phone"),
        "country", u.has("country") ? u.get("country").getAsInt() : 1, "gender", str(u, "gender"),
        "invite_code", str(u, "invite_code"), "remainder", money(balance(u)),
        "user_account_balance", money(balance(u)), "verify_phone_state", str(u, "phone").isEmpty() ? 1 : 0,
        "master_id", u.has("master_id") ? u.get("master_id").getAsInt() : 0, "coins", 0,
        "vip_level", where("subscriptions", s -> str(s, "user_id").equals(str(u, "id")) && active(s)).isEmpty() ? 0 : 1,
        "status", 1, "firebase_id", str(u, "firebase_id"));
    return v;
  }

  /** The master's charge a minute to the user: a Plus member of the master pays MEMBER_DISCOUNT percent less. */
  double charge(JsonObject m, JsonObject u) {
    return Math.round(num(m, "charge") * (u != null && subscription(str(u, "id"), str(m, "id")) != null ? 100 - MEMBER_DISCOUNT : 100)) / 100.0;
  }

  /** What an hour of the master's time saves a Plus member: the members' discount on sixty minutes of the charge. */
  static double hourSaved(JsonObject m) {
    return num(m, "charge") * 60 * MEMBER_DISCOUNT / 100;
  }

  static boolean active(JsonObject sub) {
    return num(sub, "end_time") > now();
  }

  /** A master as the profile, card and list parsers read it; counts come from the stored records. */
  JsonObject masterView(JsonObject m, JsonObject viewer) {
    String mid = str(m, "id");
    JsonObject v = m.deepCopy();
    v.remove("password");
    List<JsonObject> reviews = where("reviews", e -> str(e, "master_id").equals(mid));
    double sum = 0;
    for (JsonObject e : reviews) sum += num(e, "score");
    v.addProperty("master_id", mid);
    v.addProperty("score_average", reviews.isEmpty() ? "5.0" : String.format(java.util.Locale.ROOT, "%.1f", sum / reviews.size()));
    v.addProperty("total_review", reviews.size());
    v.addProperty("follow_num", where("follows", f -> str(f, "master_id").equals(mid)).size());
    v.addProperty("served", where("orders", o -> str(o, "master_id").equals(mid) && num(o, "status") == 2).size());
    int line = m.get("line_state").getAsInt();
    v.addProperty("line_state", line);
    v.addProperty("live_state", line == 4 ? 1 : 0);
    v.addProperty("charge_history", str(m, "charge"));
    v.addProperty("unsubscribed_charge", str(m, "charge"));
    v.addProperty("charge", money(charge(m, viewer)));
    v.addProperty("discount_show", String.valueOf(MEMBER_DISCOUNT));
    if (viewer != null) {
      String uid = str(viewer, "id");
      v.addProperty("user_account_balance", money(balance(viewer)));
      v.addProperty("is_follow_master", isFollowing(uid, mid) ? 1 : 0);
      // the "tell me when online" offer: 1 may ask, 2 asked; 0 while the master is online
      v.addProperty("subscription_state", line == 1 ? 0 : table("busy_notify").containsKey(uid + "_" + mid) ? 2 : 1);
      v.addProperty("is_serviced", where("orders", o -> str(o, "master_id").equals(mid) && str(o, "user_id").equals(uid)).isEmpty() ? 0 : 1);
      v.add("subscribe_member_info", memberInfo(uid, m));
    }
    JsonObject live = liveOf(mid);
    if (live != null) v.add("live_inprogress_info", live.deepCopy());
    v.add("support_queue_list", o("chat", m.get("queue_state"), "call", m.get("queue_state")));
    List<JsonObject> queue = where("orders", o -> "4".equals(str(o, "order_type")) && num(o, "status") == 0 && str(o, "master_id").equals(mid));
    boolean in = viewer != null && queue.stream().anyMatch(o -> str(o, "user_id").equals(str(viewer, "id")));
    if (line == 2 && num(m, "queue_state") == 1) v.addProperty("line_state", 5);
    if (line == 2) v.addProperty("busy_wait_time", (queue.size() + 1) * 10);
    v.add("queue_list", o("user_in_queue", in ? 1 : 0, "wait_time", String.valueOf(queue.size() * 10), "wait_persons", String.valueOf(queue.size()),
        "max_wait_persons", "10"));
    return v;
  }

  /**
   * The user's Plus standing with the master, as the master's page reads it: member_status 0 none, 1 a member, 2 in the
   * membership's last week, 3 ended; what the membership saved, or for one not a member what an hour would save.
   */
  JsonObject memberInfo(String uid, JsonObject m) {
    List<JsonObject> subs = where("subscriptions", s -> str(s, "user_id").equals(uid) && str(s, "master_id").equals(str(m, "id")));
    JsonObject sub = subs.isEmpty() ? null : subs.get(subs.size() - 1);
    long left = sub == null ? 0 : Math.max(0, ((long) num(sub, "end_time") - now()) / 86400);
    int status = sub == null ? 0 : !active(sub) ? 3 : left < 7 ? 2 : 1;
    double saved = sub == null ? hourSaved(m) : num(sub, "saved");
    return o("member_status", status, "member_discount", MEMBER_DISCOUNT, "remainder_days", left, "subscribe_saved_money", money(saved));
  }

  boolean isFollowing(String uid, String mid) {
    return table("follows").containsKey(uid + "_" + mid);
  }

  JsonObject subscription(String uid, String mid) {
    for (JsonObject s : table("subscriptions").values())
      if (str(s, "user_id").equals(uid) && str(s, "master_id").equals(mid) && active(s)) return s;
    return null;
  }

  JsonObject liveOf(String mid) {
    for (JsonObject l : table("lives").values())
      if (str(l, "master_id").equals(mid) && num(l, "live_state") == 1) return l;
    return null;
  }

  /** A message for the user's assistant list of account notices (source 2; promotions are source 1). */
  void notify(String uid, String content) {
    insert("assistant", o("user_id", uid, "content", content, "source", 2));
  }
}
