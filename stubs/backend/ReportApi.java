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
import java.util.List;
import java.util.UUID;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Req;

/** Video reports: paid on ordering; states 0 waiting, 1 master recording, 2 answered, 3 cancelled/rejected (refunded; end_user 1 the master rejected, 2 the user cancelled). */
final class ReportApi {
  private static final String[] TITLES = {"Waiting", "Recording", "Answered", "Cancelled"};

  static void register(BackendServer s) {
    Db db = s.db;
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject m = db.master(r);
      JsonArray langs = new JsonArray();
      for (String l : str(m, "languages").split(",\\s*")) if (!l.isEmpty()) langs.add(o("id", langs.size() + 1, "name", l));
      JsonObject out = o("report_consult_info", o("id", str(m, "id"), "name", str(m, "name"), "price", str(m, "report_price"),
          "price_history", str(m, "report_price"), "response_time", 24, "reading_min_length", 3,
          "show_report_consult_discount", 0), "user_account_balance", money(db.balance(u)), "languages", langs);
      JsonObject chart = db.latestChart(u);
      if (chart != null) out.add("user_solraria_info", chart);
      return out;
    }, "/Reportconsult/get_user_report_consult_details");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject m = db.master(r);
      if (num(m, "report_consult_state") != 1) throw new ApiError(1011, "the master does not take video reports now");
      String q = r.need("questions");
      double price = num(m, "report_price");
      db.debit(u, price, "video report");
      JsonObject o = db.insert("reports", o("user_id", str(u, "id"), "master_id", str(m, "id"), "price", money(price),
          "user_consume_amount", money(price), "questions", q, "language", r.s("language"), "status", 0, "refund_status", 0,
          "reading_min_length", 3, "response_time", 24, "is_user_comment", 0));
      JsonObject chart = db.latestChart(u);
      if (chart != null) o.add("solraria_info", chart);
      o.addProperty("order_id", str(o, "id"));
      db.insert("notices", o("master_id", str(m, "id"), "type", 1, "title", "New video report", "content", q));
      return o("order_id", str(o, "id"), "user_account_balance", money(db.balance(u)));
    }, "/Reportconsult/report_consult_user_create_order");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject m = r.path.startsWith("/master/") ? db.masterOfUser(u) : null;
      if (r.path.startsWith("/master/") && m == null) throw new ApiError(1003, "not logged in as master");
      int cat = r.i("order_category_id", 0);
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : db.where("reports", x -> (m == null ? str(x, "user_id").equals(str(u, "id")) : str(x, "master_id").equals(str(m, "id")))
          && (cat == 0 || num(x, "status") == cat - 1))) {
        JsonObject v = x.deepCopy();
        v.addProperty("order_status_title", TITLES[(int) num(x, "status")]);
        v.add("master_info", db.masterView(db.get("masters", str(x, "master_id")), null));
        JsonObject buyer = db.get("users", str(x, "user_id"));
        v.add("user_info", db.userView(buyer));
        // the report is charged in its user's region (1 India), as order rows are
        v.addProperty("country", (int) num(buyer, "country"));
        v.addProperty("master_divide_money", money(num(x, "price") * OrderApi.MASTER_SHARE));
        for (JsonObject e : db.where("reviews", e -> str(e, "ev_call_order_id").equals(str(x, "id")))) v.add("evaluation_info", e.deepCopy());
        l.add(v);
      }
      JsonObject out = Db.page(r, Db.newestFirst(l), "report_order_list", new JsonObject());
      JsonArray cats = new JsonArray();
      cats.add(o("id", 0, "title", "All", "status", cat == 0 ? 1 : 0));
      for (int i = 0; i < TITLES.length; i++) cats.add(o("id", i + 1, "title", TITLES[i], "status", cat == i + 1 ? 1 : 0));
      out.add("category_list", cats);
      return out;
    }, "/reportconsult/get_report_consult_order_list", "/Master/reportconsult/get_report_consult_order_list");
    s.on(r -> {
      JsonObject o = report(db, r);
      boolean master = r.path.startsWith("/master/");
      JsonObject me = db.me(r);
      if (!str(o, master ? "master_id" : "user_id").equals(str(me, master ? "master_id" : "id"))) throw new ApiError(1002, "unknown order");
      if (num(o, "status") != 0) throw new ApiError(1012, "the report is no longer waiting");
      o.addProperty("status", 3);
      o.addProperty("reasons", r.s("reasons"));
      o.addProperty("end_user", master ? 1 : 2);
      o.addProperty("refund_status", 2);
      db.credit(db.get("users", str(o, "user_id")), num(o, "price"));
      db.notify(str(o, "user_id"), "Video report " + str(o, "id") + " cancelled, " + str(o, "price") + " returned");
      return new JsonObject();
    }, "/Reportconsult/report_consult_user_cancel", "/Master/Reportconsult/report_consult_master_reject");
    s.on(r -> {
      JsonObject o = mine(db, r);
      if (num(o, "status") != 0) throw new ApiError(1012, "the report is no longer waiting");
      o.addProperty("status", 1);
      String room = "report_" + str(o, "id");
      return o("report_consult_info", o("reading_min_length", 3, "reading_max_length", 10,
          "master_rtc_token_info", OrderApi.token(room, r.s("token_uid")), "master_rtm_token_info", OrderApi.token(room, r.s("token_uid")),
          "live_room", room, "token_uid", r.s("token_uid")));
    }, "/Master/Reportconsult/report_consult_master_response");
    s.on(r -> {
      JsonObject o = mine(db, r);
      if (num(o, "status") != 1) throw new ApiError(1012, "accept the report first");
      o.addProperty("recording_sid", UUID.randomUUID().toString().replace("-", ""));
      o.addProperty("recording_start", now());
      return o("recording_sid", str(o, "recording_sid"));
    }, "/Master/Reportconsult/report_consult_master_start_recording");
    s.on(r -> {
      JsonObject o = recording(db, r);
      o.addProperty("recording_url", "/files/report_" + str(o, "id") + ".mp4");
      o.addProperty("recording_length", now() - (long) num(o, "recording_start"));
      return o("recording_url", str(o, "recording_url"));
    }, "/Master/Reportconsult/report_consult_master_end_recording");
    s.on(r -> {
      JsonObject o = recording(db, r);
      return o("recording_state", str(o, "recording_url").isEmpty() ? 1 : 2, "recording_url", str(o, "recording_url"));
    }, "/Master/Reportconsult/report_consult_master_query_recording");
    s.on(r -> {
      JsonObject o = recording(db, r);
      if (str(o, "recording_url").isEmpty()) throw new ApiError(1012, "end the recording first");
      o.addProperty("status", 2);
      double share = Math.round(num(o, "price") * OrderApi.MASTER_SHARE * 100) / 100.0;
      JsonObject m = db.get("masters", str(o, "master_id"));
      db.credit(db.userOfMaster(m), share);
      db.insert("income", o("master_id", str(m, "id"), "amount", money(share), "order_id", str(o, "id")));
      db.notify(str(o, "user_id"), "Your video report from " + str(m, "name") + " is ready");
      return o("recording_url", str(o, "recording_url"));
    }, "/Master/Reportconsult/report_consult_master_finish");
    s.on(r -> {
      JsonObject o = mine(db, r);
      if (num(o, "status") == 1) {
        o.addProperty("status", 0);
        o.remove("recording_sid");
        o.remove("recording_url");
      }
      return new JsonObject();
    }, "/Master/Reportconsult/report_consult_master_close");
    s.on(r -> {
      JsonObject o = report(db, r);
      if (!str(o, "user_id").equals(str(db.me(r), "id"))) throw new ApiError(1002, "unknown order");
      if (num(o, "status") != 2) throw new ApiError(1012, "only an answered report can be refunded");
      if (num(o, "refund_status") != 0) throw new ApiError(1013, "refund already requested");
      o.addProperty("refund_status", 1);
      return o("msg", "Refund requested");
    }, "/Master/Reportconsult/report_order_refund_initiate", "/Reportconsult/report_order_refund_initiate");
  }

  private static JsonObject report(Db db, Req r) {
    return db.need("reports", r.need("order_id"), "order");
  }

  private static JsonObject mine(Db db, Req r) {
    JsonObject o = report(db, r);
    if (!str(o, "master_id").equals(str(db.me(r), "master_id"))) throw new ApiError(1002, "unknown order");
    return o;
  }

  private static JsonObject recording(Db db, Req r) {
    JsonObject o = mine(db, r);
    if (!str(o, "recording_sid").equals(r.need("recording_sid"))) throw new ApiError(1012, "unknown recording");
    return o;
  }
}
