// Stand-in for the app's backend server (cannot be had); not the real server.
package stubs.backend;

import static stubs.backend.Db.arr;
import static stubs.backend.Db.money;
import static stubs.backend.Db.now;
import static stubs.backend.Db.num;
import static stubs.backend.Db.o;
import static stubs.backend.Db.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Req;

/** Live rooms (0 ready, 1 on air, 2 ended), gifts, and paid voice-mic links to the master on air. */
final class LiveApi {
  private static final String[] VOICE_TITLES = {"Waiting", "On mic", "Finished", "Not connected"};

  static void register(BackendServer s) {
    Db db = s.db;
    s.on(r -> {
      JsonObject u = db.meOrNull(r);
      JsonArray l = new JsonArray();
      for (JsonObject x : db.where("lives", x -> num(x, "live_state") <= 1)) {
        JsonObject v = view(db, x, u);
        if (num(x, "live_state") == 1) v.add("user_rtc_token_info", OrderApi.token(str(x, "live_room"), u == null ? "" : str(u, "id")));
        l.add(v);
      }
      return o("live_scheduling_list", l, "user_account_balance", u == null ? "0.00" : money(db.balance(u)));
    }, "/Livebroadcast/get_live_broadcast_list");
    s.on(r -> {
      JsonObject u = db.meOrNull(r);
      JsonArray l = new JsonArray();
      for (JsonObject x : db.where("lives", x -> num(x, "live_state") == 1)) {
        JsonObject v = view(db, x, u);
        v.add("user_rtc_token_info", OrderApi.token(str(x, "live_room"), u == null ? "" : str(u, "id")));
        v.add("user_rtm_token_info", OrderApi.token(str(x, "live_room"), r.s("token_uid")));
        l.add(v);
      }
      return o("live_inprogress_list", l, "limit_money_time", 5, "voicemic_max_time_limit", 1800,
          "user_account_balance", u == null ? "0.00" : money(db.balance(u)), "live_guide_url", "",
          "is_first_voice_order", u == null || db.where("voice", v -> str(v, "user_id").equals(str(u, "id"))).isEmpty() ? 1 : 0,
          "payment_state", PayApi.channels(), "live_share_button", o("interval_time", 30, "duration_time", 5, "share_button_url", ""));
    }, "/Livebroadcast/get_live_inprogress_list");
    s.on(r -> {
      JsonObject u = db.meOrNull(r);
      List<JsonObject> on = db.where("lives", x -> num(x, "live_state") == 1);
      return o("live_inprogress_info", on.isEmpty() ? new JsonObject() : view(db, on.get(0), u), "is_1rupee_activity", 0);
    }, "/Livebroadcast/get_live_broadcast_inprogress");
    s.on(r -> {
      String room = r.need("live_room");
      JsonObject t = OrderApi.token(room, r.s("token_uid"));
      return o("token_info", o("rtc_token", str(t, "token"), "rtm_token", OrderApi.token(room, r.s("token_uid")).get("token")),
          "rtc_token", str(t, "token"));
    }, "/Agora/get_agora_token_builder");
    s.on(r -> {
      JsonObject l = db.need("lives", r.need("scheduling_id"), "live");
      l.addProperty("viewers", Math.max(0, r.i("viewers", 0)));
      l.addProperty("max_viewers", Math.max((long) num(l, "max_viewers"), r.i("viewers", 0)));
      return o("viewers", (int) num(l, "viewers"));
    }, "/Livebroadcast/update_live_room_viewers");
    s.on(r -> {
      JsonObject l = room(db, r.need("live_room"));
      String k = "like".equalsIgnoreCase(r.s("button")) || "1".equals(r.s("button")) ? "like_num" : "share_num";
      l.addProperty(k, (long) num(l, k) + 1);
      return o(k, (long) num(l, k));
    }, "/Livebroadcast/live_room_likeshare_record");
    s.on(r -> {
      JsonObject u = db.meOrNull(r);
      Map<String, JsonArray> by = new HashMap<>();
      for (String t : new String[] {"live", "tarot", "kundli"}) by.put(t, new JsonArray());
      for (JsonObject g : db.table("gifts").values()) by.get(str(g, "type")).add(g);
      return o("user_account_balance", u == null ? "0.00" : money(db.balance(u)), "live_gift_list", by.get("live"),
          "tarot_gift_list", by.get("tarot"), "kundli_gift_list", by.get("kundli"));
    }, "/Livegift/get_live_gift_list");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject g = db.need("gifts", r.need("gift_id"), "gift");
      JsonObject m = db.master(r);
      JsonObject l = room(db, r.need("live_room"));
      // the live room's codes: 3 the live is not on, 6 too little balance
      if (num(l, "live_state") != 1) throw new ApiError(3, "the live has not started");
      if (db.balance(u) < num(g, "price")) throw new ApiError(6, "insufficient balance for the gift");
      db.debit(u, num(g, "price"), "gift");
      double share = Math.round(num(g, "price") * OrderApi.MASTER_SHARE * 100) / 100.0;
      db.credit(db.userOfMaster(m), share);
      db.insert("income", o("master_id", str(m, "id"), "amount", money(share)));
      JsonObject go = db.insert("gift_orders", o("user_id", str(u, "id"), "master_id", str(m, "id"), "live_room", str(l, "live_room"),
          "gift_id", str(g, "id"), "gift_name", str(g, "name"), "price", str(g, "price"), "amount", str(g, "price")));
      int total = db.where("gift_orders", x -> str(x, "user_id").equals(str(u, "id")) && str(x, "live_room").equals(str(l, "live_room"))
          && str(x, "gift_id").equals(str(g, "id"))).size();
      JsonObject info = go.deepCopy();
      info.addProperty("gift_total", total);
      return o("user_account_balance", money(db.balance(u)), "brush_gift_order_info", info);
    }, "/Livegift/live_user_brush_gift_record");
    s.on(r -> {
      Map<String, Double> spend = sponsors(db, db.master(r), false);
      List<JsonObject> top = new ArrayList<>();
      spend.forEach((uid, v) -> top.add(o("user_id", uid, "user_name", str(db.get("users", uid), "nickname"), "total_spend", money(v))));
      top.sort((a, b) -> Double.compare(num(b, "total_spend"), num(a, "total_spend")));
      return o("live_consume_top", arr(top.subList(0, Math.min(10, top.size()))), "show_limit", 10);
    }, "/Livebroadcast/live_consume_top");
    s.on(r -> o("live_playback_list", arr(db.where("lives", x -> num(x, "live_state") == 2 && !str(x, "video_url").isEmpty()))),
        "/Livebroadcast/get_live_playback_list");

    // voice mic
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject m = db.master(r);
      JsonObject l = room(db, r.need("live_room"));
      if (num(l, "live_state") != 1) throw new ApiError(1011, "the live has ended");
      if (!db.where("voice", v -> str(v, "live_room").equals(str(l, "live_room")) && num(v, "status") <= 1).isEmpty())
        throw new ApiError(1011, "the mic is taken");
      double charge = num(m, "voice_mic_charge");
      if (db.balance(u) < charge) throw new ApiError(6, "insufficient balance"); // 6: the mic's "insufficient balance"
      // a voice_mic order buys the live's voice_mic_time minutes at its price; a minute order pays by the minute
      JsonObject v = db.insert("voice", o("user_id", str(u, "id"), "master_id", str(m, "id"), "live_room", str(l, "live_room"),
          "charge", money(charge), "per_minute", r.path.endsWith("minute_create_order") ? 1 : 0, "status", 0, "talk_time", 0,
          "order_consume_amount", "0.00", "refund_status", 0));
      v.addProperty("ev_voice_order_id", str(v, "id"));
      return o("user_account_balance", money(db.balance(u)), "ev_voice_order_id", str(v, "id"), "collect_client_log", 0,
          "max_time_limit", (long) (db.balance(u) / charge * 60));
    }, "/Livevoicemic/voice_mic_create_order", "/Livevoicemic/voicemic_minute_create_order");
    s.on(r -> {
      JsonObject v = voice(db, r);
      if (num(v, "status") != 0) throw new ApiError(1012, "order is not waiting");
      v.addProperty("status", 1);
      v.addProperty("start_time", now());
      if (num(v, "per_minute") == 0) pay(db, v, num(v, "charge"));
      return o("user_account_balance", money(db.balance(db.get("users", str(v, "user_id")))));
    }, "/Livevoicemic/voice_mic_connect_success");
    s.on(r -> {
      JsonObject v = voice(db, r);
      if (num(v, "status") == 0 && num(v, "per_minute") == 1) { // a minute order starts with its first minute's deduction
        v.addProperty("status", 1);
        v.addProperty("start_time", now());
      }
      if (num(v, "status") != 1) throw new ApiError(1012, "order is not in service");
      long t = r.d("duration_talk_time", 0) > 0 ? (long) r.d("duration_talk_time", 0) * 60 // the room sends minutes
          : now() - (long) num(v, "start_time");
      double left = db.balance(db.get("users", str(v, "user_id"))) - OrderApi.cost(v, t);
      if (left < 0) endVoice(db, v, t, "system");
      return o("user_account_balance", money(Math.max(0, left)), "status", (int) num(v, "status"));
    }, "/Livevoicemic/voicemic_minute_during_handle", "/Master/Livevoicemic/voicemic_minute_heartbeat");
    s.on(r -> {
      JsonObject v = voice(db, r);
      double sent = r.d("end_talk_time", 0) * 60; // the master's room sends minutes (the user's hang-up sends none)
      long t = sent > 0 && sent < 86400 ? (long) sent : now() - (long) num(v, "start_time");
      endVoice(db, v, t, r.s("end_user"));
      return o("order_consume_amount", str(v, "order_consume_amount"), "talk_time", (long) num(v, "talk_time"));
    }, "/Livevoicemic/voice_mic_hang_up", "/Master/Livevoicemic/voicemic_minute_hangup");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject v = voice(db, r);
      if (!str(v, "user_id").equals(str(u, "id"))) throw new ApiError(1002, "unknown order");
      if (num(v, "status") != 2 || num(v, "refund_status") != 0) throw new ApiError(1013, "refund not possible");
      v.addProperty("refund_status", 1);
      return o("refund_status", 1);
    }, "/Livevoicemic/voicemic_order_refund_initiate");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject m = r.path.startsWith("/master/") ? db.masterOfUser(u) : null;
      List<JsonObject> l = orders(db, "gift_orders", u, m);
      for (JsonObject x : l) {
        JsonObject gi = db.get("gifts", str(x, "gift_id")).deepCopy();
        gi.addProperty("total_gift_num", 1);
        x.addProperty("ev_gift_order_id", str(x, "id"));
        x.addProperty("order_name", str(x, "gift_name"));
        x.addProperty("spend_money", str(x, "price"));
        x.add("user_gifts_group", arr(List.of(o("gift_info", gi))));
      }
      JsonObject out = Db.page(r, l, "user_gift_order", new JsonObject());
      out.add("live_gift_order", out.get("user_gift_order"));
      return out;
    }, "/Livegift/get_live_gift_order", "/Master/Livegift/get_live_gift_order");
    s.on(r -> {
      List<JsonObject> l = orders(db, "voice", db.me(r), null);
      for (JsonObject x : l) {
        x.addProperty("order_total_amount", num(x, "order_consume_amount"));
        x.addProperty("real_consume_amount", num(x, "order_consume_amount"));
        x.addProperty("voice_mic_time", (long) num(x, "talk_time"));
        x.addProperty("order_status_title", VOICE_TITLES[(int) num(x, "status")]);
      }
      return Db.page(r, l, "live_voice_mic_order", new JsonObject());
    },
        "/Livevoicemic/get_live_voicemic_order");

    // the master's own live
    s.on(r -> {
      JsonObject m = db.master(r);
      List<JsonObject> open = db.where("lives", x -> str(x, "master_id").equals(str(m, "id")) && num(x, "live_state") <= 1);
      boolean abnormal = !open.isEmpty() && num(open.get(0), "live_state") == 1;
      JsonObject l = open.isEmpty() ? db.insert("lives", o("master_id", str(m, "id"), "live_state", 0,
          "live_type", m.has("live_type") ? m.get("live_type") : 4, "viewers", 0,
          "voice_mic_charge", str(m, "voice_mic_charge"), "voice_mic_time", 5, "room_notice", "")) : open.get(0);
      l.addProperty("live_room", "live_" + str(l, "id"));
      l.addProperty("scheduling_id", str(l, "id"));
      return o("live_scheduling", withTokens(db, l, r), "collect_client_log", 0, "is_abnormal_return", abnormal ? 1 : 0);
    }, "/Master/Livebroadcast/master_diy_live_ready");
    s.on(r -> {
      JsonObject l = own(db, r);
      if (num(l, "live_state") == 2) throw new ApiError(1012, "the live has ended");
      l.addProperty("live_state", 1);
      l.addProperty("room_notice", r.s("room_notice"));
      l.addProperty("real_begin_time", now());
      l.addProperty("last_heartbeat", now());
      MasterApi.lineState(db, db.get("masters", str(l, "master_id")));
      for (JsonObject f : db.where("follows", f -> str(f, "master_id").equals(str(l, "master_id"))))
        db.notify(str(f, "user_id"), str(db.get("masters", str(l, "master_id")), "name") + " is live now");
      return o("live_scheduling", l);
    }, "/Master/Livebroadcast/master_diy_live_start");
    s.on(r -> {
      JsonObject m = db.master(r);
      List<JsonObject> open = db.where("lives", x -> str(x, "master_id").equals(str(m, "id")) && num(x, "live_state") <= 1);
      if (open.isEmpty()) throw new ApiError(1012, "no live is ready");
      JsonObject l = open.get(0);
      if (!r.s("call_available").isEmpty()) l.addProperty("call_available", r.i("call_available", 0));
      if (!r.s("queue_num").isEmpty()) l.addProperty("queue_num", r.i("queue_num", 0));
      return o("live_scheduling", withTokens(db, l, r), "collect_client_log", 0, "is_abnormal_return", 0);
    }, "/Livebroadcast/master_live_broadcast");
    s.on(r -> {
      JsonObject l = own(db, r);
      if (num(l, "live_state") != 1) throw new ApiError(1012, "the live is not on air");
      l.addProperty("last_heartbeat", now());
      return o("live_scheduling", l);
    }, "/Master/Livebroadcast/master_live_heartbeat");
    s.on(r -> {
      JsonObject l = own(db, r);
      l.addProperty("live_state", 2);
      l.addProperty("end_time", now());
      // the live's recording, which the replays list: an address of its own; no media is recorded (the RTC stand-in carries none)
      l.addProperty("video_url", r.base + "/recordings/" + str(l, "live_room") + ".mp4");
      for (JsonObject v : db.where("voice", v -> str(v, "live_room").equals(str(l, "live_room")) && num(v, "status") <= 1))
        endVoice(db, v, now() - (long) num(v, "start_time"), "master");
      MasterApi.lineState(db, db.get("masters", str(l, "master_id")));
      return o("live_scheduling", l);
    }, "/Master/Livebroadcast/master_diy_live_end");
    s.on(r -> {
      JsonObject m = db.master(r);
      JsonObject l = room(db, r.need("live_room"));
      double money = 0;
      Map<String, JsonObject> groups = new HashMap<>();
      for (JsonObject g : db.where("gift_orders", x -> str(x, "live_room").equals(str(l, "live_room")))) {
        money += num(g, "price");
        JsonObject gi = groups.computeIfAbsent(str(g, "gift_id"), k -> o("gift_info", db.get("gifts", k).deepCopy())).getAsJsonObject("gift_info");
        gi.addProperty("total_gift_num", (int) num(gi, "total_gift_num") + 1);
      }
      int voiceNum = 0;
      for (JsonObject v : db.where("voice", x -> str(x, "live_room").equals(str(l, "live_room")))) {
        money += num(v, "order_consume_amount");
        voiceNum += num(l, "live_type") == 6 ? (int) num(v, "talk_time") : 1; // a minute live counts its billed minutes
      }
      JsonObject voices = o("name", "Voice mic", "voice_static_url", "", "total_voice_num", voiceNum);
      return o("master_make_money", money(money * OrderApi.MASTER_SHARE), "follow_count",
          db.where("follows", f -> str(f, "master_id").equals(str(m, "id")) && num(f, "create_time") >= num(l, "real_begin_time")).size(),
          "share_num", (long) num(l, "share_num"), "user_gifts_group", arr(new ArrayList<>(groups.values())), "user_voice_mic_info", voices);
    }, "/Livegift/live_finished_summary_info");
  }

  private static JsonObject withTokens(Db db, JsonObject l, Req r) {
    JsonObject v = l.deepCopy();
    v.add("master_rtc_token_info", OrderApi.token(str(l, "live_room"), str(db.get("masters", str(l, "master_id")), "master_user_id")));
    v.add("master_rtm_token_info", OrderApi.token(str(l, "live_room"), r.s("token_uid")));
    return v;
  }

  static JsonObject view(Db db, JsonObject l, JsonObject viewer) {
    JsonObject v = l.deepCopy();
    JsonObject m = db.get("masters", str(l, "master_id"));
    v.add("master_info", db.masterView(m, viewer));
    v.getAsJsonObject("master_info").addProperty("is_have_top_list", sponsors(db, m, true).isEmpty() ? 0 : 1);
    v.addProperty("name", str(m, "name"));
    v.addProperty("master_user_id", str(m, "master_user_id"));
    v.addProperty("voice_mic_ing", db.where("voice", x -> str(x, "live_room").equals(str(l, "live_room")) && num(x, "status") == 1).isEmpty() ? 0 : 1);
    if (viewer != null) {
      v.addProperty("is_follow_master", db.isFollowing(str(viewer, "id"), str(m, "id")) ? 1 : 0);
      v.addProperty("is_subcribe_master", db.subscription(str(viewer, "id"), str(m, "id")) == null ? 0 : 1);
      v.addProperty("is_forbid_user", db.where("mutes", x -> str(x, "live_room").equals(str(l, "live_room")) && str(x, "user_id").equals(str(viewer, "id"))).isEmpty() ? 0 : 1);
      v.addProperty("user_account_balance", money(db.balance(viewer)));
      for (String k : new String[] {"is_subcribe_master", "is_forbid_user"}) v.getAsJsonObject("master_info").add(k, v.get(k));
      // the recharge pendant: the packages on offer to a user with no paid recharge, else the recharge screen
      boolean recharged = !db.where("recharges", x -> str(x, "user_id").equals(str(viewer, "id")) && num(x, "status") == 1).isEmpty();
      v.add("special_offer_info", recharged ? o("is_recharge_pendant", 2) : o("is_recharge_pendant", 1, "recharge_set_meal", arr(PayApi.packages(db))));
    }
    v.add("share_channel_info", o("share_content", "Watch " + str(m, "name") + " live", "share_image_url", str(m, "img_big"),
        "share_page_url", "", "live_share_id", str(l, "id")));
    return v;
  }

  /**
   * What each user has spent on the master's gifts and voice links. live_consume_top lists the earlier lives only (the
   * room adds what was given in the live on air itself); the room's is_have_top_list counts the live on air too.
   */
  private static Map<String, Double> sponsors(Db db, JsonObject m, boolean withLiveOnAir) {
    Map<String, Double> spend = new HashMap<>();
    JsonObject onAir = withLiveOnAir ? null : db.liveOf(str(m, "id"));
    Predicate<JsonObject> of = x -> str(x, "master_id").equals(str(m, "id")) && (onAir == null || !str(x, "live_room").equals(str(onAir, "live_room")));
    for (JsonObject x : db.where("gift_orders", of)) spend.merge(str(x, "user_id"), num(x, "price"), Double::sum);
    for (JsonObject x : db.where("voice", of)) spend.merge(str(x, "user_id"), num(x, "order_consume_amount"), Double::sum);
    return spend;
  }

  private static JsonObject room(Db db, String name) {
    for (JsonObject l : db.table("lives").values()) if (name.equals(str(l, "live_room"))) return l;
    throw new ApiError(1002, "unknown live room");
  }

  private static JsonObject own(Db db, Req r) {
    JsonObject m = db.master(r);
    JsonObject l = db.need("lives", r.need("scheduling_id"), "live");
    if (!str(l, "master_id").equals(str(m, "id"))) throw new ApiError(1002, "unknown live");
    return l;
  }

  private static JsonObject voice(Db db, Req r) {
    return db.need("voice", r.need("ev_voice_order_id"), "voice order");
  }

  private static void endVoice(Db db, JsonObject v, long talk, String endUser) {
    if (num(v, "status") >= 2) return;
    double amount = 0;
    if (num(v, "status") == 1 && num(v, "per_minute") == 0) {
      amount = num(v, "charge"); // paid on connecting
    } else if (num(v, "status") == 1) {
      amount = Math.min(OrderApi.cost(v, talk), db.balance(db.get("users", str(v, "user_id"))));
      pay(db, v, amount);
    }
    v.addProperty("status", num(v, "status") == 1 ? 2 : 3);
    v.addProperty("talk_time", num(v, "status") == 2 ? OrderApi.minutes(talk) : 0);
    v.addProperty("order_consume_amount", money(amount));
    v.addProperty("end_user", endUser);
  }

  /** Takes the amount from the user's wallet and pays the master's share. */
  private static void pay(Db db, JsonObject v, double amount) {
    db.debit(db.get("users", str(v, "user_id")), amount, "voice mic");
    double share = Math.round(amount * OrderApi.MASTER_SHARE * 100) / 100.0;
    JsonObject m = db.get("masters", str(v, "master_id"));
    db.credit(db.userOfMaster(m), share);
    db.insert("income", o("master_id", str(m, "id"), "amount", money(share)));
  }

  private static List<JsonObject> orders(Db db, String table, JsonObject u, JsonObject m) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject x : db.where(table, x -> m == null ? str(x, "user_id").equals(str(u, "id")) : str(x, "master_id").equals(str(m, "id")))) {
      JsonObject v = x.deepCopy();
      v.add("user_info", db.userView(db.get("users", str(x, "user_id"))));
      v.add("master_info", db.masterView(db.get("masters", str(x, "master_id")), null));
      l.add(v);
    }
    return Db.newestFirst(l);
  }
}
