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
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Req;

/**
 * Wallet recharges (every payment provider's order stays unpaid: no payment happens here; only
 * {@link BackendServer#markRechargePaid} marks one paid), web3 deposit records, Plus memberships paid from the wallet.
 */
final class PayApi {
  private static final int[] PLAN_MONTHS = {1, 3, 12};
  private static final double[] PLAN_FACTOR = {1.0, 2.7, 9.6};

  static void register(BackendServer s) {
    Db db = s.db;
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject coupons = new JsonObject();
      JsonArray mine = arr(db.where("coupons", c -> str(c, "user_id").equals(str(u, "id")) && num(c, "status") == 1 && num(c, "end_time") > now()));
      return o("user_account_balance", money(db.balance(u)), "recharge_set_meal", arr(packages(db)), "user_coupon_list", mine,
          "activity_info", new JsonObject(), "activity_msg", "", "activity_discount", 0, "plan_b", 0,
          "payment_state", channels(),
          "coupon", coupons);
    }, "/Payment/get_recharge_package_list");
    s.on(r -> o("razorpay_order_id", create(db, r, "razorpay")), "/Razorpay/create_razorpay_order");
    s.on(r -> {
      JsonObject o = create0(db, r, "paytm");
      return o("order_id", str(o, "id"), "txn_token", "txn-" + str(o, "id"), "amount", str(o, "pay_amount"), "payment_id", str(o, "id"));
    }, "/Paytmv2/create_order_initiate_transaction");
    s.on(r -> o("merchantTransactionId", create(db, r, "phonepe"), "intentUrl", ""), "/Phonepe/create_order_accept_payments");
    s.on(r -> {
      JsonObject o = create0(db, r, "stripe");
      return o("order_id", str(o, "id"), "client_secret", "secret-" + str(o, "id"), "stripe_publishable", "",
          "user_account_balance", money(db.balance(db.me(r))));
    }, "/Stripe/create_order_generate_secret");
    s.on(r -> o("order_id", create(db, r, "paypal"), "approve_url", "", "user_account_balance", money(db.balance(db.me(r)))),
        "/Paypal/create_paypal_order_transaction");
    s.on(r -> o("order_id", create(db, r, "hitpay"), "payment_url", ""), "/Hitpay/create_payment_request_order");
    s.on(r -> o("order_id", create(db, r, "livpay"), "action_url", ""), "/Livpay/create_order_livpay_daishou");
    s.on(r -> verify(db, r, "razorpay_order_id"), "/Razorpay/payment_signature_verify");
    s.on(r -> verify(db, r, "order_id"), "/Paytmv2/check_order_transaction_status", "/Phonepe/phonepe_check_order_transaction",
        "/Stripe/payment_intent_retrieve_status");
    s.on(r -> {
      JsonObject u = db.me(r);
      List<JsonObject> l = Db.newestFirst(db.where("recharges", x -> str(x, "user_id").equals(str(u, "id"))));
      JsonObject out = Db.page(r, l, "payment_order_list", new JsonObject());
      out.addProperty("is_display_invoice", db.where("recharges", x -> str(x, "user_id").equals(str(u, "id")) && num(x, "status") == 1).isEmpty() ? 0 : 1);
      return out;
    }, "/Payment/get_user_payment_order");
    s.on(r -> {
      JsonObject u = db.me(r);
      String mail = r.need("to_email");
      if (!mail.contains("@")) throw new ApiError(1001, "invalid to_email");
      List<JsonObject> paid = db.where("recharges", x -> str(x, "user_id").equals(str(u, "id")) && num(x, "status") == 1);
      if (paid.isEmpty()) throw new ApiError(1016, "no paid recharge to invoice");
      db.insert("invoices", o("user_id", str(u, "id"), "to_email", mail, "pan_card", r.s("pan_card"), "orders", paid.size()));
      return o("msg", "Invoice of " + paid.size() + " recharge(s) queued for " + mail);
    }, "/Email/get_recharge_invoice_pdf");

    // web3 deposit records: addresses are derived here, no chain is reached
    s.on(r -> {
      String eoa = r.need("eoaAddress").toLowerCase();
      JsonObject w = db.get("wallets", eoa);
      if (w == null && r.path.endsWith("get_vw")) throw new ApiError(1002, "address not registered");
      if (w == null) {
        w = o("id", eoa, "vwAddress", "0x" + String.format("%040x", new java.math.BigInteger(1, eoa.getBytes())).substring(0, 40));
        db.table("wallets").put(eoa, w);
      }
      return o("vwAddress", str(w, "vwAddress"));
    }, "/dappos/register", "/dappos/get_vw");
    s.on(r -> {
      // a master's launch passes are minted once: a second mint from the same master is refused
      if (r.path.endsWith("nft_mint") && minted(db, r.s("master_id")))
        throw new ApiError(1013, "launch passes already minted");
      JsonObject row = new JsonObject();
      r.params.forEach(row::addProperty);
      row.addProperty("action", r.path.substring(r.path.lastIndexOf('/') + 1));
      row.addProperty("state", 0);
      db.insert("web3", row);
      return o("record_id", str(row, "id"), "state", 0);
    }, "/dappos/deposit", "/dappos/nft_lock", "/dappos/nft_unlock", "/dappos/nft_mint");

    // Plus membership
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject m = db.master(r);
      return o("subcribe_info", planInfo(db, u, m), "user_account_balance", money(db.balance(u)));
    }, "/Membership/create_subcribe_order_pre");
    s.on(r -> subscribe(db, r), "/Membership/subscribe_order_create");
    s.on(r -> {
      JsonObject u = db.me(r);
      // master id 0 is the centre with no master (the Me tab's entry): the user's memberships and masters to join
      JsonObject m = "0".equals(r.s("master_id")) ? null : db.master(r);
      return plusDetails(db, u, m);
    }, "/Membership/get_user_subcribe_master_details");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject m = db.master(r);
      List<JsonObject> l = db.where("subscriptions", x -> str(x, "user_id").equals(str(u, "id")) && str(x, "master_id").equals(str(m, "id")) && !Db.active(x));
      if (l.isEmpty()) throw new ApiError(1002, "no expired membership");
      for (JsonObject x : l) x.addProperty("hidden", 1);
      return new JsonObject();
    }, "/Membership/hide_expire_subcribe");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject m = r.path.startsWith("/master/") ? db.masterOfUser(u) : null;
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : db.where("sub_orders", x -> m == null ? str(x, "user_id").equals(str(u, "id")) : str(x, "master_id").equals(str(m, "id")))) {
        JsonObject v = x.deepCopy();
        // a Plus order as OrderDetail reads one: type 1, its id under ev_subcribe_order_id, the plan's price as its amounts
        v.addProperty("order_type", 1);
        v.addProperty("ev_subcribe_order_id", str(x, "id"));
        v.addProperty("order_consume_amount", str(x, "charge"));
        v.addProperty("order_real_consume_amount", str(x, "charge"));
        v.add("master_info", db.masterView(db.get("masters", str(x, "master_id")), null));
        JsonObject buyer = db.get("users", str(x, "user_id"));
        v.add("user_info", db.userView(buyer));
        v.addProperty("country", (int) num(buyer, "country"));
        l.add(v);
      }
      return Db.page(r, Db.newestFirst(l), "history_subscribe_order", new JsonObject());
    }, "/Membership/get_history_subscribe_order_list", "/Master/Membership/get_history_subscribe_order_list");
  }

  /** Whether the master's launch passes are minted: a /dappos/nft_mint from that master is recorded. */
  static boolean minted(Db db, String masterId) {
    return !db.where("web3", x -> "nft_mint".equals(str(x, "action")) && str(x, "master_id").equals(masterId)).isEmpty();
  }

  /** The pay channels offered per region, as RechargeConfig reads them (arrays of name/state/title). */
  static JsonObject channels() {
    JsonObject c = new JsonObject();
    String[][] regions = {{"india", "razorpay", "paytm", "upi"}, {"intl", "stripe", "paypal"}, {"singapore", "stripe"}, {"malaysia", "stripe"}};
    for (String[] g : regions) {
      List<JsonObject> l = new ArrayList<>();
      for (int i = 1; i < g.length; i++) l.add(o("name", g[i], "state", 1, "recharge_msg", "", "recharge_discount", 0, "title", g[i]));
      c.add(g[0], arr(l));
    }
    return c;
  }

  static List<JsonObject> packages(Db db) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject p : db.table("packages").values()) {
      JsonObject v = p.deepCopy();
      v.addProperty("status", 1);
      v.addProperty("taxrate_history", str(p, "taxrate"));
      l.add(v);
    }
    return l;
  }

  private static String create(Db db, Req r, String provider) {
    return str(create0(db, r, provider), "id");
  }

  /** A recharge order for a package, with an unused coupon of the caller applied; unpaid. */
  private static JsonObject create0(Db db, Req r, String provider) {
    JsonObject u = db.me(r);
    JsonObject p = db.need("packages", r.need("set_meal_id"), "package");
    double amount = num(p, "amount");
    double diamond = num(p, "diamond");
    double gift = 0;
    String cid = r.s("coupon_uuid");
    if (!cid.isEmpty()) {
      JsonObject c = db.get("coupons", cid.startsWith("C") ? cid.substring(1) : cid);
      if (c == null || !str(c, "user_id").equals(str(u, "id")) || num(c, "status") != 1 || num(c, "end_time") < now())
        throw new ApiError(1008, "coupon cannot be used");
      if (amount < num(c, "full_amount")) throw new ApiError(1008, "recharge too small for this coupon");
      // coupon_type as the app's pay sheet reads it: 1 takes discount percent off, 2 takes reduce_amount off
      int type = (int) num(c, "coupon_type");
      amount -= type == 2 ? num(c, "reduce_amount") : type == 1 ? Math.round(amount * num(c, "discount")) / 100.0 : 0;
      gift = num(c, "gift_diamond");
      diamond += gift;
    }
    double tax = Math.round(amount * num(p, "taxrate")) / 100.0;
    JsonObject o = db.insert("recharges", o("user_id", str(u, "id"), "set_meal_id", str(p, "id"), "provider", provider,
        "coupon_uuid", cid, "consult_order_id", r.s("consult_order_id"), "amount", money(amount), "diamond", money(diamond),
        "tax", money(tax), "pay_amount", money(amount + tax), "currency", str(p, "currency"), "status", 0, "pay_status", "unpaid"));
    o.addProperty("order_id", str(o, "id"));
    o.addProperty("ev_recharge_order_id", str(o, "id"));
    o.addProperty("pay_source", provider);
    o.addProperty("subtotal", money(amount));
    // "0" is how the history (OrderAdapter) knows there is no discount or gift line to show
    o.addProperty("preferential_amount", amount == num(p, "amount") ? "0" : money(num(p, "amount") - amount));
    o.addProperty("gift_diamond", gift == 0 ? "0" : money(gift));
    return o;
  }

  private static JsonObject verify(Db db, Req r, String key) {
    JsonObject u = db.me(r);
    JsonObject o = db.need("recharges", r.need(key), "payment order");
    if (!str(o, "user_id").equals(str(u, "id"))) throw new ApiError(1002, "unknown payment order");
    if (num(o, "status") != 1) throw new ApiError(1015, "payment not completed");
    return o("msg", "Payment successful", "user_account_balance", money(db.balance(u)), "order_id", str(o, "id"));
  }

  static boolean markPaid(Db db, String orderId) {
    synchronized (db) {
      JsonObject o = db.get("recharges", orderId);
      if (o == null || num(o, "status") == 1) return false;
      JsonObject u = db.get("users", str(o, "user_id"));
      o.addProperty("status", 1);
      o.addProperty("pay_status", "paid");
      o.addProperty("pay_time", now());
      db.credit(u, num(o, "diamond"));
      String cid = str(o, "coupon_uuid");
      JsonObject c = cid.isEmpty() ? null : db.get("coupons", cid.startsWith("C") ? cid.substring(1) : cid);
      if (c != null) c.addProperty("status", 2);
      db.notify(str(u, "id"), "Recharge of " + str(o, "amount") + " added " + str(o, "diamond") + " to your wallet");
      return true;
    }
  }

  /** The user's Plus page for a master (or none): own standing, this master's plans, other memberships, masters to join. */
  private static JsonObject plusDetails(Db db, JsonObject u, JsonObject m) {
    JsonArray others = new JsonArray();
    double saved = 0;
    for (JsonObject x : db.where("subscriptions", x -> str(x, "user_id").equals(str(u, "id")) && num(x, "hidden") == 0)) {
      saved += num(x, "saved");
      if (m == null || !str(x, "master_id").equals(str(m, "id"))) others.add(planInfo(db, u, db.get("masters", str(x, "master_id"))));
    }
    // without a master, the user's standing is whether any membership is active
    boolean member = m == null ? !db.where("subscriptions", x -> str(x, "user_id").equals(str(u, "id")) && Db.active(x)).isEmpty()
        : db.subscription(str(u, "id"), str(m, "id")) != null;
    List<JsonObject> rec = db.where("masters", x -> db.subscription(str(u, "id"), str(x, "id")) == null && num(x, "line_state") != 3);
    JsonObject ui = db.userView(u);
    ui.addProperty("status", member ? 1 : 0);
    ui.addProperty("totalsaved", money(saved));
    JsonObject out = o("user_info", ui, "subcribe_other_info", others, "recomment", MasterApi.views(db, rec, u));
    if (m != null) out.add("subcribe_master_info", planInfo(db, u, m));
    return out;
  }

  private static JsonObject planInfo(Db db, JsonObject u, JsonObject m) {
    JsonObject sub = db.subscription(str(u, "id"), str(m, "id"));
    JsonArray plans = new JsonArray();
    double month = num(m, "member_charge");
    for (int i = 0; i < PLAN_MONTHS.length; i++) {
      plans.add(o("months", PLAN_MONTHS[i], "charge", money(month * PLAN_FACTOR[i]), "history_charge", money(month * PLAN_MONTHS[i]),
          "discount_show", i == 0 ? "" : Math.round((1 - PLAN_FACTOR[i] / PLAN_MONTHS[i]) * 100) + "% off"));
    }
    long left = sub == null ? 0 : ((long) num(sub, "end_time") - now()) / 86400;
    return o("master_id", str(m, "id"), "id", str(m, "id"), "name", str(m, "name"), "user_name", str(u, "nickname"),
        "status", sub == null ? 0 : 1, "charge", money(month), "discount_show", String.valueOf(Db.MEMBER_DISCOUNT), "reserved_price", money(month), "history_charge", money(month),
        "subscribe_list", plans, "get_start_time", sub == null ? "" : str(sub, "start_time"),
        "get_end_time", sub == null ? "" : str(sub, "end_time"), "expire_time", sub == null ? "" : str(sub, "end_time"),
        "remainder_days", left, "saved", sub == null ? "0.00" : str(sub, "saved"),
        // what an hour of consulting saves a member: the member discount on sixty minutes of the master's charge
        "hours_saved", money(Db.hourSaved(m)), "activity_msg", "", "member_activity_url", "");
  }

  private static JsonObject subscribe(Db db, Req r) {
    JsonObject u = db.me(r);
    JsonObject m = db.master(r);
    int months = r.i("months", 1);
    int plan = -1;
    for (int i = 0; i < PLAN_MONTHS.length; i++) if (PLAN_MONTHS[i] == months) plan = i;
    if (plan < 0) throw new ApiError(1001, "months must be 1, 3 or 12");
    double price = num(m, "member_charge") * PLAN_FACTOR[plan];
    if (r.i("free_state", 0) == 1) {
      if (!db.where("sub_orders", x -> str(x, "user_id").equals(str(u, "id")) && num(x, "free") == 1).isEmpty())
        throw new ApiError(1013, "free trial already used");
      price = 0;
      months = 0;
    }
    db.debit(u, price, "Plus membership");
    JsonObject sub = db.subscription(str(u, "id"), str(m, "id"));
    long start = sub == null ? now() : (long) num(sub, "end_time");
    long end = start + (months == 0 ? 3 : months * 30L) * 86400;
    if (sub == null) sub = db.insert("subscriptions", o("user_id", str(u, "id"), "master_id", str(m, "id"), "start_time", start, "saved", "0.00"));
    sub.addProperty("end_time", end);
    sub.addProperty("months", months);
    sub.addProperty("saved", money(num(sub, "saved") + num(m, "member_charge") * Math.max(months, 1) - price));
    db.insert("sub_orders", o("user_id", str(u, "id"), "master_id", str(m, "id"), "months", months, "charge", money(price),
        "free", price == 0 ? 1 : 0, "start_time", start, "end_time", end, "status", 1));
    double share = Math.round(price * OrderApi.MASTER_SHARE * 100) / 100.0;
    db.credit(db.userOfMaster(m), share);
    if (share > 0) db.insert("income", o("master_id", str(m, "id"), "amount", money(share)));
    JsonObject out = planInfo(db, u, m);
    JsonObject status = planInfo(db, u, m);
    status.addProperty("charge", money(price));
    status.addProperty("expire_info", "Plus until " + java.time.LocalDate.ofEpochDay(end / 86400));
    out.add("user_subcribe_status", status);
    out.addProperty("user_account_balance", money(db.balance(u)));
    return out;
  }
}
