package com.bumptech.glide.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Pair;

import androidx.core.content.res.ResourcesCompat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import javax.crypto.SecretKey;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.json.JSONObject;

import user.info.UserCoreInfo;

/**
 * The app's own session and helper class (it only sits in a library's package): the signed-in
 * user kept in SharedPreferences, the deep-link router, date and duration texts, fonts, and a few
 * small reflection/zip/crypto helpers merged in here.
 */
public final class i_2 {

  /** Log directory, ending with a separator; set by the constructor. */
  public static String a;
  /** The instance that set {@link #a}. */
  public static i_2 b;
  /** Locally deleted comment ids by moment id. */
  public static HashMap c;

  private static final String PREFS = "user_session";
  private static final String KEY_USER = "user_core_info";
  private static final String APP_PACKAGE = "com.ev.live";
  private static final String MAIN = "com.ev.live.ui.main.MainActivity";
  private static UserCoreInfo user;
  private static boolean loaded;
  private static final HashMap<String, Typeface> fonts = new HashMap<>();

  public i_2() {
    a = context().getFilesDir().getAbsolutePath() + "/log/";
  }

  private static Context context() {
    try {
      return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    } catch (Exception e) {
      throw new IllegalStateException("no application", e);
    }
  }

  private static SharedPreferences prefs() {
    return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  // ---- session ----

  /** The signed-in user, or null. */
  public static synchronized UserCoreInfo F() {
    if (!loaded) {
      loaded = true;
      String json = prefs().getString(KEY_USER, "");
      if (!TextUtils.isEmpty(json)) {
        try {
          JSONObject o = new JSONObject(json);
          UserCoreInfo u = new UserCoreInfo();
          u.userId = o.optString("user_id", null);
          u.masterId = o.optInt("master_id");
          u.userName = o.optString("user_name", null);
          u.nickname = o.optString("nickname", null);
          u.avatar = o.optString("avatar", null);
          u.inviteCode = o.optString("invite_code", null);
          u.email = o.optString("email", null);
          u.remainder = o.optString("remainder", null);
          u.token = o.optString("token", null);
          u.phoneNumber = o.optString("phone", null);
          u.address = o.optString("address", null);
          u.gender = o.optInt("gender");
          u.country = o.optInt("country");
          u.verifyPhoneState = o.optInt("verify_phone_state");
          u.coins = o.optInt("coins");
          u.vipLevel = o.optInt("vip_level");
          u.status = o.optInt("status");
          user = u;
        } catch (Exception e) {
          user = null;
        }
      }
    }
    return user;
  }

  /** Saves the signed-in user; null signs out. */
  public static synchronized void q0(UserCoreInfo info) {
    user = info;
    loaded = true;
    if (info == null) {
      prefs().edit().remove(KEY_USER).apply();
      return;
    }
    try {
      JSONObject o = new JSONObject();
      o.put("user_id", info.userId);
      o.put("master_id", info.masterId);
      o.put("user_name", info.userName);
      o.put("nickname", info.nickname);
      o.put("avatar", info.avatar);
      o.put("invite_code", info.inviteCode);
      o.put("email", info.email);
      o.put("remainder", info.remainder);
      o.put("token", info.token);
      o.put("phone", info.phoneNumber);
      o.put("address", info.address);
      o.put("gender", info.gender);
      o.put("country", info.country);
      o.put("verify_phone_state", info.verifyPhoneState);
      o.put("coins", info.coins);
      o.put("vip_level", info.vipLevel);
      o.put("status", info.status);
      prefs().edit().putString(KEY_USER, o.toString()).apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Whether a user is signed in. */
  public static boolean Y() {
    UserCoreInfo u = F();
    return u != null && !TextUtils.isEmpty(u.userId) && !"0".equals(u.userId);
  }

  /** Whether the signed-in user is a master (the app runs in master mode). */
  public static boolean Z() {
    return Y() && F().masterId > 0;
  }

  /** User id, "" when signed out. */
  public static String U() {
    UserCoreInfo u = F();
    return u == null || u.userId == null ? "" : u.userId;
  }

  /** Master id, 0 when not a master. */
  public static int N() {
    UserCoreInfo u = F();
    return u == null ? 0 : u.masterId;
  }

  /** Wallet balance, "0" when unknown. */
  public static String Q() {
    UserCoreInfo u = F();
    return u == null || TextUtils.isEmpty(u.remainder) ? "0" : u.remainder;
  }

  /** Referral (invite) code. */
  public static String K() {
    UserCoreInfo u = F();
    return u == null || u.inviteCode == null ? "" : u.inviteCode;
  }

  /** User name. */
  public static String V() {
    UserCoreInfo u = F();
    return u == null || u.userName == null ? "" : u.userName;
  }

  /** Avatar URL. */
  public static String C() {
    UserCoreInfo u = F();
    return u == null || u.avatar == null ? "" : u.avatar;
  }

  public static int I() {
    UserCoreInfo u = F();
    return u == null ? 0 : u.gender;
  }

  /** Country of the user (0 and 1 are India). */
  public static int G() {
    UserCoreInfo u = F();
    return u == null ? 0 : u.country;
  }

  /** Directory of the app's log files. */
  public static String M() {
    if (b == null) {
      b = new i_2();
    }
    return a;
  }

  // ---- links ----

  /** Link of a master's page while the master is live. */
  public static String L(String masterId) {
    return "guruji://live?master_id=" + Uri.encode(masterId == null ? "" : masterId);
  }

  /** Link to the video report orders, on the given tab. */
  public static Intent R(String tab) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse("guruji://video_report?tab=" + Uri.encode(tab)));
  }

  public static void X(Context context, Intent intent) {
    X(context, intent == null ? null : intent.getData());
  }

  public static void X(Context context, String link) {
    if (!TextUtils.isEmpty(link)) {
      X(context, Uri.parse(link.trim()));
    }
  }

  /**
   * Opens the screen a link names: master_id -> master page, post_id -> post, open_url or an
   * http(s) link -> web page, video_report -> video report orders, anything else -> main screen
   * with the host (or the path under "main") as its action. The screen reads the link itself.
   */
  public static void X(Context context, Uri uri) {
    if (context == null || uri == null) {
      return;
    }
    String host = uri.getHost() == null ? "" : uri.getHost();
    String scheme = uri.getScheme() == null ? "" : uri.getScheme();
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    String target;
    if (!TextUtils.isEmpty(query(uri, "master_id"))) {
      target = "com.ev.live.ui.detail.activity.MasterDetailActivity";
      intent.putExtra("detail_id_key", query(uri, "master_id"));
    } else if (!TextUtils.isEmpty(query(uri, "post_id"))) {
      target = "com.ev.live.ui.trend.activity.ShowPostActivity";
      intent.putExtra("post_id", query(uri, "post_id"));
    } else if (!TextUtils.isEmpty(query(uri, "open_url")) || scheme.startsWith("http")) {
      target = "com.ev.live.ui.dranonor.GrowWebViewActivity";
    } else if ("video_report".equals(host)) {
      target = "com.ev.live.ui.videoreport.activity.VideoReportOrderActivity";
    } else {
      target = MAIN;
      String action = host;
      if ("main".equals(host)) {
        action = uri.getPathSegments().isEmpty() ? "home" : uri.getPathSegments().get(0);
      }
      intent.putExtra("action", action);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
    intent.setClassName(context.getPackageName(), target);
    start(context, intent);
  }

  private static String query(Uri uri, String name) {
    try {
      return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
    } catch (Exception e) {
      return null;
    }
  }

  private static void start(Context context, Intent intent) {
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /** Opens the chat with a user. */
  public static void j(Context context, String userId, String nickname) {
    Intent intent = new Intent();
    intent.setClassName(context.getPackageName(), "com.ev.live.rtm.MessageActivity");
    intent.putExtra("targetName", userId);
    start(context, intent);
  }

  /** Plays a recorded video; order is the OrderDetail it belongs to, or null. */
  public static void k0(Activity activity, String videoUrl, boolean downloadFirst, Serializable order) {
    Intent intent = new Intent();
    intent.setClassName(activity.getPackageName(), "com.ev.live.ui.video.VideoPlayActivity");
    intent.putExtra("video_url", videoUrl);
    intent.putExtra("is_download_first", downloadFirst);
    if (order != null) {
      intent.putExtra("order_dto", order);
    }
    activity.startActivity(intent);
  }

  // ---- texts ----

  /** Milliseconds of a time given in seconds or milliseconds. */
  private static long millis(long time) {
    return time > 0 && time < 10000000000L ? time * 1000 : time;
  }

  private static String format(String pattern, long time) {
    return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis(time)));
  }

  /** Date of a time (seconds or milliseconds), with hours and minutes when withTime; "" for none. */
  public static String y(long time, boolean withTime) {
    if (time <= 0) {
      return "";
    }
    return format(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", time);
  }

  /** Day label of a time. */
  public static String z(long time) {
    return format("dd MMM", time);
  }

  /** Hour and minute of a time; an end time at midnight reads 24:00. */
  public static String A(long time, boolean end) {
    String text = format("HH:mm", time);
    return end && "00:00".equals(text) ? "24:00" : text;
  }

  /** Date key (yyyy-MM-dd) of today plus dayOffset days. */
  public static String P(int dayOffset) {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
    return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
  }

  /** A duration in milliseconds as m:ss, or h:mm:ss from one hour. */
  public static String m(long durationMillis) {
    long seconds = Math.max(0, durationMillis / 1000);
    long h = seconds / 3600;
    long min = seconds / 60 % 60;
    long s = seconds % 60;
    return h > 0 ? String.format(Locale.ENGLISH, "%d:%02d:%02d", h, min, s) : String.format(Locale.ENGLISH, "%02d:%02d", min, s);
  }

  /** A remaining time in milliseconds in whole minutes (rounded up), or seconds under a minute. */
  public static String n(long remainMillis) {
    long seconds = Math.max(0, (remainMillis + 999) / 1000);
    return seconds < 60 ? seconds + "s" : (seconds + 59) / 60 + " min";
  }

  /** A birth time ("HH:mm" or "HH:mm:ss") as "hh:mm AM"; other texts stay as they are. */
  public static String B(String birthTime) {
    if (TextUtils.isEmpty(birthTime)) {
      return "";
    }
    for (String pattern : new String[] {"HH:mm:ss", "HH:mm"}) {
      SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ENGLISH);
      in.setLenient(false);
      try {
        if (birthTime.trim().length() == pattern.length()) {
          return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(in.parse(birthTime.trim()));
        }
      } catch (ParseException ignored) {
      }
    }
    return birthTime;
  }

  /** How long ago a time (seconds or milliseconds) was, e.g. "5 minutes ago". */
  public static String J(long time) {
    return DateUtils.getRelativeTimeSpanString(millis(time), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
  }

  /** When an offline master is back: the time today, else the day and time. */
  public static String g0(Context context, long againOnlineTime) {
    long time = millis(againOnlineTime);
    String clock = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
    boolean today = format("yyyyMMdd", time).equals(format("yyyyMMdd", System.currentTimeMillis()));
    return "Online " + (today ? "at " : "on ") + format(today ? clock : "dd MMM " + clock, time);
  }

  /** A text cut to the 100 characters an analytics value may hold. */
  public static String T(String text) {
    if (text == null) {
      return "";
    }
    return text.length() > 100 ? text.substring(0, 100) : text;
  }

  /** The entries of a map as Bundle strings. */
  public static Bundle f0(Map<?, ?> map) {
    Bundle bundle = new Bundle();
    if (map != null) {
      for (Map.Entry<?, ?> e : map.entrySet()) {
        bundle.putString(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
      }
    }
    return bundle;
  }

  /** The app font of that name (res/font), else the matching system font. */
  public static synchronized Typeface H(String name) {
    Typeface typeface = fonts.get(name);
    if (typeface == null) {
      Context context = context();
      int id = context.getResources().getIdentifier(name, "font", context.getPackageName());
      if (id != 0) {
        typeface = ResourcesCompat.getFont(context, id);
      }
      if (typeface == null) {
        if ("font_bold".equals(name)) {
          typeface = Typeface.DEFAULT_BOLD;
        } else if ("font_medium".equals(name) || "font_semi_bold".equals(name)) {
          typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        } else {
          typeface = Typeface.DEFAULT;
        }
      }
      fonts.put(name, typeface);
    }
    return typeface;
  }

  // ---- small helpers merged in here ----

  public static boolean w(Object x, Object y) {
    return Objects.equals(x, y);
  }

  /** An int as four big-endian bytes. */
  public static byte[] m0(int value) {
    return ByteBuffer.allocate(4).putInt(value).array();
  }

  public static void s0(ExecutorService executor) {
    Objects.requireNonNull(executor);
  }

  /** A field of the object's class or a superclass, made accessible. */
  public static Field A0(Object instance, String name) {
    for (Class<?> k = instance.getClass(); k != null; k = k.getSuperclass()) {
      try {
        Field field = k.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException ignored) {
      }
    }
    throw new IllegalStateException("Field " + name + " not found in " + instance.getClass());
  }

  /** Calls a method of the object's class or a superclass with (type, value) argument pairs. */
  public static Object w0(Object instance, String name, Object... typesAndValues) {
    Class<?>[] types = new Class<?>[typesAndValues.length / 2];
    Object[] values = new Object[types.length];
    for (int i = 0; i < types.length; i++) {
      types[i] = (Class<?>) typesAndValues[2 * i];
      values[i] = typesAndValues[2 * i + 1];
    }
    for (Class<?> k = instance.getClass(); k != null; k = k.getSuperclass()) {
      try {
        Method method = k.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(instance, values);
      } catch (NoSuchMethodException ignored) {
      } catch (Exception e) {
        throw new IllegalStateException("Calling " + name + " failed", e);
      }
    }
    throw new IllegalStateException("Method " + name + " not found in " + instance.getClass());
  }

  public static void z0(ByteBuffer buffer) {
    if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
      throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
    }
  }

  /**
   * The ZIP End of Central Directory record of a file whose comment is at most maxCommentSize
   * bytes, with its offset in the file; null when there is none.
   */
  public static Pair<ByteBuffer, Long> x0(RandomAccessFile file, int maxCommentSize) throws IOException {
    long fileSize = file.length();
    if (fileSize < 22) {
      return null;
    }
    int commentRoom = (int) Math.min(maxCommentSize, fileSize - 22);
    ByteBuffer buf = ByteBuffer.allocate(22 + commentRoom).order(ByteOrder.LITTLE_ENDIAN);
    long bufOffset = fileSize - buf.capacity();
    file.seek(bufOffset);
    file.readFully(buf.array(), buf.arrayOffset(), buf.capacity());
    for (int comment = 0; comment <= commentRoom; comment++) {
      int pos = buf.capacity() - 22 - comment;
      if (buf.getInt(pos) == 0x06054b50 && (buf.getShort(pos + 20) & 0xffff) == comment) {
        buf.position(pos);
        ByteBuffer eocd = buf.slice().order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocd, bufOffset + pos);
      }
    }
    return null;
  }

  /** An AES/GCM cipher (128-bit tag) from BouncyCastle. */
  @SuppressWarnings("deprecation")
  public static GCMBlockCipher s(SecretKey key, boolean encrypt, byte[] iv, byte[] aad) {
    GCMBlockCipher cipher = new GCMBlockCipher(new AESEngine());
    cipher.init(encrypt, new AEADParameters(new KeyParameter(key.getEncoded()), 128, iv, aad));
    return cipher;
  }
}
