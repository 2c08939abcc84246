// Stand-in for the app's backend server (cannot be had); not the real server.
package stubs.backend;

import static stubs.backend.Db.arr;
import static stubs.backend.Db.money;
import static stubs.backend.Db.now;
import static stubs.backend.Db.num;
import static stubs.backend.Db.o;
import static stubs.backend.Db.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Req;

/** Start-up config, log-in (phone OTP, Google, Facebook, master password), user centre, follows, coupons, invites. */
final class UserApi {
  private static final SecureRandom RND = new SecureRandom();

  static void register(BackendServer s) {
    Db db = s.db;
    s.on(r -> config(db, r), "/Astrology/get_initial_config_info");
    // the server time in milliseconds, as CommonUtils.updateServerTimeOffset reads it (here and in the config)
    s.on(r -> o("current_timestamp", System.currentTimeMillis()), "/Astrology/get_current_timestamp");
    s.on(r -> {
      List<String> words = new ArrayList<>();
      for (JsonElement w : db.seed.getAsJsonArray("sensitive_words")) words.add(w.getAsString());
      // type 0: the common list, which both the chat and the name filter read (comma-separated)
      return o("sensitive_word_list", arr(List.of(o("type", 0, "words", String.join(",", words)))));
    }, "/Astrology/get_sensitive_words");
    s.on(r -> popup(db, r), "/astrology/get_popup_info");
    s.on(r -> {
      JsonObject u = db.meOrNull(r);
      List<JsonObject> on = db.where("masters", m -> num(m, "line_state") == 1);
      on.sort((a, b) -> Double.compare(num(b, "recommend"), num(a, "recommend")));
      JsonArray list = new JsonArray();
      for (JsonObject m : on) {
        JsonObject v = db.userView(db.userOfMaster(m));
        v.add("master_info", db.masterView(m, u));
        list.add(v);
      }
      return o("master_info", list);
    }, "/Astrology/exclusive_recommendation");
    s.on(r -> {
      JsonObject u = db.me(r);
      String old = str(u, "firebase_id");
      u.addProperty("firebase_id", r.s("firebase_id"));
      u.addProperty("clevertap_id", r.s("clevertap_id"));
      return o("old_firebase_id", old);
    }, "/Usercenter/user_partial_identifier_record");
    s.on(r -> upload(db, r, "log"), "/Monitor/collect_client_native_log");
    s.on(r -> upload(db, r, "file"), "/Monitor/client_upload_file");
    s.on(r -> quickReplies(db, r), "/Astrology/message_quick_reply");

    // log-in
    s.on(r -> {
      String phone = r.need("phone");
      // a log-in takes the login screen's 6 digits; a signed-in user's phone check (PhoneCodeOTP) takes 4
      String code = db.meOrNull(r) == null ? String.format("%06d", RND.nextInt(1_000_000)) : String.format("%04d", RND.nextInt(10_000));
      db.table("otps").put(phone, o("id", phone, "code", code, "expires", now() + 600, "verified", 0));
      System.out.println("[backend stand-in] OTP for " + phone + ": " + code);
      return o("expire_time", 600);
    }, "/sms/get_phone_verification_code");
    s.on(r -> {
      String phone = r.need("phone");
      checkOtp(db, phone, r.need("verification_code"));
      return login(db, phoneUser(db, phone));
    }, "/sms/phone_verification_code_check");
    s.on(r -> {
      String phone = r.need("phone");
      String pw = r.s("password");
      if (!pw.isEmpty()) {
        JsonObject u = db.userByPhone(phone);
        if (u == null || num(u, "master_id") == 0) throw new ApiError(1002, "unknown master");
        if (!pw.equals(str(u, "password"))) throw new ApiError(1005, "wrong password");
        return login(db, u);
      }
      JsonObject otp = db.get("otps", phone);
      if (!r.s("verification_code").isEmpty()) checkOtp(db, phone, r.s("verification_code"));
      else if (otp == null || num(otp, "verified") != 1 || num(otp, "expires") < now())
        throw new ApiError(1006, "phone not verified");
      return login(db, phoneUser(db, phone));
    }, "/Usercenter/phone_login", "/Master/Usercenter/master_password_login");
    s.on(r -> social(db, r), "/Usercenter/google_login_callback", "/Usercenter/facebook_login_callback");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject m = db.master(r);
      m.addProperty("line_state", 3);
      for (String k : new String[] {"chat_state", "phone_state", "private_live_state", "queue_state"}) m.addProperty(k, 0);
      u.addProperty("token", "");
      return new JsonObject();
    }, "/Master/Astrology/astrology_master_login_out");

    // user centre, birth chart, lock password
    s.on(r -> userCenter(db, r), "/Usercenter/user_center_details");
    s.on(r -> {
      JsonObject u = db.me(r);
      for (String k : new String[] {"nickname", "birthday", "gender"}) if (!r.s(k).isEmpty()) u.addProperty(k, r.s(k));
      for (byte[] f : r.files.values()) {
        String id = UUID.randomUUID().toString();
        db.files.put(id, f);
        u.addProperty("avatar", r.base + "/files/" + id);
      }
      return o("user_info", o("nickname", str(u, "nickname"), "avatar", str(u, "avatar")));
    }, "/Usercenter/edit_user_info");
    s.on(r -> behavior(db, r), "/Usercenter/get_user_behavior_info");
    s.on(r -> saveChart(db, r), "/Usercenter/save_user_birth_chat");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject c = db.need("charts", r.need("solraria_id"), "birth chart");
      if (!str(c, "user_id").equals(str(u, "id"))) throw new ApiError(1002, "unknown birth chart");
      c.addProperty("horoscope_type", r.i("horoscope_type", 1));
      return o("user_solraria_info", c);
    }, "/Usercenter/update_user_horoscope_type");
    s.on(r -> {
      JsonObject u = db.me(r);
      String old = str(u, "lockpasswd");
      if (!old.isEmpty() && !r.s("lockpasswd").isEmpty() && !old.equals(r.s("lockpasswd"))) throw new ApiError(1005, "wrong lock password");
      String n = r.s("new_lockpasswd").isEmpty() ? r.need("lockpasswd") : r.s("new_lockpasswd");
      u.addProperty("lockpasswd", n);
      return o("lockpasswd", n);
    }, "/usercenter/user_update_lock_passwd");
    s.on(r -> {
      JsonObject u = db.me(r);
      if (!str(u, "lockpasswd").equals(r.s("lockpasswd"))) throw new ApiError(1005, "wrong lock password");
      u.addProperty("lockpasswd", "");
      return o("lockpasswd", "");
    }, "/usercenter/user_disable_lock_passwd");
    s.on(r -> {
      JsonObject u = db.get("users", r.need("user_id"));
      if (u == null) throw new ApiError(1002, "unknown user");
      JsonObject v = db.userView(u);
      JsonObject m = db.masterOfUser(u);
      if (m != null) v.add("master_info", db.masterView(m, null));
      return o("user_info", v);
    }, "/Usercenter/get_user_master_details");

    // follows and greetings
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject m = db.master(r);
      String k = str(u, "id") + "_" + str(m, "id");
      boolean now = !db.table("follows").containsKey(k);
      if (now) db.table("follows").put(k, o("id", k, "user_id", str(u, "id"), "master_id", str(m, "id"), "create_time", now()));
      else db.table("follows").remove(k);
      return o("follow_status", now ? 1 : 0);
    }, "/Usercenter/user_follow_master_record");
    s.on(r -> followList(db, r, false), "/Usercenter/get_follow_user_master_list", "/Usercenter/get_user_follow_master_list");
    s.on(r -> followList(db, r, true), "/Master/Membership/subscribe_user_list");
    s.on(r -> {
      JsonObject m = db.master(r);
      JsonObject u = db.need("users", r.need("greet_user_id"), "user");
      String k = str(u, "id") + "_" + str(m, "id");
      JsonObject f = db.get("follows", k);
      if (f == null) throw new ApiError(1007, "the user does not follow you");
      f.addProperty("is_greeting_record", 1);
      db.insert("greetings", o("master_id", str(m, "id"), "user_id", str(u, "id"), "content", str(m, "greeting_content")));
      db.notify(str(u, "id"), str(m, "name") + ": " + str(m, "greeting_content"));
      return o("greeting_content", str(m, "greeting_content"));
    }, "/Greeting/master_initiate_greeting_record");
    s.on(r -> {
      JsonObject m = db.master(r);
      m.addProperty("greeting_content", r.need("content"));
      return o("greeting_content", str(m, "greeting_content"));
    }, "/Greeting/master_edit_greeting_content");
    s.on(r -> {
      JsonObject m = db.master(r);
      JsonObject u = db.me(r);
      long used = db.where("greetings", g -> str(g, "master_id").equals(str(m, "id")) && str(g, "user_id").equals(str(u, "id"))
          && num(g, "free_used") == 1).size();
      db.insert("greetings", o("master_id", str(m, "id"), "user_id", str(u, "id"), "free_used", 1));
      return o("greeting_free_number", Math.max(0, 3 - used - 1));
    }, "/Greeting/update_greeting_free_number");

    // coupons and invites
    s.on(r -> {
      JsonObject u = db.me(r);
      String batch = r.s("batch_id");
      List<JsonObject> l = db.where("coupons", c -> str(c, "user_id").equals(str(u, "id"))
          && (batch.isEmpty() || batch.equals(str(c, "batch_id"))));
      for (JsonObject c : l) if (num(c, "status") == 1 && num(c, "end_time") < now()) c.addProperty("status", 3);
      return o("user_coupon_list", arr(l), "banner_info", new JsonArray());
    }, "/Coupon/get_user_coupon_list");
    s.on(r -> {
      JsonObject u = db.me(r);
      String code = r.need("exchange_code");
      JsonObject b = null;
      for (JsonObject x : db.table("coupon_batches").values()) if (str(x, "exchange_code").equalsIgnoreCase(code)) b = x;
      if (b == null) throw new ApiError(1008, "invalid code");
      String bid = str(b, "id");
      if (!db.where("coupons", c -> str(c, "user_id").equals(str(u, "id")) && str(c, "batch_id").equals(bid)).isEmpty())
        throw new ApiError(1009, "code already used");
      JsonObject c = giveCoupon(db, u, b);
      return o("exchange_coupon_info", c, "msg", "Coupon added");
    }, "/Coupon/user_exchange_coupon_bycode");
    s.on(r -> inviteInfo(db, db.me(r)), "/Invite/get_user_invite_earn_info");
    s.on(r -> {
      JsonObject u = db.me(r);
      String code = r.s("inviter_code");
      JsonObject inviter = inviter(db, code);
      db.insert("shares", o("user_id", str(u, "id"), "activity_id", r.s("activity_id"), "inviter_code", code));
      if (inviter == null || inviter == u) return o("msg", "Share recorded");
      reward(db, inviter, u, 1009);
      return o("msg", "Invite reward granted");
    }, "/Share/user_share_success_record");
    // the Me tab's "Enter code" (PhoneVerifyDialog): 4 an unknown code, 5 one's own, 6 a second use
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject inviter = inviter(db, r.need("invite_code"));
      if (inviter == null) throw new ApiError(4, "unknown invite code");
      if (inviter == u) throw new ApiError(5, "own invite code");
      JsonObject inv = reward(db, inviter, u, 6);
      return o("invite_record_info", o("invitee_user_id", str(u, "id"), "invitee_reward", num(inv, "invitee_reward"), "is_reward_invitee", 1));
    }, "/Invite/input_invite_code");

    // messages tab
    s.on(r -> friendships(db, r), "/Qmessage/get_user_friendship_list", "/Master/Qmessage/get_user_friendship_list");
    s.on(r -> {
      JsonObject u = db.me(r);
      long until = (long) r.d("record_time", 0);
      List<JsonObject> l = db.where("assistant", a -> str(a, "user_id").equals(str(u, "id")) && str(a, "source").equals(r.s("source"))
          && (until <= 0 || num(a, "create_time") <= until));
      return o("assist_info", arr(Db.newestFirst(l)));
    }, "/Messageassistant/get_assistant_message_record");
    s.on(r -> chatStatus(db, r), "/Qmessage/get_chat_status", "/master/Qmessage/get_chat_status", "/Usercenter/master_get_user_served_info");
  }

  private static JsonObject config(Db db, Req r) {
    JsonObject u = db.meOrNull(r);
    JsonObject domains = o("user_avatar_url", "", "master_avatar_url", "", "card_background_url", "");
    List<String> follows = new ArrayList<>();
    List<String> members = new ArrayList<>();
    if (u != null) {
      for (JsonObject f : db.where("follows", f -> str(f, "user_id").equals(str(u, "id")))) follows.add(str(f, "master_id"));
      for (JsonObject x : db.where("subscriptions", x -> str(x, "user_id").equals(str(u, "id")) && Db.active(x))) members.add(str(x, "master_id"));
    }
    JsonObject version = o("data_check", 1, "customer_service_telephone", db.seed.get("customer_service_telephone").getAsString(),
        "sensitive_words_version", db.seed.getAsJsonArray("sensitive_words").size(), "chat_voice_control", 1,
        "recharge_check_times", 3, "lockpasswd_state", u != null ? 1 : 0,
        "lockpasswd_value", u == null ? "" : str(u, "lockpasswd"), "global_url_control", 0, "login_sms_service", 1,
        "reward_account_count", 0);
    JsonObject c = o("latest_version_code", 1, "version_upgrade_policy", 0, "update_content", "", "is_test_user", (int) num(u, "test_user"),
        "current_timestamp", System.currentTimeMillis(), "domain_info", domains, "version_config_info", version, "apk_url_list", new JsonArray(),
        "user_follow_masters", String.join(",", follows), "user_member_masters", String.join(",", members));
    // a master whose launch passes are not minted yet (no /dappos/nft_mint recorded) is asked to mint them at its seed terms
    JsonObject m = u == null ? null : db.masterOfUser(u);
    if (m != null && !PayApi.minted(db, str(m, "id")))
      c.add("mint_info", o("mint_process", 1, "nft_price", num(m, "nft_price"), "nft_amount", (int) num(m, "nft_amount")));
    return c;
  }

  /** One popup a time: a finished video report, then an expired Plus membership, then new coupons. */
  private static JsonObject popup(Db db, Req r) {
    JsonObject u = db.meOrNull(r);
    if (u == null) return o("popup_type", "");
    String uid = str(u, "id");
    for (JsonObject x : db.where("reports", x -> str(x, "user_id").equals(uid) && num(x, "status") == 2 && num(x, "popup_shown") == 0)) {
      x.addProperty("popup_shown", 1);
      JsonObject m = db.get("masters", str(x, "master_id"));
      return o("popup_type", "report_order_complete", "popup_info", o("order_id", str(x, "id"), "master_name", str(m, "name"), "master_id", str(m, "id")));
    }
    for (JsonObject x : db.where("subscriptions", x -> str(x, "user_id").equals(uid) && !Db.active(x) && num(x, "popup_shown") == 0)) {
      x.addProperty("popup_shown", 1);
      JsonObject m = db.get("masters", str(x, "master_id"));
      return o("popup_type", "expire_master_info", "popup_info", o("id", str(m, "id"), "name", str(m, "name")));
    }
    List<JsonObject> cs = db.where("coupons", c -> str(c, "user_id").equals(uid) && num(c, "status") == 1 && num(c, "popup_shown") == 0);
    for (JsonObject c : cs) c.addProperty("popup_shown", 1);
    if (cs.isEmpty()) return o("popup_type", "");
    return o("popup_type", "coupon_info", "popup_info", o("user_coupon_num", cs.size(), "user_coupon_info", cs.get(0)));
  }

  private static JsonObject upload(Db db, Req r, String kind) {
    JsonObject u = db.meOrNull(r);
    JsonArray urls = new JsonArray();
    for (byte[] f : r.files.values()) {
      String id = UUID.randomUUID().toString();
      db.files.put(id, f);
      urls.add(r.base + "/files/" + id);
      db.insert("uploads", o("user_id", u == null ? "" : str(u, "id"), "kind", kind, "source", r.s("source"), "file", id, "size", f.length));
    }
    if (urls.isEmpty()) throw new ApiError(1001, "missing parameter file");
    return o("file_url", urls.get(0), "file_url_list", urls, "url", urls.get(0), "msg", urls.size() + " file(s) received");
  }

  private static JsonObject quickReplies(Db db, Req r) {
    JsonObject u = db.meOrNull(r);
    JsonObject m = u == null ? null : db.masterOfUser(u);
    JsonArray replies = new JsonArray();
    if (m != null) {
      for (JsonObject q : db.where("quick_replies", q -> str(q, "master_id").equals(str(m, "id")))) replies.add(q);
    }
    if (replies.isEmpty()) {
      int i = 1;
      for (JsonElement e : db.seed.getAsJsonArray("quick_replies")) replies.add(o("id", i++, "content", e.getAsString(), "group_type", 1));
    }
    JsonArray grades = new JsonArray();
    for (int g = 1; g <= 5; g++) {
      JsonArray opts = new JsonArray();
      int i = 1;
      for (JsonElement e : db.seed.getAsJsonArray("evaluation_labels")) opts.add(o("id", g * 10 + i++, "options", e.getAsString(), "grade_id", g, "lable_count", 0));
      grades.add(o("grade_id", g, "questions", "How was your consult?", "lable_grade_options", opts));
    }
    JsonArray fb = new JsonArray();
    int i = 1;
    for (JsonElement e : db.seed.getAsJsonArray("feedback_labels")) fb.add(o("id", i++, "options", e.getAsString()));
    return o("quick_reply_list", replies, "evaluation_time_limit", OrderApi.SHORT_MINUTES, "evaluation_lable_list", grades,
        "order_feedback_list", fb, "queue_feedback_list", fb);
  }

  private static void checkOtp(Db db, String phone, String code) {
    JsonObject otp = db.get("otps", phone);
    if (otp == null || num(otp, "expires") < now()) throw new ApiError(1006, "request a verification code first");
    if (!str(otp, "code").equals(code)) throw new ApiError(4, "wrong verification code"); // 4: the login screen's "OTP does not match"
    otp.addProperty("verified", 1);
  }

  private static JsonObject phoneUser(Db db, String phone) {
    JsonObject u = db.userByPhone(phone);
    if (u == null) u = newUser(db, o("phone", phone, "nickname", "User" + phone.substring(Math.max(0, phone.length() - 4))));
    return u;
  }

  static JsonObject newUser(Db db, JsonObject u) {
    u.addProperty("balance", "0.00");
    u.addProperty("master_id", 0);
    u.addProperty("country", 1);
    db.insert("users", u);
    u.addProperty("invite_code", "U" + str(u, "id"));
    u.addProperty("is_new_user", 1);
    return u;
  }

  /** Opens a session: a new token; the reply is the user object the login parser reads. */
  private static JsonObject login(Db db, JsonObject u) {
    u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
    JsonObject v = db.userView(u);
    v.addProperty("token", str(u, "token"));
    v.addProperty("address", "");
    v.addProperty("is_new_user", num(u, "is_new_user"));
    u.addProperty("is_new_user", 0);
    JsonObject out = v.deepCopy();
    out.add("user_info", v);
    JsonObject m = db.masterOfUser(u);
    if (m != null) out.add("master_info", db.masterView(m, null));
    return out;
  }

  private static JsonObject social(Db db, Req r) {
    boolean google = r.path.contains("google");
    String key = google ? "google_id" : "facebook_id";
    String id = r.need(key);
    JsonObject u = null;
    for (JsonObject x : db.table("users").values()) {
      if (id.equals(str(x, key)) || (!r.s("email").isEmpty() && r.s("email").equalsIgnoreCase(str(x, "email")))) u = x;
    }
    if (u == null) u = newUser(db, o("nickname", r.s("name"), "email", r.s("email"), "avatar", r.s("avatar")));
    u.addProperty(key, id);
    String old = str(u, "firebase_id");
    if (!r.s("firebase_id").isEmpty()) u.addProperty("firebase_id", r.s("firebase_id"));
    JsonObject out = login(db, u);
    out.addProperty("old_firebase_id", old);
    out.addProperty("deeplink_type", r.s("deeplink_type"));
    return out;
  }

  private static JsonObject userCenter(Db db, Req r) {
    JsonObject u = db.me(r);
    String uid = str(u, "id");
    List<JsonObject> charts = db.where("charts", c -> str(c, "user_id").equals(uid));
    JsonArray members = new JsonArray();
    double saved = 0;
    for (JsonObject x : db.where("subscriptions", x -> str(x, "user_id").equals(uid))) {
      JsonObject m = db.get("masters", str(x, "master_id"));
      long left = Math.max(0, ((long) num(x, "end_time") - now()) / 86400);
      saved += num(x, "saved");
      members.add(o("start_time", str(x, "start_time"), "end_time", str(x, "end_time"), "remainder_days", left,
          "saved_money", str(x, "saved"), "master_name", str(m, "name"), "master_id", str(m, "id"),
          "member_status", Db.active(x) ? 1 : 0, "member_activity_url", ""));
    }
    // verify_phone_state 0: the phone is verified (as PhoneVerifyCallback sets it), so "Enter code" goes to the code
    JsonObject out = o("user_info", db.userView(u), "verify_phone_state", str(u, "phone").isEmpty() ? 1 : 0,
        "user_account_balance", money(db.balance(u)),
        "subscribe_member_info", o("subscribe_saved_money", money(saved), "subscribe_member_list", members),
        "user_coupon_count", db.where("coupons", c -> str(c, "user_id").equals(uid) && num(c, "status") == 1).size(),
        "user_follow_count", db.where("follows", f -> str(f, "user_id").equals(uid)).size(),
        "invite_earn_info", o("invite_earn_rules", inviteRules(db, u), "invite_version", 1,
            "input_invite_code", db.where("invites", i -> str(i, "invitee_user_id").equals(uid)).isEmpty() ? 0 : 1,
            "invite_info", o("invite_title", str(db.seed.getAsJsonObject("invite"), "invite_title"))),
        "report_consult_order_count", db.where("reports", x -> str(x, "user_id").equals(uid)).size(),
        "nocomment_order_count", db.where("orders", x -> str(x, "user_id").equals(uid) && num(x, "status") == 2
            && num(x, "is_user_comment") == 0).size());
    if (!charts.isEmpty()) out.add("user_solraria_info", charts.get(charts.size() - 1));
    out.add("user_solraria_list", arr(charts));
    return out;
  }

  private static JsonObject behavior(Db db, Req r) {
    JsonObject u = db.me(r);
    String uid = str(u, "id");
    double rech = 0;
    for (JsonObject x : db.where("recharges", x -> str(x, "user_id").equals(uid) && num(x, "status") == 1)) rech += num(x, "amount");
    List<JsonObject> done = db.where("orders", x -> str(x, "user_id").equals(uid) && num(x, "status") == 2);
    long talk = 0;
    for (JsonObject x : done) talk += (long) num(x, "talk_time");
    JsonObject out = o("total_recharge_amount", money(rech), "total_served_times", done.size(), "total_talk_time", talk);
    if (!done.isEmpty()) {
      JsonObject last = done.get(done.size() - 1);
      JsonObject info = OrderApi.view(db, last);
      out.add("latest_order_info", info);
    }
    return out;
  }

  private static JsonObject saveChart(Db db, Req r) {
    JsonObject u = db.me(r);
    String id = r.s("solraria_id");
    JsonObject c = id.isEmpty() || "0".equals(id) ? null : db.get("charts", id);
    if (c == null || !str(c, "user_id").equals(str(u, "id"))) c = db.insert("charts", o("user_id", str(u, "id")));
    for (String k : new String[] {"name", "gender", "birth_date", "birth_time", "birth_place", "longitude", "latitude", "time_zone", "horoscope_type"}) {
      if (r.params.containsKey(k)) c.addProperty(k, r.s(k));
    }
    if (c.get("name") == null || str(c, "name").isEmpty()) throw new ApiError(1001, "missing parameter name");
    if (str(c, "birth_date").isEmpty()) throw new ApiError(1001, "missing parameter birth_date");
    c.addProperty("phone", str(u, "phone"));
    if (str(u, "nickname").isEmpty()) u.addProperty("nickname", str(c, "name"));
    return o("user_solraria_info", c, "solraria_id", str(c, "id"), "id", str(c, "id"),
        "deeplink_type", "", "old_firebase_id", str(u, "firebase_id"), "verification_code", "");
  }

  private static JsonObject followList(Db db, Req r, boolean members) {
    JsonObject u = db.me(r);
    JsonObject m = db.masterOfUser(u);
    List<JsonObject> rows = new ArrayList<>();
    if (m == null) {
      for (JsonObject f : db.where("follows", f -> str(f, "user_id").equals(str(u, "id")))) {
        JsonObject mm = db.get("masters", str(f, "master_id"));
        JsonObject sub = db.subscription(str(u, "id"), str(mm, "id"));
        rows.add(o("id", str(f, "id"), "user_id", str(u, "id"), "master_id", str(mm, "id"), "status", 1,
            "master_info", db.masterView(mm, u), "subcribe_status", sub == null ? 0 : 1, "end_time", sub == null ? "" : str(sub, "end_time")));
      }
    } else {
      String mid = str(m, "id");
      List<JsonObject> src = members ? db.where("subscriptions", x -> str(x, "master_id").equals(mid))
          : db.where("follows", f -> str(f, "master_id").equals(mid));
      for (JsonObject f : src) {
        JsonObject uu = db.get("users", str(f, "user_id"));
        double spend = 0;
        List<JsonObject> served = db.where("orders", x -> str(x, "master_id").equals(mid) && str(x, "user_id").equals(str(uu, "id")) && num(x, "status") == 2);
        for (JsonObject x : served) spend += num(x, "order_consume_amount");
        JsonObject sub = db.subscription(str(uu, "id"), mid);
        JsonObject fol = db.get("follows", str(uu, "id") + "_" + mid);
        rows.add(o("id", str(f, "id"), "user_id", str(uu, "id"), "master_id", mid, "status", 1, "user_info", db.userView(uu),
            "nickname", str(uu, "nickname"), "country", (int) num(uu, "country"), "user_account_balance", money(db.balance(uu)),
            "is_greeting_record", fol == null ? 0 : (int) num(fol, "is_greeting_record"), "subcribe_status", sub == null ? 0 : 1,
            "end_time", sub == null ? "" : str(sub, "end_time"), "server_time", served.size(), "spend", (long) spend,
            "subcribe_info", sub == null ? "" : "Plus until " + java.time.LocalDate.ofEpochDay((long) num(sub, "end_time") / 86400)));
      }
    }
    JsonObject out = Db.page(r, Db.newestFirst(rows), "follow_list", new JsonObject());
    out.add("record_list", out.get("follow_list"));
    out.addProperty("greeting_content", m == null ? "" : str(m, "greeting_content"));
    return out;
  }

  static JsonObject giveCoupon(Db db, JsonObject u, JsonObject b) {
    JsonObject c = b.deepCopy();
    c.remove("exchange_code");
    c.addProperty("batch_id", str(b, "id"));
    c.addProperty("user_id", str(u, "id"));
    c.addProperty("status", 1);
    c.addProperty("start_time", now());
    c.addProperty("end_time", now() + 86400L * (long) num(b, "days"));
    db.insert("coupons", c);
    c.addProperty("uuid", "C" + str(c, "id"));
    return c;
  }

  /** The invite payload as the invite page and the review reply read it (rules under invite_earn_info). */
  static JsonObject inviteInfo(Db db, JsonObject u) {
    JsonObject inv = db.seed.getAsJsonObject("invite");
    List<JsonObject> recs = db.where("invites", i -> str(i, "inviter_id").equals(str(u, "id")));
    JsonArray list = new JsonArray();
    for (JsonObject i : recs) {
      JsonObject who = db.get("users", str(i, "invitee_user_id"));
      JsonObject row = i.deepCopy();
      row.addProperty("inviter_reward", str(inv, "inviter_reward"));
      row.add("user_info", db.userView(who));
      list.add(row);
    }
    return o("invite_earn_info", inviteRules(db, u), "invite_get_total", (int) (recs.size() * num(inv, "inviter_reward")),
        "is_jump_google", 0, "invite_record_list", list);
  }

  private static JsonObject inviter(Db db, String code) {
    JsonObject inviter = null;
    for (JsonObject x : db.table("users").values()) if (!code.isEmpty() && code.equalsIgnoreCase(str(x, "invite_code"))) inviter = x;
    return inviter;
  }

  /** Records the invite and credits both sides the seed's rewards, once per invitee (else the error code). */
  private static JsonObject reward(Db db, JsonObject inviter, JsonObject u, int usedCode) {
    if (!db.where("invites", i -> str(i, "invitee_user_id").equals(str(u, "id"))).isEmpty())
      throw new ApiError(usedCode, "already invited");
    JsonObject inv = db.seed.getAsJsonObject("invite");
    db.insert("invites", o("inviter_id", str(inviter, "id"), "invitee_user_id", str(u, "id"), "invite_create_time", now(), "is_reward_inviter", 1));
    db.credit(inviter, num(inv, "inviter_reward"));
    db.credit(u, num(inv, "invitee_reward"));
    return inv;
  }

  static JsonObject inviteRules(Db db, JsonObject u) {
    JsonObject inv = db.seed.getAsJsonObject("invite");
    return o("invite_code", str(u, "invite_code"), "inviter_reward", str(inv, "inviter_reward"),
        "invitee_reward", str(inv, "invitee_reward"), "invite_title", str(inv, "invite_title"), "invite_rules", str(inv, "invite_rules"));
  }

  private static JsonObject friendships(Db db, Req r) {
    JsonObject u = db.me(r);
    String uid = str(u, "id");
    JsonObject m = db.masterOfUser(u);
    java.util.Map<String, JsonObject> last = new java.util.LinkedHashMap<>();
    for (JsonObject x : db.where("orders", x -> "1".equals(str(x, "order_type"))
        && (str(x, "user_id").equals(uid) || (m != null && str(x, "master_id").equals(str(m, "id")))))) {
      JsonObject other = str(x, "user_id").equals(uid) ? db.userOfMaster(db.get("masters", str(x, "master_id"))) : db.get("users", str(x, "user_id"));
      last.remove(str(other, "id"));
      last.put(str(other, "id"), o("to_user_id", str(other, "id"), "to_user_name", str(other, "nickname"),
          "msg", o("newmsg_content", str(x, "order_status_title"), "msg_type", 1, "newmsg_time", (long) num(x, "create_time"))));
    }
    JsonObject out = Db.page(r, Db.newestFirst(new ArrayList<>(last.values())), "chat_list", new JsonObject());
    return out;
  }

  private static JsonObject chatStatus(Db db, Req r) {
    String other = r.s("friend_user_id").isEmpty() ? r.s("server_user_id") : r.s("friend_user_id");
    if (other.isEmpty()) throw new ApiError(1001, "missing parameter friend_user_id");
    JsonObject ou = db.get("users", other);
    if (ou == null) {
      JsonObject m = db.get("masters", other);
      ou = m == null ? null : db.userOfMaster(m);
    }
    if (ou == null) throw new ApiError(1002, "unknown user");
    // chat_status is the chat history as a JSON array in a string; messages go through the IM relay, none are kept here.
    return o("chat_status", new JsonArray().toString());
  }
}
