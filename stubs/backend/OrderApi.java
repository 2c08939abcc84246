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
import java.util.List;
import java.util.UUID;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Req;

/**
 * Consult orders: chat (type 1), phone call (2), private live (3), queue (4), and video reports.
 * States: 0 waiting, 1 in service, 2 finished, 3 not connected / cancelled. Billing is per started
 * minute at the master's charge (a Plus member of the master's less Db.MEMBER_DISCOUNT percent: Db.charge), from the
 * wallet; the master gets MASTER_SHARE of it.
 */
final class OrderApi {
  static final double MASTER_SHARE = 0.7;
  /** Orders shorter than this many minutes get the short-order feedback (the app's ChatConfig.retryLimit). */
  static final int SHORT_MINUTES = 3;
  /** The add-time offers a master has per chat order (active_offer_number_all), each freeing the two minutes the chat adds. */
  static final int OFFERS = 1;
  private static final String[] TITLES = {"", "Chat", "Call", "Private live", "Queue"};
  /** order_source as the order lists read it: 2 phone call, 3 chat, 4 private live (a queue order keeps the one asked for). */
  private static final int[] SOURCES = {0, 3, 2, 4, 3};

  static void register(BackendServer s) {
    Db db = s.db;
    // chat
    s.on(r -> consultInfo(db, r), "/Messagechat/get_user_chat_master_details", "/Liveprivate/get_private_live_initiate_details",
        "/Exotelcall/get_user_call_master_details");
    s.on(r -> {
      JsonObject o = create(db, r, 1, "chat_state");
      return o("ev_call_order_id", str(o, "id"), "consult_recharge_state", 0, "need_unlock_info", new JsonArray(),
          "master_mintnft_info", mintInfo(db, o));
    }, "/Messagechat/message_chat_create_order");
    s.on(r -> {
      JsonObject o = order(db, r);
      // the master connects the waiting order; the user's side then connects the order in service
      if (num(o, "status") != 1) connect(db, o);
      JsonObject u = db.get("users", str(o, "user_id"));
      List<JsonObject> before = db.where("orders", x -> str(x, "user_id").equals(str(u, "id")) && str(x, "master_id").equals(str(o, "master_id")) && num(x, "status") == 2);
      // the offers the master has left on this order
      return o("active_offer_number", OFFERS - (int) num(o, "active_offer_number"), "active_offer_number_all", OFFERS,
          "user_account_balance", money(db.balance(u)), "summary_info", o("user_name", str(u, "nickname"),
              "user_served_times", before.size(), "user_consume_amount", (long) spent(db, before),
              "user_score_average", scoreAverage(db, str(u, "id"), str(o, "master_id")), "user_score_average_all", scoreAverage(db, str(u, "id"), null)));
    }, "/Messagechat/message_chat_connect_success");
    s.on(r -> {
      JsonObject o = order(db, r);
      unconnected(db, o, r.s("end_user"));
      return o("ev_call_order_id", str(o, "id"));
    }, "/Messagechat/message_chat_unconnected_hang_up", "/Liveprivate/private_live_user_unconnected",
        "/Master/Liveprivate/private_live_master_unconnected", "/Appointqueue/appoint_queue_user_cancle",
        "/Master/Appointqueue/appoint_queue_master_cancle");
    s.on(r -> {
      JsonObject o = order(db, r);
      if (num(o, "status") != 1) throw new ApiError(1012, "order is not in service");
      JsonObject u = db.get("users", str(o, "user_id"));
      // the chat reports its talk time in minutes
      long talk = r.d("duration_talk_time", 0) > 0 ? (long) r.d("duration_talk_time", 0) * 60 : now() - (long) num(o, "start_time");
      double left = db.balance(u) - cost(o, talk);
      if (r.i("is_have_message", 1) == 1) o.addProperty("record_time", now());
      return o("order_time_limit", timeLimit(db, o), "user_account_balance", money(Math.max(0, left)));
    }, "/messagechat/message_chat_during_handle");
    s.on(r -> {
      JsonObject o = order(db, r);
      finish(db, o, r);
      return o("call_order_info", view(db, o));
    }, "/messagechat/message_chat_hang_up", "/Master/Appointqueue/master_end_order_service");
    s.on(r -> {
      JsonObject o = order(db, r);
      JsonObject u = db.get("users", str(o, "user_id"));
      return o("user_account_balance", money(db.balance(u)), "recharge_set_meal", arr(PayApi.packages(db)),
          "charge", str(o, "charge"), "ev_call_order_id", str(o, "id"), "order_time_limit", timeLimit(db, o));
    }, "/Messagechat/get_consult_recharge_info");
    s.on(r -> {
      JsonObject o = order(db, r);
      o.addProperty("active_offer_number", (int) num(o, "active_offer_number") + 1);
      o.addProperty("free_seconds", (long) num(o, "free_seconds") + 120);
      return o("active_offer_number", (int) num(o, "active_offer_number"));
    }, "/Messagechat/master_order_active_offer_confirm");
    s.on(r -> o("call_order_info", view(db, order(db, r))), "/Callorder/get_order_allinfo", "/Master/Callorder/get_order_detail");

    // phone call (the cellular bridge is the master's side; the order waits for the master)
    s.on(r -> {
      if (r.need("user_phone").replaceAll("[^0-9]", "").length() < 6) throw new ApiError(1001, "invalid user_phone");
      JsonObject o = create(db, r, 2, "phone_state");
      o.addProperty("user_phone", r.s("user_phone"));
      return o("ev_call_order_id", str(o, "id"), "need_unlock_info", new JsonArray(), "master_mintnft_info", mintInfo(db, o));
    }, "/Exotelcall/call_create_order_connect_flow");

    // private live
    s.on(r -> {
      JsonObject o = create(db, r, 3, "private_live_state");
      o.addProperty("private_live_name", "pl_" + str(o, "id"));
      o.addProperty("user_token_uid", r.s("token_uid"));
      return o("private_live_order_info", privateInfo(o, "user"), "ev_call_order_id", str(o, "id"));
    }, "/Liveprivate/private_live_user_create_order");
    s.on(r -> {
      JsonObject o = order(db, r);
      finish(db, o, r);
      JsonObject v = view(db, o);
      JsonObject ui = v.getAsJsonObject("user_info");
      ui.addProperty("order_consume_amount", str(o, "order_consume_amount"));
      ui.addProperty("user_consume_amount", str(o, "order_consume_amount"));
      ui.addProperty("order_consume_gift_diamond", "0");
      // what this order saved: its billed minutes at the price for non-members less what they cost at the order's rate
      double saved = Math.max(0, num(o, "talk_time") - num(o, "free_seconds") / 60) * (num(v.getAsJsonObject("master_info"), "unsubscribed_charge") - num(o, "charge"));
      ui.addProperty("subcribe_saved", saved <= 0 ? "0" : money(saved));
      return o("private_live_order_info", v);
    }, "/Liveprivate/private_live_hang_up", "/Master/Liveprivate/private_live_hang_up");
    s.on(r -> {
      JsonArray l = new JsonArray();
      for (JsonObject o : db.where("orders", x -> "3".equals(str(x, "order_type")) && num(x, "status") == 1)) {
        JsonObject v = view(db, o);
        v.addProperty("live_room", str(o, "private_live_name"));
        v.addProperty("dial_time", str(o, "create_time"));
        // the user joined the call's chat as user_token_uid: her call name, base64 url-safe, then "_" and her id
        String t = str(o, "user_token_uid");
        String name = new String(java.util.Base64.getUrlDecoder().decode(t.substring(0, Math.max(0, t.lastIndexOf('_')))), java.nio.charset.StandardCharsets.UTF_8);
        v.getAsJsonObject("user_info").addProperty("nickname", name);
        v.getAsJsonObject("user_info").addProperty("realname", name);
        v.add("user_rtc_token_info", token(str(o, "private_live_name"), r.s("token_uid")));
        v.add("user_rtm_token_info", token(str(o, "private_live_name"), r.s("token_uid")));
        v.getAsJsonObject("user_rtm_token_info").addProperty("private_live_chat", "chat_" + str(o, "master_id"));
        l.add(v);
      }
      return o("private_live_inprogress_list", l);
    }, "/Liveprivate/private_live_inprogress_panel");
    s.on(r -> {
      JsonObject o = order(db, r);
      connect(db, o);
      return privateInfo(o, "master");
    }, "/Master/Liveprivate/private_live_master_connect");
    s.on(r -> {
      JsonObject m = db.master(r);
      // the master's home asks once, before any order: the private calls' chat is the master's own
      String chat = "chat_" + str(m, "id");
      JsonObject rtm = token(chat, r.s("token_uid"));
      rtm.addProperty("private_live_chat", chat);
      return o("master_rtm_token_info", rtm);
    }, "/Master/Liveprivate/get_private_live_chat_info");

    // queue
    s.on(r -> {
      JsonObject o = create(db, r, 4, "queue_state");
      o.addProperty("order_source", r.i("order_type", 3));
      return o("ev_call_order_id", str(o, "id"), "wait_persons", waitPersons(db, o));
    }, "/Appointqueue/appoint_queue_user_create");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject out = o("dynamic_cache_tabs", new JsonArray());
      for (JsonObject o : db.where("orders", x -> str(x, "user_id").equals(str(u, "id")) && "4".equals(str(x, "order_type")) && num(x, "status") <= 1)) {
        int ahead = waitPersons(db, o);
        out.add("queue_list", o("ev_call_order_id", str(o, "id"), "wait_persons", ahead, "wait_time", ahead * 10, "master_id", str(o, "master_id"),
            "status", (int) num(o, "status"), "order_source", (int) num(o, "order_source")));
      }
      return out;
    }, "/Appointqueue/user_queue_detail");
    s.on(r -> {
      JsonObject m = db.master(r);
      JsonArray l = new JsonArray();
      for (JsonObject o : db.where("orders", x -> str(x, "master_id").equals(str(m, "id")) && "4".equals(str(x, "order_type")) && num(x, "status") <= 1)) {
        JsonObject u = db.get("users", str(o, "user_id"));
        JsonObject row = o("ev_call_order_id", str(o, "id"), "order_source", (int) num(o, "order_source"), "status", (int) num(o, "status"),
            "start_time", str(o, num(o, "status") == 1 ? "start_time" : "create_time"), "is_order_start", num(o, "status") == 1 ? 1 : 0, "order_max_time", maxMinutes(db, o),
            "queue_answer_time", 120, "user_relation", relation(db, u, m), "user_info", db.userView(u));
        JsonObject chart = db.latestChart(u);
        if (chart != null) row.add("user_solraria", chart);
        l.add(row);
      }
      return o("need_service_order_list", l, "end_server_button", 1);
    }, "/Master/Appointqueue/get_master_service_orders");
    s.on(r -> {
      JsonObject o = order(db, r);
      connect(db, o);
      return o("ev_call_order_id", str(o, "id"));
    }, "/Master/Appointqueue/appoint_queue_master_start");

    // history, refunds, remedies, reviews
    s.on(r -> history(db, r), "/Callorder/get_history_order_list", "/Master/Callorder/get_history_order_list");
    s.on(r -> {
      JsonObject o = order(db, r);
      if (num(o, "status") != 2) throw new ApiError(1012, "only a finished order can be refunded");
      if (num(o, "refund_status") != 0) throw new ApiError(1013, "refund already requested");
      o.addProperty("refund_status", 1);
      db.insert("notices", o("master_id", str(o, "master_id"), "type", 2, "title", "Refund requested", "content", "Order " + str(o, "id")));
      return o("refund_status", 1);
    }, "/Callorder/order_refund_initiate");
    s.on(r -> {
      JsonObject o = order(db, r);
      if (!str(o, "master_id").equals(str(db.master(r), "id"))) throw new ApiError(1002, "unknown order");
      o.addProperty("remedy_content", r.need("remedy_content"));
      db.notify(str(o, "user_id"), "Remedy from your master: " + r.s("remedy_content"));
      return o("remedy_content", r.s("remedy_content"));
    }, "/Master/Callorder/order_remedy_handle");
    s.on(r -> {
      JsonObject u = db.me(r);
      // a video report is rated by its order id too, when the user has watched its answer
      JsonObject report = db.get("reports", r.need("ev_call_order_id"));
      JsonObject o = report != null ? report : order(db, r);
      if (!str(o, "user_id").equals(str(u, "id"))) throw new ApiError(1002, "unknown order");
      if (num(o, "status") != 2) throw new ApiError(1012, "order is not finished");
      if (num(o, "is_user_comment") == 1) throw new ApiError(1013, "already reviewed");
      int score = r.i("score", 0);
      if (score < 1 || score > 5) throw new ApiError(1001, "missing parameter score");
      JsonObject e = db.insert("reviews", o("master_id", str(o, "master_id"), "user_id", str(u, "id"), "ev_call_order_id", str(o, "id"),
          "score", score, "content", r.s("content"), "labels", r.s("labels"), "is_anonymous", r.i("is_anonymous", 0), "pick", 0));
      o.addProperty("is_user_comment", 1);
      JsonObject out = UserApi.inviteInfo(db, u);
      out.addProperty("evaluate_id", str(e, "id"));
      return out;
    }, "/Evaluation/save_user_service_evaluation");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject o = order(db, r);
      db.insert("feedback", o("user_id", str(u, "id"), "ev_call_order_id", str(o, "id"), "master_id", str(o, "master_id"),
          "content", r.s("content"), "labels", r.s("labels")));
      return new JsonObject();
    }, "/Evaluation/save_user_service_feedback");
    s.on(r -> {
      JsonObject m = db.master(r);
      JsonObject e = db.need("reviews", r.need("evaluate_id"), "review");
      if (!str(e, "master_id").equals(str(m, "id"))) throw new ApiError(1002, "unknown review");
      e.addProperty("pick", num(e, "pick") == 1 ? 0 : 1);
      return o("pick", (int) num(e, "pick"));
    }, "/Evaluation/master_selected_order_evaluation");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject o = order(db, r);
      int reviewer = r.i("reviewer", 1);
      String side = reviewer == 2 ? str(db.userOfMaster(db.get("masters", str(o, "master_id"))), "id") : str(o, "user_id");
      if (!side.equals(str(u, "id"))) throw new ApiError(1002, "unknown order");
      List<JsonObject> l = db.where("reviews", e -> str(e, "ev_call_order_id").equals(str(o, "id")));
      if (l.isEmpty()) throw new ApiError(1012, "order has no review");
      JsonObject e = l.get(0);
      if (!e.has("append_evaluation_info")) e.add("append_evaluation_info", new JsonArray());
      JsonArray appends = e.getAsJsonArray("append_evaluation_info");
      for (int i = 0; i < appends.size(); i++)
        if (num(appends.get(i).getAsJsonObject(), "reviewer") == reviewer) throw new ApiError(1013, "already added");
      appends.add(o("content", r.need("content"), "reviewer", reviewer, "create_time", now()));
      if (reviewer == 2) e.addProperty("self_is_review", 1);
      return new JsonObject();
    }, "/Evaluation/append_order_evaluation");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject o = order(db, r);
      JsonObject e = db.need("reviews", r.need("evaluate_id"), "review");
      if (!str(e, "user_id").equals(str(u, "id")) || !str(e, "ev_call_order_id").equals(str(o, "id"))) throw new ApiError(1002, "unknown review");
      db.table("reviews").remove(str(e, "id"));
      o.addProperty("is_user_comment", 0);
      return new JsonObject();
    }, "/Evaluation/delete_user_service_evaluation");

    ReportApi.register(s);
  }

  static JsonObject order(Db db, Req r) {
    return db.need("orders", r.need("ev_call_order_id"), "order");
  }

  private static JsonObject consultInfo(Db db, Req r) {
    JsonObject u = db.me(r);
    JsonObject m = db.master(r);
    JsonObject sub = db.subscription(str(u, "id"), str(m, "id"));
    long used = db.where("greetings", g -> str(g, "master_id").equals(str(m, "id")) && str(g, "user_id").equals(str(u, "id")) && num(g, "free_used") == 1).size();
    double charge = db.charge(m, u);
    int queued = db.where("orders", x -> "4".equals(str(x, "order_type")) && num(x, "status") == 0 && str(x, "master_id").equals(str(m, "id"))).size();
    return o("master_info", db.masterView(m, u), "user_account_balance", money(db.balance(u)),
        "limit_money_time", 5, "greeting_free_number", Math.max(0, 3 - used),
        "max_time_limit", charge <= 0 ? 0 : (long) (db.balance(u) / charge * 60), "activity_info", new JsonObject(),
        "user_relation", relation(db, u, m),
        "subscribe_status", sub == null ? 0 : 1, "room_state", (int) num(m, "line_state"),
        "queue_list", o("wait_persons", queued, "wait_time", queued * 10));
  }

  /** The master's NFT terms as Web3ConsultDto reads them: the master id is its astrologer id, its charge the NFT price. */
  private static JsonObject mintInfo(Db db, JsonObject o) {
    JsonObject m = db.get("masters", str(o, "master_id"));
    return o("astrologerId", str(m, "id"), "nft_price", num(m, "charge"));
  }

  /** Average score the user gave (to one master, or to all when mid is null); 0 without reviews. */
  private static double scoreAverage(Db db, String uid, String mid) {
    List<JsonObject> l = db.where("reviews", e -> str(e, "user_id").equals(uid) && (mid == null || str(e, "master_id").equals(mid)));
    double sum = 0;
    for (JsonObject e : l) sum += num(e, "score");
    return l.isEmpty() ? 0 : Math.round(sum / l.size() * 10) / 10.0;
  }

  /** The user's Plus standing with the master, as PlusStatus.fromSubscribeJson reads it. */
  private static JsonObject relation(Db db, JsonObject u, JsonObject m) {
    JsonObject sub = db.subscription(str(u, "id"), str(m, "id"));
    List<JsonObject> orders = db.where("orders", x -> str(x, "user_id").equals(str(u, "id")) && str(x, "master_id").equals(str(m, "id")));
    double charge = db.charge(m, u);
    return o("is_follow", db.isFollowing(str(u, "id"), str(m, "id")) ? 1 : 0, "subscribe_status", sub == null ? 0 : 1,
        "expire_time", sub == null ? 0 : (long) num(sub, "end_time"), "order_nums", orders.size(),
        "show_new_user_discount", orders.isEmpty() ? 1 : 0,
        "max_time_limit", charge <= 0 ? 0 : (long) (db.balance(u) / charge * 60));
  }

  /** A new order of the caller with a master whose service flag is on; needs a minute's charge. */
  private static JsonObject create(Db db, Req r, int type, String stateKey) {
    JsonObject u = db.me(r);
    JsonObject m = db.master(r);
    if (!db.where("blocks", b -> str(b, "master_id").equals(str(m, "id")) && str(b, "user_id").equals(str(u, "id"))).isEmpty())
      throw new ApiError(1014, "the master has blocked you");
    if (num(m, stateKey) != 1) throw new ApiError(1011, "the master is not available for this service");
    if (type != 4 && num(m, "line_state") != 1) throw new ApiError(1011, "the master is busy");
    double charge = db.charge(m, u);
    if (db.balance(u) < charge) throw new ApiError(1004, "insufficient balance");
    JsonObject o = db.insert("orders", o("order_type", type, "order_source", SOURCES[type], "user_id", str(u, "id"), "master_id", str(m, "id"),
        "charge", money(charge), "exotel_time_limit", charge <= 0 ? 0 : (long) (db.balance(u) / charge * 60), "status", 0, "talk_time", 0, "refund_status", 0, "is_user_comment", 0,
        "order_consume_amount", "0.00", "master_divide_money", "0.00"));
    o.addProperty("ev_call_order_id", str(o, "id"));
    o.addProperty("order_status_title", TITLES[type] + " waiting");
    db.insert("notices", o("master_id", str(m, "id"), "type", 1, "title", "New " + TITLES[type].toLowerCase() + " order",
        "content", str(u, "nickname") + " is waiting", "ev_call_order_id", str(o, "id")));
    return o;
  }

  private static void connect(Db db, JsonObject o) {
    if (num(o, "status") != 0) throw new ApiError(1012, "order is not waiting");
    o.addProperty("status", 1);
    o.addProperty("start_time", now());
    o.addProperty("order_status_title", TITLES[(int) num(o, "order_type")] + " in progress");
    MasterApi.lineState(db, db.get("masters", str(o, "master_id")));
  }

  private static void unconnected(Db db, JsonObject o, String endUser) {
    if (num(o, "status") > 1) throw new ApiError(1012, "order already ended");
    if (num(o, "status") == 1) throw new ApiError(1012, "order is in service, hang up instead");
    o.addProperty("status", 3);
    o.addProperty("end_user", endUser);
    o.addProperty("missed_order_tag", 1);
    o.addProperty("order_status_title", TITLES[(int) num(o, "order_type")] + " not connected");
    MasterApi.lineState(db, db.get("masters", str(o, "master_id")));
  }

  /**
   * The chat's limit as the app counts it (max_time_limit): the whole seconds from the order's start that the wallet pays
   * for, the wallet being debited only at the end, and the added time's free seconds.
   */
  private static long timeLimit(Db db, JsonObject o) {
    return (long) (db.balance(db.get("users", str(o, "user_id"))) / num(o, "charge") * 60) + (long) num(o, "free_seconds");
  }

  static double cost(JsonObject o, long seconds) {
    long billed = Math.max(0, seconds - (long) num(o, "free_seconds"));
    return minutes(billed) * num(o, "charge");
  }

  /** Every started minute counts, for the bill and for the talk time the order lists print. */
  static long minutes(long seconds) {
    return (long) Math.ceil(seconds / 60.0);
  }

  /** Ends an order in service: bills the started minutes (at most the balance) and pays the master. */
  static void finish(Db db, JsonObject o, Req r) {
    if (num(o, "status") == 2) return;
    if (num(o, "status") != 1) throw new ApiError(1012, "order is not in service");
    // the chat and the master's private-call hang-up send end_talk_time in minutes; the other hang-ups are read in seconds
    double sent = r.d("end_talk_time", 0) * (r.path.endsWith("/message_chat_hang_up") || r.path.endsWith("/master/liveprivate/private_live_hang_up") ? 60 : 1);
    long talk = sent > 0 && sent < 86400 ? (long) sent : now() - (long) num(o, "start_time");
    JsonObject u = db.get("users", str(o, "user_id"));
    JsonObject m = db.get("masters", str(o, "master_id"));
    double amount = Math.min(cost(o, talk), db.balance(u));
    db.debit(u, amount, "order");
    double share = Math.round(amount * MASTER_SHARE * 100) / 100.0;
    db.credit(db.userOfMaster(m), share);
    db.insert("income", o("master_id", str(m, "id"), "amount", money(share), "ev_call_order_id", str(o, "id")));
    o.addProperty("status", 2);
    // talk time in minutes, as the order lists print it
    o.addProperty("talk_time", minutes(talk));
    o.addProperty("end_user", r.s("end_user"));
    o.addProperty("end_way", r.s("end_way"));
    o.addProperty("order_consume_amount", money(amount));
    o.addProperty("order_real_consume_amount", money(amount));
    o.addProperty("master_divide_money", money(share));
    o.addProperty("order_status_title", TITLES[(int) num(o, "order_type")] + " completed");
    MasterApi.lineState(db, m);
    db.notify(str(u, "id"), TITLES[(int) num(o, "order_type")] + " with " + str(m, "name") + " ended: " + minutes(talk) + " min, " + money(amount));
  }

  static double spent(Db db, List<JsonObject> orders) {
    double t = 0;
    for (JsonObject o : orders) t += num(o, "order_consume_amount");
    return t;
  }

  private static long maxMinutes(Db db, JsonObject o) {
    JsonObject u = db.get("users", str(o, "user_id"));
    return num(o, "charge") <= 0 ? 0 : (long) (db.balance(u) / num(o, "charge"));
  }

  private static int waitPersons(Db db, JsonObject o) {
    return db.where("orders", x -> "4".equals(str(x, "order_type")) && num(x, "status") == 0 && str(x, "master_id").equals(str(o, "master_id"))
        && Long.parseLong(str(x, "id")) < Long.parseLong(str(o, "id"))).size();
  }

  static JsonObject token(String channel, String uid) {
    return o("token", "stub-" + UUID.randomUUID().toString().replace("-", ""), "private_live_name", channel,
        "live_room", channel, "token_uid", uid, "uid", uid);
  }

  private static JsonObject privateInfo(JsonObject o, String side) {
    String ch = str(o, "private_live_name");
    JsonObject rtc = token(ch, str(o, side.equals("user") ? "user_token_uid" : "master_id"));
    JsonObject rtm = token(ch, str(rtc, "uid"));
    rtm.addProperty("private_live_chat", "chat_" + str(o, "master_id"));
    return o("ev_call_order_id", str(o, "id"), side + "_rtc_token_info", rtc, side + "_rtm_token_info", rtm,
        "token", str(rtc, "token"), "private_live_name", ch, "private_live_chat", "chat_" + str(o, "master_id"), "private_live_test_group", 0);
  }

  /** An order as the order parsers read it, with its user and master. */
  static JsonObject view(Db db, JsonObject o) {
    JsonObject v = o.deepCopy();
    JsonObject u = db.get("users", str(o, "user_id"));
    JsonObject m = db.get("masters", str(o, "master_id"));
    v.add("user_info", db.userView(u));
    v.addProperty("nickname", str(u, "nickname"));
    // the order is charged in its user's region (1 India), which the order rows format its amounts by
    v.addProperty("country", (int) num(u, "country"));
    v.add("master_info", m == null ? new JsonObject() : db.masterView(m, null));
    v.addProperty("user_account_balance", money(db.balance(u)));
    v.addProperty("order_real_consume_amount", str(o, "order_consume_amount"));
    // the app's order_type: 0 a consult, 1 an appointment-queue order (its id then read from ev_subcribe_order_id)
    v.addProperty("order_type", "4".equals(str(o, "order_type")) ? 1 : 0);
    if ("4".equals(str(o, "order_type"))) v.addProperty("ev_subcribe_order_id", str(o, "id"));
    v.addProperty("status", (int) num(o, "status"));
    // a finished order can be reviewed (1 opens the review page, 2 the short-order feedback for fewer than
    // SHORT_MINUTES of talk; 0 hides the button)
    v.addProperty("order_evaluation_type", num(o, "status") != 2 ? 0 : num(o, "talk_time") < SHORT_MINUTES ? 2 : 1);
    v.addProperty("is_block_user", db.where("blocks", b -> str(b, "master_id").equals(str(m, "id")) && str(b, "user_id").equals(str(u, "id"))).isEmpty() ? 0 : 1);
    v.addProperty("remedy_button_display", num(o, "status") == 2 && str(o, "remedy_content").isEmpty() ? 1 : 0);
    for (JsonObject e : db.where("reviews", e -> str(e, "ev_call_order_id").equals(str(o, "id")))) {
      v.add("evaluation_info", e.deepCopy());
      v.getAsJsonObject("evaluation_info").add("evaluation_create_time", e.get("create_time"));
    }
    if (!str(o, "remedy_content").isEmpty()) v.add("remedy_info", o("remedy_content", str(o, "remedy_content")));
    if ("4".equals(str(o, "order_type")) && num(o, "status") == 0) v.add("queue_info", o("wait_persons", waitPersons(db, o), "wait_time", waitPersons(db, o) * 10));
    return v;
  }

  private static JsonObject history(Db db, Req r) {
    JsonObject u = db.me(r);
    JsonObject m = r.path.startsWith("/master/") ? db.masterOfUser(u) : null;
    if (r.path.startsWith("/master/") && m == null) throw new ApiError(1003, "not logged in as master");
    int cat = r.i("order_category_id", 0);
    List<JsonObject> l = db.where("orders", x -> (m == null ? str(x, "user_id").equals(str(u, "id")) : str(x, "master_id").equals(str(m, "id")))
        && (cat == 0 || num(x, "order_type") == cat));
    JsonArray views = new JsonArray();
    List<JsonObject> vs = new java.util.ArrayList<>();
    for (JsonObject x : Db.newestFirst(l)) vs.add(view(db, x));
    JsonObject out = Db.page(r, vs, "history_call_order", new JsonObject());
    for (int i = 0; i < TITLES.length; i++) {
      int t = i;
      views.add(o("id", i, "title", i == 0 ? "All" : TITLES[i], "type", i, "status", cat == i ? 1 : 0,
          "order_status", db.where("orders", x -> num(x, "status") <= 1 && (t == 0 || num(x, "order_type") == t)
              && (m == null ? str(x, "user_id").equals(str(u, "id")) : str(x, "master_id").equals(str(m, "id")))).size(), "icon_url", ""));
    }
    out.add("order_category_list", views);
    return out;
  }
}
