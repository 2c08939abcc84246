package com.bumptech.glide.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import javax.crypto.SecretKey;

import api.model.BaseDto;
import app.util2.BackgroundExecutor;
import user.info.UserCoreInfo;

/**
 * The signed-in account (kept in SharedPreferences "user_session") and small helpers around it:
 * its fields (isLoggedIn, isMasterMode, getUserId, getMasterId, getBalance, getUserName, getInviteCode,
 * getAvatar, getGender, getCountry), getUserInfo/saveUserInfo read and save the account; openScheme
 * opens a deep link (guruji://HOST/...?k=v) in the Activity that its host names; date and time formatting.
 */
public class SessionHelper {

  private static final String PKG = "com.ev.live.";

  private static final String PREFS = "user_session";

  private static final String KEY_USER = "user_core_info";

  /** Directory of the debug log, ending with a separator. */
  public static String logDirectory;

  public static SessionHelper instance;

  /** Locally deleted comments by moment id, read once from the saved cache (ObserverDispatcher). */
  public static HashMap deletedCommentCache;

  private static UserCoreInfo user;

  private static boolean loaded;

  public SessionHelper() {
    logDirectory = logDir();
  }

  private static SharedPreferences prefs() {
    return BackgroundExecutor.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  /** The saved account, or null when nobody is signed in. */
  public static synchronized UserCoreInfo getUserInfo() {
    if (!loaded && BackgroundExecutor.appContext != null) {
      String json = prefs().getString(KEY_USER, null);
      user = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserCoreInfo.class);
      loaded = true;
    }
    return user;
  }

  /** Saves the account (null signs out). */
  public static synchronized void saveUserInfo(UserCoreInfo info) {
    user = info;
    loaded = true;
    if (BackgroundExecutor.appContext != null) {
      prefs().edit().putString(KEY_USER, info == null ? "" : new Gson().toJson(info)).apply();
    }
  }

  public static boolean isLoggedIn() {
    UserCoreInfo info = getUserInfo();
    return info != null && !TextUtils.isEmpty(info.userId) && !"0".equals(info.userId);
  }

  public static boolean isMasterMode() {
    UserCoreInfo info = getUserInfo();
    return isLoggedIn() && info.masterId > 0;
  }

  public static String getUserId() {
    UserCoreInfo info = getUserInfo();
    return info == null || info.userId == null ? "" : info.userId;
  }

  public static int getMasterId() {
    UserCoreInfo info = getUserInfo();
    return info == null ? 0 : info.masterId;
  }

  public static String getBalance() {
    UserCoreInfo info = getUserInfo();
    return info == null || TextUtils.isEmpty(info.remainder) ? "0" : info.remainder;
  }

  public static String getUserName() {
    UserCoreInfo info = getUserInfo();
    if (info == null) {
      return "";
    }
    return !TextUtils.isEmpty(info.userName) ? info.userName : (info.nickname == null ? "" : info.nickname);
  }

  public static String getInviteCode() {
    UserCoreInfo info = getUserInfo();
    return info == null || info.inviteCode == null ? "" : info.inviteCode;
  }

  public static String getAvatar() {
    UserCoreInfo info = getUserInfo();
    return info == null || info.avatar == null ? "" : info.avatar;
  }

  public static int getGender() {
    UserCoreInfo info = getUserInfo();
    return info == null ? 0 : info.gender;
  }

  public static int getCountry() {
    UserCoreInfo info = getUserInfo();
    return info == null ? 0 : info.country;
  }

  /** The debug log file that LogUtils writes, which the settings' "send log" zips. */
  public static String logFilePath() {
    return logDir() + "live_log_5.txt";
  }

  /** Directory of the debug log, ending with a separator. */
  public static String logDir() {
    Context context = BackgroundExecutor.appContext;
    File dir = context == null ? new File(System.getProperty("java.io.tmpdir"), "log")
        : new File(context.getFilesDir(), "log");
    return dir.getAbsolutePath() + File.separator;
  }

  // ---- deep links ----

  public static String masterDetailLink(String masterId) {
    return "guruji://master_detail?master_id=" + masterId;
  }

