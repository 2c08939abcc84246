// Stand-in for the app's backend server (cannot be had); not the real server.
package stubs.backend;

import static stubs.backend.Db.arr;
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

/** Posts (post_type 1 image-text, 2 video, 3 user question), comments and likes. */
final class PostApi {
  static void register(BackendServer s) {
    Db db = s.db;
    s.on(r -> {
      JsonObject u = db.meOrNull(r);
      int type = r.i("type", 0);
      String cat = r.s("category_id");
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject p : db.where("moments", p -> (type == 0 || num(p, "post_type") == type)
          && (cat.isEmpty() || "0".equals(cat) || cat.equals(str(db.get("masters", str(p, "master_id")), "category_id"))))) l.add(view(db, p, u));
      return Db.page(r, Db.newestFirst(l), "moments_info", new JsonObject());
    }, "/Astrology/astrology_picked_moments_list");
    s.on(r -> masterMoments(db, r), "/Moments/get_master_all_moments");
    s.on(r -> {
      JsonObject u = db.meOrNull(r);
      JsonObject p = db.need("moments", r.need("moments_id"), "post");
      p.addProperty("view_num", (long) num(p, "view_num") + 1);
      List<JsonObject> cs = new ArrayList<>();
      for (JsonObject c : db.where("comments", c -> str(c, "moment_id").equals(str(p, "id")) && "0".equals(str(c, "fid")))) {
        JsonObject v = comment(db, c, u);
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject x : db.where("comments", x -> str(x, "fid").equals(str(c, "id")))) replies.add(comment(db, x, u));
        v.add("append_comment", arr(replies));
        cs.add(v);
      }
      return o("moment_info", view(db, p, u), "moments_comment_list", arr(cs));
    }, "/moments/get_moments_info");
    s.on(r -> like(db, r, "moments", "moment_id", "post", "_p"), "/Moments/moments_like_record");
    s.on(r -> {
      JsonObject p = db.need("moments", r.need("moment_id"), "post");
      p.addProperty("share_num", (long) num(p, "share_num") + 1);
      return o("share_num", (long) num(p, "share_num"));
    }, "/Moments/moments_share_record");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject p = db.need("moments", r.need("moment_id"), "post");
      if (num(p, "forbid_state") == 1) throw new ApiError(5, "comments are closed on this post"); // 5: the post screen's "comments are closed"
      String reply = r.s("reply_id");
      JsonObject to = reply.isEmpty() || "0".equals(reply) ? null : db.need("comments", reply, "comment");
      JsonObject c = db.insert("comments", o("moment_id", str(p, "id"), "user_id", str(u, "id"), "content", r.need("content"),
          "fid", to == null ? "0" : "0".equals(str(to, "fid")) ? str(to, "id") : str(to, "fid"), "reply_user_id", to == null ? "" : str(to, "user_id"), "reply_id", to == null ? "" : str(to, "id"), "like_num", 0, "status", 1, "pinned", 0));
      p.addProperty("comment_num", (long) num(p, "comment_num") + 1);
      return o("moments_comment_info", comment(db, c, u));
    }, "/moments/moments_comment_record");
    s.on(r -> like(db, r, "comments", "comment_id", "comment", "_c"), "/Moments/moments_comment_like");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject p = db.insert("moments", o("master_id", "0", "user_id", str(u, "id"), "content", r.need("content"), "post_type", 3,
          "moment_type", 3, "like_num", 0, "share_num", 0, "comment_num", 0, "forbid_state", 0, "image_url", stored(db, r)));
      page(p, r);
      return o("add_moment_id", str(p, "id"));
    }, "/Moments/user_post_moments");
    s.on(r -> {
      JsonObject u = db.me(r);
      JsonObject m = db.masterOfUser(u);
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject c : db.where("comments", c -> {
        JsonObject p = db.get("moments", str(c, "moment_id"));
        boolean mine = p != null && (m != null ? str(p, "master_id").equals(str(m, "id")) : str(p, "user_id").equals(str(u, "id")));
        return !str(c, "user_id").equals(str(u, "id")) && (mine || str(c, "reply_user_id").equals(str(u, "id")));
      })) {
        JsonObject v = comment(db, c, u);
        JsonObject pv = view(db, db.get("moments", str(c, "moment_id")), u);
        JsonArray images = pv.getAsJsonArray("image_url");
        pv.addProperty("image_url", images == null || images.isEmpty() ? "" : images.get(0).getAsString());
        v.add("moment_info", pv);
        JsonObject to = db.get("comments", str(c, "reply_id"));
        if (to != null) v.add("append_comment", to);
        l.add(v);
      }
      return Db.page(r, Db.newestFirst(l), "notice_list", new JsonObject());
    }, "/Moments/user_moments_notices", "/master/Moments/master_moments_notices");

    // the master's own posts
    s.on(r -> {
      JsonObject u = db.meOrNull(r);
      // one who is no master sends no master_id (MasterPostsFragment): an empty page
      if (r.s("master_id").isEmpty() && num(u, "master_id") == 0) return Db.page(r, new ArrayList<>(), "moments_info", new JsonObject());
      JsonObject m = db.master(r);
      long since = (long) r.d("view_moments_time", 0);
      List<JsonObject> mine = db.where("moments", p -> str(p, "master_id").equals(str(m, "id")));
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject p : mine) l.add(view(db, p, u));
      JsonObject out = Db.page(r, Db.newestFirst(l), "moments_info", new JsonObject());
      out.addProperty("new_moments_count", db.where("moments", p -> num(p, "create_time") > since).size());
      out.addProperty("user_nobrowse_count", db.where("comments", c -> num(c, "create_time") > since
          && mine.stream().anyMatch(p -> str(p, "id").equals(str(c, "moment_id")))).size());
      return out;
    }, "/Master/Moments/master_moments_details");
    s.on(r -> {
      JsonObject m = db.master(r);
      JsonArray imgs = stored(db, r);
      if (imgs.isEmpty() && r.s("content").isEmpty()) throw new ApiError(1001, "missing parameter content");
      JsonObject p = post(db, m, r, 1);
      p.add("image_url", imgs);
      return o("moment_id", str(p, "id"));
    }, "/Master/Moments/master_post_imagetext_moments");
    s.on(r -> {
      // the app sends the master's user id as master_id (MasterAwsUploadHelper)
      JsonObject m = db.need("masters", str(db.need("users", r.need("master_id"), "master"), "master_id"), "master");
      r.need("video_url");
      JsonObject p = post(db, m, r, 2);
      return o("moment_id", str(p, "id"));
    }, "/Master/Moments/master_post_video_moments");
    s.on(r -> {
      JsonObject p = own(db, r);
      db.table("moments").remove(str(p, "id"));
      db.table("comments").values().removeIf(c -> str(c, "moment_id").equals(str(p, "id")));
      return new JsonObject();
    }, "/Master/Moments/master_cancel_moments");
    s.on(r -> {
      JsonObject p = own(db, r);
      p.addProperty("forbid_state", num(p, "forbid_state") == 1 ? 0 : 1);
      return o("forbid_state", (int) num(p, "forbid_state"));
    }, "/Master/Moments/master_moments_forbid_state_update");
  }

  private static JsonObject post(Db db, JsonObject m, Req r, int type) {
    return page(db.insert("moments", o("master_id", str(m, "id"), "user_id", str(m, "master_user_id"), "title", r.s("title"),
        "content", r.s("content"), "video_url", r.s("video_url"), "post_type", type, "moment_type", type, "like_num", 0,
        "share_num", 0, "comment_num", 0, "forbid_state", r.i("forbid_state", 0), "pick", 0, "top", 0, "is_offical", 0,
        "image_url", new JsonArray())), r);
  }

  /** The post's h5_url: the plain page the stand-in serves for it (BackendServer.page), which the post screen shows. */
  private static JsonObject page(JsonObject p, Req r) {
    p.addProperty("h5_url", r.base + "/h5/moments/" + str(p, "id"));
    return p;
  }

  private static JsonObject own(Db db, Req r) {
    JsonObject p = db.need("moments", r.need("moment_id"), "post");
    JsonObject me = db.me(r);
    if (!str(p, "master_id").equals(str(me, "master_id"))) throw new ApiError(1002, "unknown post");
    return p;
  }

  /** Likes or unlikes the post or comment named by idParam for the caller; likes are keyed "u{user}{tag}{id}". */
  private static JsonObject like(Db db, Req r, String table, String idParam, String what, String tag) {
    JsonObject u = db.me(r);
    JsonObject x = db.need(table, r.need(idParam), what);
    String key = "u" + str(u, "id") + tag + str(x, "id");
    boolean on = db.table("likes").remove(key) == null;
    if (on) db.table("likes").put(key, o("id", key));
    x.addProperty("like_num", Math.max(0, (long) num(x, "like_num") + (on ? 1 : -1)));
    return o("is_like", on ? 1 : 0, "like_num", (long) num(x, "like_num"));
  }

  private static JsonArray stored(Db db, Req r) {
    JsonArray urls = new JsonArray();
    for (byte[] f : r.files.values()) {
      String id = UUID.randomUUID().toString();
      db.files.put(id, f);
      urls.add(r.base + "/files/" + id);
    }
    return urls;
  }

  /** A page of the master's posts, newest first. */
  static JsonObject masterMoments(Db db, Req r) {
    JsonObject u = db.meOrNull(r);
    JsonObject m = db.master(r);
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject p : db.where("moments", p -> str(p, "master_id").equals(str(m, "id")))) l.add(view(db, p, u));
    return Db.page(r, Db.newestFirst(l), "moments_info", new JsonObject());
  }

  private static JsonObject view(Db db, JsonObject p, JsonObject viewer) {
    JsonObject v = p.deepCopy();
    JsonObject m = db.get("masters", str(p, "master_id"));
    if (m != null) {
      v.add("master_info", db.masterView(m, viewer));
      v.addProperty("is_follow_master", viewer != null && db.isFollowing(str(viewer, "id"), str(m, "id")) ? 1 : 0);
    }
    if (m == null) v.add("user_info", db.userView(db.get("users", str(p, "user_id"))));
    v.addProperty("is_like", viewer != null && db.get("likes", "u" + str(viewer, "id") + "_p" + str(p, "id")) != null ? 1 : 0);
    v.addProperty("update_time", str(p, "create_time"));
    JsonArray likers = new JsonArray();
    for (String k : db.table("likes").keySet()) if (k.endsWith("_p" + str(p, "id"))) likers.add(k.substring(1, k.indexOf('_')));
    v.add("like_user_avatar", likers);
    JsonArray answers = new JsonArray();
    if (num(p, "post_type") == 3) {
      for (JsonObject c : db.where("comments", c -> str(c, "moment_id").equals(str(p, "id")))) {
        JsonObject cu = db.get("users", str(c, "user_id"));
        if (num(cu, "master_id") > 0) answers.add(comment(db, c, viewer));
      }
    }
    v.add("answer_list", answers);
    return v;
  }

  private static JsonObject comment(Db db, JsonObject c, JsonObject viewer) {
    JsonObject v = c.deepCopy();
    JsonObject u = db.get("users", str(c, "user_id"));
    v.add("user_info", db.userView(u));
    v.addProperty("master_id", str(u, "master_id"));
    if (!str(c, "reply_user_id").isEmpty()) v.add("reply_user_info", db.userView(db.get("users", str(c, "reply_user_id"))));
    v.addProperty("is_like", viewer != null && db.get("likes", "u" + str(viewer, "id") + "_c" + str(c, "id")) != null ? 1 : 0);
    return v;
  }
}
