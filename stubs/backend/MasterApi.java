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
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Req;

/** Master lists and profiles, reviews, schedules, badges, ask-assistant, and the master's own home. */
final class MasterApi {
  private static final String[] STATE_KEYS = {"", "phone_state", "chat_state", "private_live_state", "queue_state",
      "first_special_state", "report_consult_state", "first_free_state"};
  /** The kinds of answer the assistant offers (the ask's major_id), in the words the app names chat and call by. */
  private static final JsonObject ASK_KINDS = o("1", "Chat", "2", "Call");

  static void register(BackendServer s) {
    Db db = s.db;
    s.on(r -> home(db, r), "/Astrology/astrology_master_list");
    s.on(r -> {
      // groups as FilterGroup reads them: numeric id, "name" (the request key), items in "data" with numeric ids
      JsonArray cats = new JsonArray();
      for (JsonObject c : db.table("categories").values()) cats.add(o("id", Integer.parseInt(str(c, "id")), "title", str(c, "title")));
      JsonArray sorts = arr(List.of(o("id", 1, "title", "Recommended"), o("id", 2, "title", "Price: low to high"),
          o("id", 3, "title", "Price: high to low"), o("id", 4, "title", "Rating")));
      return o("filter_list", arr(List.of(o("id", 1, "name", "filter_category", "title", "Skill", "data", cats))), "sort_list", sorts);
    }, "/Astrology/get_filter_list");
    s.on(r -> {
      JsonObject u = db.meOrNull(r);
      return o("master_list", views(db, filtered(db, r), u));
    }, "/Astrology/filter_master_list");
    s.on(r -> {
      JsonObject u = db.me(r);
      List<JsonObject> rows = new ArrayList<>();
      for (JsonObject m : filtered(db, r)) {
        List<JsonObject> os = db.where("orders", x -> str(x, "user_id").equals(str(u, "id")) && str(x, "master_id").equals(str(m, "id")));
        if (os.isEmpty()) continue;
        JsonObject v = db.masterView(m, u);
        v.addProperty("order_total", os.size());
        v.addProperty("order_latest_time", str(os.get(os.size() - 1), "create_time"));
        JsonObject sub = db.subscription(str(u, "id"), str(m, "id"));
        v.add("member_info", o("member_status", sub == null ? 0 : 1));
        rows.add(v);
      }
      // sort_rule 1 "most orders" (then the latest), 2 "latest"
      Comparator<JsonObject> latest = Comparator.comparingDouble(v -> -num(v, "order_latest_time"));
      rows.sort(r.i("sort_rule", 1) == 1 ? Comparator.<JsonObject>comparingDouble(v -> -num(v, "order_total")).thenComparing(latest) : latest);
      return o("consulted_master_list", arr(rows));
    }, "/Astrology/consulted_master_list");

    s.on(r -> {
      JsonObject m = db.master(r);
      // the profile page's sections: open slots, the first reviews, posts and badges, and the share link
      JsonObject v = db.masterView(m, db.meOrNull(r));
      v.add("calendar_list", calendar(db, m));
      v.add("evaluation_list", reviews(db, r).get("evaluation_list"));
      v.add("moments_list", PostApi.masterMoments(db, r));
      v.add("badge_list", badges(db, m));
      v.addProperty("share_page_url", r.base + "/share/master/" + str(m, "id"));
      JsonObject st = states(m);
      // the viewer's Plus standing, as the profile carries it, for the state the page asks again after the Plus page
      if (v.has("subscribe_member_info")) st.add("subscribe_member_info", v.get("subscribe_member_info"));
      return o("master_info", v, "master_state", st);
    }, "/Astrology/get_master_state");
    s.on(r -> reviews(db, r), "/Evaluation/get_master_evaluation_info");
    s.on(r -> {
      JsonArray l = calendar(db, db.master(r));
      return o("calendar_list", l, "calendar_record", l);
    }, "/Astrology/master_calendar_list");
    s.on(r -> o("badge_list", badges(db, db.master(r))), "/Astrology/master_badge_list");
    s.on(r -> record(db, r, "shares", "share_channel"), "/astrology/master_details_share_record");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject m = db.master(r);
      String k = str(u, "id") + "_" + str(m, "id");
      db.table("busy_notify").put(k, o("id", k, "user_id", str(u, "id"), "master_id", str(m, "id")));
      return o("subscription_status", 1);
    }, "/astrology/subscription_notification_create");
    s.on(r -> record(db, r, "reports_of_users", "content"), "/Usercenter/user_report_handle");

    // ask assistant: the triage questions (topic, kind of answer, the user's own question) and the user's latest match
    s.on(r -> {
      JsonObject u = db.meOrNull(r);
      JsonArray cats = new JsonArray();
      for (JsonObject c : db.table("categories").values()) cats.add(o("id", num(c, "id"), "title", str(c, "title")));
      JsonArray groups = new JsonArray();
      groups.add(o("id", "topic", "title", "What would you like to ask about?", "type", 1, "data", cats));
      JsonArray kinds = new JsonArray();
      for (String id : ASK_KINDS.keySet()) kinds.add(o("id", Integer.parseInt(id), "title", str(ASK_KINDS, id)));
      groups.add(o("id", "type", "title", "How would you like the answer?", "type", 1, "data", kinds));
      groups.add(o("id", "question", "title", "Your question", "type", 2));
      JsonObject match = null;
      if (u != null) {
        for (JsonObject a : db.where("asks", a -> str(a, "user_id").equals(str(u, "id")))) {
          match = a.deepCopy();
          for (JsonObject x : db.where("ask_answers", x -> str(x, "match_id").equals(str(a, "id"))))
            match.add("master_info", db.masterView(db.get("masters", str(x, "master_id")), u));
        }
      }
      JsonObject data = o("ask_assistant_info", groups);
      if (match != null) data.add("match_master_info", match);
      return data;
    }, "/Askassistant/get_ask_assistant_info");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject a = db.insert("asks", o("user_id", str(u, "id"), "category_id", r.need("category_id"),
          "major_id", r.s("major_id"), "questions", r.need("questions"), "status", 0));
      return o("match_id", str(a, "id"));
    }, "/Askassistant/ask_assistant_user_submit");
    s.on(r -> {
      JsonObject m = db.master(r);
      int type = r.i("type", 0);
      List<JsonObject> l = new ArrayList<>();
      // type 1: the asks this master has not answered; type 2: those this master answered
      for (JsonObject a : db.where("asks", a -> str(a, "category_id").equals(str(m, "category_id")) || type != 0)) {
        boolean answered = !db.where("ask_answers", x -> str(x, "match_id").equals(str(a, "id")) && str(x, "master_id").equals(str(m, "id"))).isEmpty();
        if (type == 1 && answered || type == 2 && !answered) continue;
        JsonObject row = a.deepCopy();
        row.addProperty("match_id", str(a, "id"));
        row.addProperty("is_answer", answered ? 1 : 0);
        row.addProperty("category_name", str(db.get("categories", str(a, "category_id")), "name"));
        row.addProperty("major_name", str(ASK_KINDS, str(a, "major_id")));
        row.add("user_info", db.userView(db.get("users", str(a, "user_id"))));
        l.add(row);
      }
      return Db.page(r, Db.newestFirst(l), "match_user_list", new JsonObject());
    }, "/Master/Askassistant/ask_assistant_match_userlist");
    s.on(r -> {
      JsonObject m = db.master(r);
      JsonObject a = db.need("asks", r.need("match_id"), "question");
      a.addProperty("status", 1);
      db.insert("ask_answers", o("match_id", str(a, "id"), "master_id", str(m, "id")));
      db.notify(str(a, "user_id"), str(m, "name") + " can answer your question: " + str(a, "questions"));
      return new JsonObject();
    }, "/Master/Askassistant/master_answer_match_record");

    // master home
    s.on(r -> masterHome(db, r), "/Master/Astrology/master_home_details", "/Master/Astrology/master_mine_details");
    s.on(r -> {
      JsonObject m = db.master(r);
      int src = r.i("source", 0);
      if (src < 1 || src >= STATE_KEYS.length) throw new ApiError(1001, "missing parameter source");
      String k = STATE_KEYS[src];
      m.addProperty(k, num(m, k) == 1 ? 3 : 1);
      if (r.d("again_online_time", 0) > 0) m.addProperty("again_online_time", r.s("again_online_time"));
      if (!r.s("firebase_id").isEmpty()) m.addProperty("firebase_id", r.s("firebase_id"));
      lineState(db, m);
      return o("master_state", states(m));
    }, "/Master/Astrology/master_service_button_state_switch");
    s.on(r -> {
      JsonObject m = db.master(r);
      long online = (long) num(m, "online_seconds");
      if (num(m, "line_state") == 1 && num(m, "online_since") > 0) online += now() - (long) num(m, "online_since");
      long hours = online / 3600;
      return o("reward_info", o("online_time", online, "reward_bonus", money(Math.min(hours, 8) * 10.0),
          "reward_image", "", "reward_detail", "10 per online hour, up to 8 hours a day"));
    }, "/Master/Astrology/master_online_time_reward_info");
    s.on(r -> {
      JsonObject m = db.master(r);
      int type = r.i("type", 0);
      List<JsonObject> l = db.where("notices", n -> str(n, "master_id").equals(str(m, "id")) && (type == 0 || num(n, "type") == type));
      return Db.page(r, Db.newestFirst(pages(r, l)), "notification_list", new JsonObject());
    }, "/Master/Astrology/master_notification_list");
    s.on(r -> {
      JsonObject m = db.master(r);
      List<JsonObject> cycles = new ArrayList<>();
      for (int w = 0; w < 4; w++) {
        long start = now() - now() % (7 * 86400) - w * 7 * 86400L;
        double income = 0;
        for (JsonObject x : db.where("income", x -> str(x, "master_id").equals(str(m, "id")) && num(x, "create_time") >= start
            && num(x, "create_time") < start + 7 * 86400)) income += num(x, "amount");
        double tds = Math.round(income * 5) / 100.0;
        cycles.add(o("bill_start_date", day(start), "bill_end_date", day(start + 7 * 86400 - 1),
            "income", money(income), "is_settle", w > 0 ? 1 : 0, "tds_amount", money(tds), "actual_payment", money(income - tds),
            "payment_gateway_amount", "0.00", "refund_out_bill", "0.00", "supplement_out_bill", "0.00", "last_bill_check", 0,
            "bonus", "0.00", "tax_total", money(tds), "amount_total", money(income)));
      }
      return o("master_billing_cycle_info", cycles);
    }, "/Bill/get_master_billing_cycle");
    s.on(r -> {
      JsonObject m = db.master(r);
      long week = (long) r.d("start_week_time", now());
      List<JsonObject> l = db.where("calendar", c -> str(c, "master_id").equals(str(m, "id"))
          && num(c, "start_time") >= week && num(c, "start_time") < week + 7 * 86400);
      return o("calendar_auth", o("calendar", 1, "tips_msg", ""), "calendar_record", arr(l));
    }, "/Master/appointment/master_calendar_record");
    s.on(r -> {
      JsonObject m = db.master(r);
      for (String id : r.s("cancel_ids").split(",")) {
        JsonObject c = db.get("calendar", id.trim());
        if (c != null && str(c, "master_id").equals(str(m, "id"))) db.table("calendar").remove(id.trim());
      }
      if (!r.s("calendar_list").isEmpty()) {
        for (JsonElement e : JsonParser.parseString(r.s("calendar_list")).getAsJsonArray()) {
          JsonObject c = e.getAsJsonObject();
          addSlot(db, m, (long) num(c, "start_time"), (long) num(c, "end_time"));
        }
      } else if (!r.s("start_time").isEmpty()) {
        addSlot(db, m, (long) r.d("start_time", 0), (long) r.d("end_time", 0));
      }
      long week = (long) r.d("start_week_time", 0);
      List<JsonObject> l = db.where("calendar", c -> str(c, "master_id").equals(str(m, "id")) && num(c, "start_time") >= week);
      return o("calendar_record", arr(l));
    }, "/Master/appointment/master_calendar_fill_in");
    s.on(r -> {
      JsonObject m = db.master(r);
      String id = r.s("reply_id");
      JsonObject q = id.isEmpty() || "0".equals(id) ? null : db.get("quick_replies", id);
      if (q == null) q = db.insert("quick_replies", o("master_id", str(m, "id"), "group_type", 1));
      if (r.s("content").isEmpty()) db.table("quick_replies").remove(str(q, "id"));
      else q.addProperty("content", r.s("content"));
      return o("quick_reply_info", q, "quick_reply_list", arr(db.where("quick_replies", x -> str(x, "master_id").equals(str(m, "id")))));
    }, "/Astrology/master_update_quick_reply");
    s.on(r -> {
      JsonObject m = db.master(r);
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject b : db.where("blocks", b -> str(b, "master_id").equals(str(m, "id")))) {
        JsonObject row = b.deepCopy();
        row.addProperty("block_id", str(b, "id"));
        row.add("user_info", db.userView(db.get("users", str(b, "user_id"))));
        l.add(row);
      }
      return Db.page(r, Db.newestFirst(l), "block_user_list", new JsonObject());
    }, "/Astrology/get_master_block_user_list");
    s.on(r -> {
      JsonObject m = db.master(r);
      JsonObject b = db.need("blocks", r.need("block_id"), "block");
      if (!str(b, "master_id").equals(str(m, "id"))) throw new ApiError(1002, "unknown block");
      db.table("blocks").remove(str(b, "id"));
      return new JsonObject();
    }, "/Astrology/master_cancel_block_user");
    s.on(r -> {
      JsonObject m = db.master(r);
      JsonObject u = db.need("users", r.need("block_user_id"), "user");
      for (JsonObject b : db.where("blocks", b -> str(b, "master_id").equals(str(m, "id")) && str(b, "user_id").equals(str(u, "id"))))
        return o("block_id", str(b, "id"));
      JsonObject b = db.insert("blocks", o("master_id", str(m, "id"), "user_id", str(u, "id"), "source", r.s("source"), "content", r.s("content")));
      return o("block_id", str(b, "id"));
    }, "/Astrology/astrologer_block_user_handle");
    s.on(r -> {
      JsonObject m = db.master(r);
      JsonObject u = db.need("users", r.need("forbid_user_id"), "user");
      db.insert("mutes", o("master_id", str(m, "id"), "user_id", str(u, "id"), "live_room", r.s("live_room"), "content", r.s("content")));
      return o("is_forbid_user", 1);
    }, "/Astrology/astrologer_forbid_user_speech");
  }

  static JsonObject states(JsonObject m) {
    JsonObject st = new JsonObject();
    for (int i = 1; i < STATE_KEYS.length; i++) st.addProperty(STATE_KEYS[i], (int) num(m, STATE_KEYS[i]));
    st.addProperty("appoint_queue_state", (int) num(m, "appoint_queue_state"));
    st.addProperty("master_state", (int) num(m, "line_state"));
    return st;
  }

  /** Online (1) when a service is on, busy (2) in an order, live (4) on air, offline (3) otherwise. */
  static void lineState(Db db, JsonObject m) {
    String mid = str(m, "id");
    int was = (int) num(m, "line_state");
    int line = 3;
    if (num(m, "chat_state") == 1 || num(m, "phone_state") == 1 || num(m, "private_live_state") == 1) line = 1;
    if (!db.where("orders", x -> str(x, "master_id").equals(mid) && num(x, "status") == 1).isEmpty()) line = 2;
    if (db.liveOf(mid) != null) line = 4;
    if (was != 1 && line == 1) m.addProperty("online_since", now());
    if (was == 1 && line != 1 && num(m, "online_since") > 0) {
      m.addProperty("online_seconds", (long) num(m, "online_seconds") + now() - (long) num(m, "online_since"));
      m.addProperty("online_since", 0);
    }
    m.addProperty("line_state", line);
    if (was != 1 && line == 1) {
      for (JsonObject n : db.where("busy_notify", n -> str(n, "master_id").equals(mid))) {
        db.notify(str(n, "user_id"), str(m, "name") + " is online now");
        db.table("busy_notify").remove(str(n, "id"));
      }
    }
  }

  /** The master's calendar slots not yet over, earliest first. */
  private static JsonArray calendar(Db db, JsonObject m) {
    List<JsonObject> l = db.where("calendar", c -> str(c, "master_id").equals(str(m, "id")) && num(c, "end_time") > now());
    l.sort(Comparator.comparingDouble(c -> num(c, "start_time")));
    return arr(l);
  }

  private static JsonArray badges(Db db, JsonObject m) {
    return arr(db.where("badges", b -> str(b, "master_id").equals(str(m, "id"))));
  }

  private static void addSlot(Db db, JsonObject m, long start, long end) {
    if (end <= start) throw new ApiError(1001, "end_time must follow start_time");
    db.insert("calendar", o("master_id", str(m, "id"), "start_time", start, "end_time", end));
  }

  /** Masters matching category, language, name search and filters, in the asked order. */
  /** Masters by category, name and filter; "language" is the app's own UI language id, which does not filter. */
  static List<JsonObject> filtered(Db db, Req r) {
    String cat = r.s("category_id");
    String name = r.s("search_name").toLowerCase();
    // a search by name finds any master by name, whatever filter_category the search sends with it
    String filt = name.isEmpty() ? r.s("filter_category").toLowerCase() : "";
    List<JsonObject> l = db.where("masters", m -> (cat.isEmpty() || "0".equals(cat) || cat.equals(str(m, "category_id")))
        && (name.isEmpty() || str(m, "name").toLowerCase().contains(name) || str(m, "skill").toLowerCase().contains(name))
        && (filt.isEmpty() || filt.contains(str(m, "category_id")) || str(m, "skill").toLowerCase().contains(filt)
            || str(m, "languages").toLowerCase().contains(filt)));
    int sort = r.i("sort_rule", 1);
    Comparator<JsonObject> c = Comparator.comparingDouble(m -> num(m, "line_state") == 3 ? 1 : 0);
    if (sort == 2) c = c.thenComparingDouble(m -> num(m, "charge"));
    else if (sort == 3) c = c.thenComparingDouble(m -> -num(m, "charge"));
    else c = c.thenComparingDouble(m -> num(m, "sort"));
    l.sort(c);
    return l;
  }

  static JsonArray views(Db db, List<JsonObject> ms, JsonObject viewer) {
    JsonArray a = new JsonArray();
    for (JsonObject m : ms) a.add(db.masterView(m, viewer));
    return a;
  }

  private static JsonObject home(Db db, Req r) {
    JsonObject u = db.meOrNull(r);
    r.params.remove("category_id"); // here it names the home template (the app always sends 1), not a skill
    List<JsonObject> ms = new ArrayList<>();
    for (JsonElement e : views(db, filtered(db, r), u)) ms.add(e.getAsJsonObject());
    JsonObject out = Db.page(r, ms, "master_list", new JsonObject());
    JsonArray cats = new JsonArray();
    for (JsonObject c : db.table("categories").values()) cats.add(c);
    out.add("category_info", cats);
    out.add("banner_info", db.seed.getAsJsonArray("banners"));
    JsonArray on = new JsonArray();
    JsonArray past = new JsonArray();
    for (JsonObject l : db.where("lives", l -> num(l, "live_state") == 1)) on.add(LiveApi.view(db, l, u));
    for (JsonObject l : db.where("lives", l -> num(l, "live_state") == 2 && !str(l, "video_url").isEmpty())) past.add(LiveApi.view(db, l, u));
    out.add("live_scheduling_info", on);
    out.add("live_playback_list", past);
    out.add("activity_info", new JsonObject());
    out.addProperty("user_account_balance", u == null ? "0.00" : money(db.balance(u)));
    out.addProperty("qa_assistant_ab_test", 0);
    return out;
  }

  private static JsonObject reviews(Db db, Req r) {
    JsonObject m = db.master(r);
    JsonObject me = db.meOrNull(r);
    int filter = r.i("filter_type", 0);
    List<JsonObject> all = db.where("reviews", e -> str(e, "master_id").equals(str(m, "id")));
    int[] stars = new int[6];
    for (JsonObject e : all) stars[Math.max(1, Math.min(5, (int) num(e, "score")))]++;
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject e : all) {
      // filter_type is ReviewFragment's tab: 1 all, 2 pinned by the master, 3 with an appended review
      if (filter == 2 && num(e, "pick") != 1 || filter == 3 && !e.has("append_evaluation_info")) continue;
      JsonObject v = e.deepCopy();
      JsonObject who = db.get("users", str(e, "user_id"));
      v.add("user_info", num(e, "is_anonymous") == 1 ? o("nickname", "Anonymous") : db.userView(who));
      v.addProperty("self_is_review", me != null && str(me, "id").equals(str(e, "user_id")) ? 1 : 0);
      l.add(v);
    }
    JsonObject page = Db.page(r, Db.newestFirst(l), "evaluation_info", new JsonObject());
    page.addProperty("score_average", str(db.masterView(m, null), "score_average"));
    page.add("evaluation_star_info", o("one_stars", stars[1], "two_stars", stars[2], "three_stars", stars[3],
        "four_stars", stars[4], "five_stars", stars[5], "evaluation_count", all.size()));
    return o("evaluation_list", page);
  }

  private static JsonObject masterHome(Db db, Req r) {
    JsonObject m = db.master(r);
    JsonObject mu = db.userOfMaster(m);
    String mid = str(m, "id");
    if (!r.s("firebase_id").isEmpty()) m.addProperty("firebase_id", r.s("firebase_id"));
    long dayStart = now() - now() % 86400;
    double today = 0;
    double yesterday = 0;
    for (JsonObject x : db.where("income", x -> str(x, "master_id").equals(mid))) {
      if (num(x, "create_time") >= dayStart) today += num(x, "amount");
      else if (num(x, "create_time") >= dayStart - 86400) yesterday += num(x, "amount");
    }
    JsonObject v = db.masterView(m, null);
    v.addProperty("today_income", money(today));
    v.addProperty("yesterday_income", money(yesterday));
    v.addProperty("is_income_increase", today >= yesterday ? 1 : 0);
    List<JsonObject> done = db.where("orders", x -> str(x, "master_id").equals(mid) && num(x, "status") == 2);
    List<JsonObject> missed = db.where("orders", x -> str(x, "master_id").equals(mid) && num(x, "status") == 3
        && num(x, "create_time") > r.d("missed_time", 0));
    long talk = 0;
    for (JsonObject x : done) talk += (long) num(x, "talk_time");
    JsonArray miss = new JsonArray();
    for (JsonObject x : missed) miss.add(OrderApi.view(db, x));
    List<JsonObject> waiting = db.where("reports", x -> str(x, "master_id").equals(mid) && num(x, "status") == 0);
    JsonObject home = o("is_support_subcribe", 1, "online_time_reward_state", 1, "live_broadcast_info", voiceStats(db, mid),
        "new_notice_board_list", arr(Db.newestFirst(pages(r, db.where("notices", n -> str(n, "master_id").equals(mid) && num(n, "read") == 0)))),
        "new_my_report_list", arr(waiting), "report_consult_order", waiting.size(),
        "service_lable_options", new JsonArray(), "miss_order_info", miss,
        "weekly_rating_info", o("week_master_connect_num", done.size(), "week_master_average_time", done.isEmpty() ? 0 : talk / done.size(),
            "week_master_score_average", str(v, "score_average"), "weekly_standard_connect_num", 10,
            "weekly_standard_average_time", 300, "weekly_standard_score_average", "4.5",
            "week_master_pickup_rate", rate(done.size(), done.size() + db.where("orders", x -> str(x, "master_id").equals(mid)
                && num(x, "status") == 3).size()), "weekly_standard_pickup_rate", "90",
            "week_master_repurchase_rate", rate(done.size() - done.stream().map(x -> str(x, "user_id")).distinct().count(), done.size()),
            "weekly_standard_repurchase_rate", "30"),
        "new_bulletin_count", db.where("notices", n -> str(n, "master_id").equals(mid) && num(n, "read") == 0).size(),
        "new_actionlog_count", 0,
        "need_remedy_order_count", db.where("orders", x -> str(x, "master_id").equals(mid) && num(x, "status") == 2
            && str(x, "remedy_content").isEmpty() && num(x, "create_time") > r.d("remedy_order_time", 0)).size());
    for (String k : home.keySet()) v.add(k, home.get(k));
    return o("master_info", v, "master_account_balance", money(db.balance(mu)), "international_balance", "0.00");
  }

  /** Gives each notice the h5_url of its plain page (BackendServer.page), which the notice row opens. */
  private static List<JsonObject> pages(Req r, List<JsonObject> notices) {
    for (JsonObject n : notices) n.addProperty("h5_url", r.base + "/h5/notices/" + str(n, "id"));
    return notices;
  }

  private static JsonObject record(Db db, Req r, String table, String what) {
    JsonObject u = db.meOrNull(r);
    JsonObject row = new JsonObject();
    r.params.forEach(row::addProperty);
    row.addProperty("user_id", u == null ? r.s("user_id") : str(u, "id"));
    db.insert(table, row);
    if (table.equals("shares") && !r.s("master_id").isEmpty()) {
      JsonObject m = db.get("masters", r.s("master_id"));
      if (m != null) m.addProperty("share_num", (long) num(m, "share_num") + 1);
    }
    return o("record_id", str(row, "id"), what, r.s(what));
  }

  /** Voice-mic minutes of this master per day of the last week, against the average of the top ten masters. */
  private static JsonObject voiceStats(Db db, String mid) {
    List<JsonObject> days = new ArrayList<>();
    for (int d = 6; d >= 0; d--) {
      long start = now() - now() % 86400 - d * 86400L;
      java.util.Map<String, Double> time = new java.util.HashMap<>();
      for (JsonObject v : db.where("voice", v -> num(v, "create_time") >= start && num(v, "create_time") < start + 86400))
        time.merge(str(v, "master_id"), num(v, "talk_time"), Double::sum);
      List<Double> top = new ArrayList<>(time.values());
      top.sort(Comparator.reverseOrder());
      double topAvg = 0;
      for (double t : top.subList(0, Math.min(10, top.size()))) topAvg += t / Math.min(10, top.size());
      double mine = time.getOrDefault(mid, 0.0);
      double max = top.isEmpty() ? 1 : Math.max(top.get(0), 1);
      days.add(o("date", day(start).replace("-", ""), "top10_live_voiceavg", (int) topAvg, "top10_live_voice_percentage", topAvg / max,
          "master_live_voice_time", (int) mine, "master_percentage", mine / max));
    }
    // 1: the home's live entry goes back to the master's live on air (master_live_broadcast); 2: the self-start entry readies a new one
    boolean onAir = !db.where("lives", l -> str(l, "master_id").equals(mid) && num(l, "live_state") == 1).isEmpty();
    return o("live_way_button", onAir ? 1 : 2, "live_voicemic_data", days);
  }

  private static String rate(long part, long all) {
    return all == 0 ? "0" : String.valueOf(part * 100 / all);
  }

  private static String day(long t) {
    return java.time.LocalDate.ofEpochDay(t / 86400).toString();
  }
}