  /** The video report orders, on tab 1 or 2. */
  public static Intent videoReportIntent(String tab) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse("guruji://video_report?tab=" + tab));
  }

  public static void openScheme(Context context, Intent intent) {
    if (context == null || intent == null) {
      return;
    }
    if (intent.getComponent() == null && intent.getData() != null) {
      openScheme(context, intent.getData().toString());
      return;
    }
    start(context, intent);
  }

  /** Opens the Activity that the link's host names; web links open in the app's web page. */
  public static void openScheme(Context context, String link) {
    if (context == null || TextUtils.isEmpty(link)) {
      return;
    }
    Uri uri = Uri.parse(link.trim());
    String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
    String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT).replace("_", "");
    String target;
    if (scheme.startsWith("http")) {
      target = "ui.dranonor.GrowWebViewActivity";
    } else {
      switch (host) {
        case "masterdetail":
        case "master":
          target = "ui.detail.activity.MasterDetailActivity";
          break;
        case "post":
          target = "ui.trend.activity.ShowPostActivity";
          break;
        case "writerqa":
          target = "ui.trend.activity.WriterQAActivity";
          break;
        case "plusbuy":
          target = "ui.vip.PlusBuyActivity";
          break;
        case "vip":
        case "plus":
          target = "ui.vip.VIPCenterActivity";
          break;
        case "web":
          target = "ui.dranonor.GrowWebViewActivity";
          break;
        case "order":
          target = "ui.order.OrderListActivity";
          break;
        case "videoreport":
          target = "ui.videoreport.activity.VideoReportOrderActivity";
          break;
        case "playback":
          target = "ui.playback.LivePlaybackActivity";
          break;
        case "horoscope":
          target = "ui.horoscope.HoroscopeActivity";
          break;
        case "coupon":
          target = "ui.coupon.CouponActivity";
          break;
        case "filter":
          target = "ui.filter.FilterListActivity";
          break;
        case "payment":
          target = "payment.PaymentActivity";
          break;
        case "triage":
          target = "ui.triage.TriageActivity";
          break;
        case "masterask":
          target = "master.ask.activity.MasterAskActivity";
          break;
        default:
          // other hosts (main, live, explore, ...): a shared master, post or page, else the main screen
          if (!TextUtils.isEmpty(query(uri, "master_id"))) {
            target = "ui.detail.activity.MasterDetailActivity";
          } else if (!TextUtils.isEmpty(query(uri, "post_id"))) {
            target = "ui.trend.activity.ShowPostActivity";
          } else if (!TextUtils.isEmpty(query(uri, "open_url"))) {
            target = "ui.dranonor.GrowWebViewActivity";
          } else {
            target = "ui.main.MainActivity";
          }
      }
    }
    Intent intent = new Intent().setClassName(context, PKG + target);
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(uri);
    if (target.endsWith("MainActivity")) {
      // the tab to open: guruji://main/explore -> "explore", guruji://live -> "live"
      intent.putExtra("action", "main".equals(host) && !uri.getPathSegments().isEmpty() ? uri.getPathSegments().get(0) : host);
    }
    start(context, intent);
  }

  private static String query(Uri uri, String name) {
    return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
  }

  private static void start(Context context, Intent intent) {
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /** Opens the chat with a user. */
  public static void startChat(Context context, String userId, String name) {
    Intent intent = new Intent().setClassName(context, PKG + "rtm.MessageActivity");
    intent.putExtra("targetName", userId);
    intent.putExtra("targetNickName", name);
    start(context, intent);
  }

  /** Plays a report video, with the order it belongs to. */
  public static void playReportVideo(Activity activity, String url, boolean downloadFirst, BaseDto order) {
    Intent intent = new Intent().setClassName(activity, PKG + "ui.video.VideoPlayActivity");
    intent.putExtra("video_url", url);
    intent.putExtra("is_download_first", downloadFirst);
    if (order != null) {
      intent.putExtra("order_dto", order);
    }
    activity.startActivity(intent);
  }

  // ---- analytics ----

  /** An analytics parameter value: at most 100 characters. */
  public static String trimForAnalytics(String text) {
    if (text == null) {
      return "";
    }
    return text.length() > 100 ? text.substring(0, 100) : text;
  }

  public static Bundle toBundle(Map<?, ?> map) {
    Bundle bundle = new Bundle();
    if (map != null) {
      for (Map.Entry<?, ?> e : map.entrySet()) {
        bundle.putString(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
      }
    }
    return bundle;
  }

  // ---- fonts ----

  private static final HashMap<String, Typeface> FONTS = new HashMap<>();

  /** A font from assets/fonts/NAME.ttf; the system font when it is missing. */
  public static synchronized Typeface getFont(String name) {
    Typeface typeface = FONTS.get(name);
    if (typeface == null) {
      try {
        typeface = Typeface.createFromAsset(BackgroundExecutor.appContext.getAssets(), "fonts/" + name + ".ttf");
      } catch (RuntimeException e) {
        typeface = name != null && name.contains("bold") ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
      }
      FONTS.put(name, typeface);
    }
    return typeface;
  }

  // ---- time ----

  /** Milliseconds; a value below 10^11 is taken as seconds. */
  private static long millis(long time) {
    return time < 100000000000L ? time * 1000L : time;
  }

  private static String format(String pattern, long time) {
    return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis(time)));
  }

  /** "dd/MM/yyyy HH:mm" with the time, "dd/MM/yyyy" without (the day ScheduleBuilder parses); "" for no time (0). */
  public static String formatDate(long time, boolean withTime) {
    if (time <= 0) {
      return "";
    }
    return format(withTime ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy", time);
  }

  /** A schedule slot's time: "hh:mm", with " a" (AM/PM) for the end of a range. */
  public static String formatSlotTime(long time, boolean end) {
    return format(end ? "hh:mm a" : "hh:mm", time);
  }

  /** A schedule day: "dd MMM yyyy". */
  public static String formatDay(long time) {
    return format("dd MMM yyyy", time);
  }

  /** A post's time: just now, minutes or hours ago, then the date. */
  public static String formatPostTime(long time) {
    long diff = System.currentTimeMillis() - millis(time);
    if (diff < 60000L) {
      return "just now";
    }
    if (diff < 3600000L) {
      return (diff / 60000L) + " min ago";
    }
    if (diff < 86400000L) {
      return (diff / 3600000L) + " h ago";
    }
    return format("dd MMM yyyy", time);
  }

  /** A birth time "HH:mm[:ss]" shown as "hh:mm a"; other text as it is. */
  public static String formatBirthTime(String birthTime) {
    if (TextUtils.isEmpty(birthTime)) {
      return "";
    }
    String[] parts = birthTime.split(":");
    try {
      int hour = Integer.parseInt(parts[0].trim());
      int minute = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
      return String.format(Locale.ENGLISH, "%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minute, hour < 12 ? "AM" : "PM");
    } catch (NumberFormatException e) {
      return birthTime;
    }
  }

  /** When an offline master is back: the time today, else day and time. */
  public static String formatBackOnlineTime(Context context, long againOnlineTime) {
    if (againOnlineTime <= 0) {
      return "";
    }
    return formatDay(againOnlineTime).equals(formatDay(System.currentTimeMillis())) ? format("hh:mm a", againOnlineTime)
        : format("dd MMM hh:mm a", againOnlineTime);
  }

  /** Milliseconds as "mm:ss" ("H:mm:ss" from an hour). */
  public static String formatDuration(long time) {
    long seconds = Math.max(0L, time / 1000L);
    if (seconds >= 3600L) {
      return String.format(Locale.ENGLISH, "%d:%02d:%02d", seconds / 3600L, seconds / 60L % 60L, seconds % 60L);
    }
    return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60L, seconds % 60L);
  }

  public static String formatTimeLeft(long time) {
    return formatDuration(time);
  }

  /** The day key "yyyy-MM-dd" of today plus offset days. */
  public static String dayKey(int offset) {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DAY_OF_YEAR, offset);
    return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
  }

  // ---- small helpers for the Kotlin utilities ----

  public static boolean areEqual(Object a, Object b) {
    return Objects.equals(a, b);
  }

  /** The int as four bytes, big-endian. */
  public static byte[] toBigEndianBytes(int value) {
    return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
  }

  /** AES/GCM with a 128-bit tag from BouncyCastle. */
  @SuppressWarnings("deprecation")
  public static GCMBlockCipher newAesGcmCipher(SecretKey key, boolean forEncryption, byte[] iv, byte[] aad) {
    GCMBlockCipher cipher = new GCMBlockCipher(new AESEngine());
    cipher.init(forEncryption, new AEADParameters(new KeyParameter(key.getEncoded()), 128, iv, aad));
    return cipher;
  }

  public static void requireExecutor(ExecutorService executor) {
    Objects.requireNonNull(executor);
  }

  public static void checkLittleEndian(ByteBuffer buffer) {
    if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
      throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
    }
  }

  /**
   * The ZIP End of Central Directory record of a file whose comment is at most maxCommentSize
   * bytes, with its offset in the file; null when there is none.
   */
  public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile file, int maxCommentSize) throws IOException {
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
        return Pair.create(buf.slice().order(ByteOrder.LITTLE_ENDIAN), bufOffset + pos);
      }
    }
    return null;
  }

  /** The field named name on instance's class or a superclass, made accessible. */
  public static Field findField(Object instance, String name) {
    for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException ignored) {
      }
    }
    throw new IllegalStateException("Field " + name + " not found in " + instance.getClass());
  }

  /** Calls the method named name with (type, value) pairs as its parameters. */
  public static Object invokeMethod(Object instance, String name, Object... typesAndValues) throws Exception {
    Class<?>[] types = new Class<?>[typesAndValues.length / 2];
    Object[] values = new Object[types.length];
    for (int i = 0; i < types.length; i++) {
      types[i] = (Class<?>) typesAndValues[2 * i];
      values[i] = typesAndValues[2 * i + 1];
    }
    for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Method method = c.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(instance, values);
      } catch (NoSuchMethodException ignored) {
      }
    }
    throw new NoSuchMethodException("Method " + name + " not found in " + instance.getClass());
  }
}
