package com.ev.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import api.model.BaseDto;
import api.model.HomePageData;
import api.model.MasterProfile;
import app.guidance.GuidanceFragment;
import app.home.live.LiveCardViewHolder;
import app.live.dialog2.LiveMicFragment;
import app.login3.PostCodeCallback;
import app.login3.PostResultCallback;
import app.login4.PhoneLoginRequester;
import app.history.HomeFragment;
import app.master.home2.MasterHomeFragment;
import app.model2.ItemDataHolder;
import app.prefs.HomePrefs;
import app.user.events.UserCenterFragment;
import app.util.CommonUtils;
import app.util.MapUtil;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util5.ApiClient;
import app.util5.LogoutHelper;
import app.util5.ThemeManager;
import appcontext.AppContextHolder;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.community.gift.GiftAnimView;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.utils.InitialManager;
import com.ev.live.widget.TitleLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import cymetec.ConsultantInfo;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import livetab.LiveTabFragment;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import options.DefaultOptions;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.BackendServer;
import stubs.backend.Db;
import user.info.UserCoreInfo;

/** Tests that run the app's code against the backend stand-in, started on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
  /** Screens a test opened; closed after it. */
  protected static final List<ActivityController<?>> OPENED = new ArrayList<>();

  private static final OkHttpClient HTTP = new OkHttpClient();

  protected static BackendServer server;

  @BeforeClass
  public static void startBackend() {
    server = BackendServer.start(0);
    System.setProperty("ev.fcm.send", server.baseUrl() + "/fcm/send");
    System.setProperty("ev.s3.endpoint", server.baseUrl());
    System.setProperty("ev.astro.base", server.baseUrl() + "/astroapi/v1/");
  }

  @AfterClass
  public static void stopBackend() {
    server.stop();
  }

  @Before
  public void pointAppAtBackend() {
    BackgroundExecutor.appContext = RuntimeEnvironment.getApplication();
    ApiClient.setBaseUrl(server.baseUrl());
    // The app's statics outlive one test: each test starts signed out, with no recent tap and no user centre loaded,
    // in a process that is not the app's first open, not a tester and with the settings' hidden switch unread.
    SessionHelper.saveUserInfo(null);
    BackgroundExecutor.isFirstOpen = false;
    AppUtils.lastClickTime = 0;
    AppContextHolder.homePageData = null;
    InitialManager.testMode = 0;
    DefaultOptions.eggState = -1;
    DefaultOptions.versionClickCount = 0;
  }

  /** Closes the dialogs and screens a test left open, so no window outlives it, and leaves no master's night mode. */
  @After
  public void closeScreens() {
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.isShowing()) d.dismiss();
    }
    for (ActivityController<?> c : OPENED) {
      try {
        c.pause().stop().destroy();
      } catch (RuntimeException ignored) {
        // already finished by the app
      }
    }
    OPENED.clear();
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Sets the screen up; it is closed after the test. */
  protected static <T extends Activity> T open(Class<T> type, Intent intent) {
    ActivityController<T> c = Robolectric.buildActivity(type, intent);
    OPENED.add(c);
    return c.setup().get();
  }

  /** Opens the screen with the intent its launcher, called from a plain screen, starts for a result. */
  protected static <T extends Activity> T openFor(Class<T> type, Consumer<Activity> launcher) throws InterruptedException {
    Activity host = open(Activity.class, null);
    launcher.accept(host);
    T screen = open(type, shadowOf(host).getNextStartedActivityForResult().intent);
    idle(12);
    return screen;
  }

  /** A user's tap, well apart from any earlier one (the app drops taps within 500 ms of the last). */
  protected static void tap(View view) {
    AppUtils.lastClickTime = 0;
    view.performClick();
  }

  /** Runs the main looper until the live data holds a value (callbacks post to the main thread). */
  protected static <T> T await(LiveData<T> data) throws InterruptedException {
    for (int i = 0; i < 200 && data.getValue() == null; i++) pump(25);
    return data.getValue();
  }

  /** Runs the main looper while the stand-in answers, until the condition holds. */
  protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 120 && !done.getAsBoolean(); i++) pump(25);
  }

  /** Runs the main looper for a moment, letting OkHttp threads answer in between. */
  protected static void idle() throws InterruptedException {
    idle(4);
  }

  protected static void idle(int times) throws InterruptedException {
    for (int i = 0; i < times; i++) pump(50);
  }

  /** Lets OkHttp threads answer for 25 ms, then runs the main looper the given time on. */
  protected static void pump(long millis) throws InterruptedException {
    Thread.sleep(25);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Lets the given seconds pass, one by one, on the phones' clocks and on the server time the app counts by. */
  protected static void secondsPass(int seconds) throws InterruptedException {
    for (int i = 0; i < seconds; i++) {
      CommonUtils.serverTimeOffset += 1000;
      pump(1000);
    }
  }

  /** Measures and lays the screen out at a 360x780 dp phone, then idles so its lists bind their rows. */
  protected static void layOutAtPhoneSize(Activity screen) throws InterruptedException {
    layOutAtPhoneSize(screen.getWindow().getDecorView());
    idle();
  }

  /** Measures and lays the window's view out at a 360x780 dp phone, in the test's density. */
  protected static void layOutAtPhoneSize(View decor) {
    float dp = decor.getResources().getDisplayMetrics().density;
    int width = Math.round(360 * dp), height = Math.round(780 * dp);
    decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    decor.layout(0, 0, width, height);
  }

  /**
   * After layOutAtPhoneSize: each view (by id, under root) is shownOnScreen, and whole: clipped by none of its parents.
   * The live, call, record and post screen tests run it on a 3x phone (qualifiers "w360dp-h780dp-xxhdpi"), where text
   * measures as on the phone.
   */
  protected static void assertOnPhoneScreen(View root, int... ids) {
    for (int id : ids) {
      assertOnPhoneScreen(root.getResources().getResourceEntryName(id), root.findViewById(id));
    }
  }

  /** After layOutAtPhoneSize: the view (named so in the message) is shownOnScreen, and clipped by none of its parents. */
  protected static void assertOnPhoneScreen(String name, View view) {
    Rect whole = inWindow(view);
    Rect seen = new Rect(whole);
    for (View v = view; v.getParent() instanceof View; ) {
      v = (View) v.getParent();
      seen.intersect(inWindow(v));
    }
    assertTrue(name + " shows whole on the screen: " + whole + ", seen " + seen, shownOnScreen(view) && seen.equals(whole));
  }

  /** Draws the view once, as a frame would (which ends a tab's or a page's slide); returns what it drew. */
  protected static Bitmap drawFrame(View view) {
    Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(drawn));
    return drawn;
  }

  /**
   * After layOutAtPhoneSize, with native graphics (text measured as drawn): the strip draws no underline of its own, only
   * the chosen tab shows its own mark (tab_item_indicator), in sight, and each label (tab_item_text) reads whole on one line.
   */
  protected static void assertTabsMarked(TabLayout tabs) {
    drawFrame(tabs);
    assertEquals("the strip draws no underline of its own", 0, tabs.getTabSelectedIndicator().getBounds().height());
    for (int i = 0; i < tabs.getTabCount(); i++) {
      View tab = tabs.getTabAt(i).getCustomView(), mark = tab.findViewById(R.id.tab_item_indicator);
      TextView label = tab.findViewById(R.id.tab_item_text);
      assertTrue(label.getText() + " on one line", label.getLineCount() == 1 && Layout.getDesiredWidth(label.getText(), label.getPaint()) <= label.getWidth());
      assertOnPhoneScreen(label.getText().toString(), label);
      assertEquals(label.getText() + " marked", i == tabs.getSelectedTabPosition(), mark.isShown());
      if (mark.isShown()) assertOnPhoneScreen(label.getText() + "'s mark", mark);
    }
  }

  private static Rect inWindow(View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
  }

  /** A master's page as the user opens it: her row on the home list scrolled to the top and tapped, her profile loaded. */
  protected static MasterDetailActivity mastersPageFromHome(MainActivity main, String name) throws InterruptedException {
    HomeFragment home = (HomeFragment) main.pagerAdapter.getFragment(0);
    int[] row = {-1};
    idleUntil(() -> {
      List<?> items = home.masterListFragment == null || home.masterListFragment.adapter == null ? null : home.masterListFragment.adapter.items;
      for (int i = 0; items != null && i < items.size(); i++) {
        if (items.get(i) instanceof ConsultantInfo && name.equals(((ConsultantInfo) items.get(i)).name)) row[0] = i + 1; // below the refresh header
      }
      return row[0] > 0;
    });
    RecyclerView masters = home.masterListFragment.recyclerView;
    ((LinearLayoutManager) masters.getLayoutManager()).scrollToPositionWithOffset(row[0], 0);
    layOutAtWindowSize(main);
    tap(masters.findViewHolderForAdapterPosition(row[0]).itemView.findViewById(R.id.item_rooter));
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(MasterDetailActivity.class.getName(), next.getComponent().getClassName());
    MasterDetailActivity detail = open(MasterDetailActivity.class, next);
    idleUntil(() -> detail.masterInfo != null);
    return detail;
  }

  /** Lays the screen out at its window's size (the test's phone), then idles so its lists bind their rows. */
  protected static void layOutAtWindowSize(Activity screen) throws InterruptedException {
    layOutAtWindowSize(screen.getWindow().getDecorView());
    idle();
  }

  /** Measures and lays the window's view out at its window's size (the test's phone). */
  protected static void layOutAtWindowSize(View decor) {
    DisplayMetrics phone = decor.getResources().getDisplayMetrics();
    decor.measure(View.MeasureSpec.makeMeasureSpec(phone.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(phone.heightPixels, View.MeasureSpec.EXACTLY));
    decor.layout(0, 0, phone.widthPixels, phone.heightPixels);
  }

  /** The view is shown with a size (a text view high enough for its text), at least in part inside its laid-out window. */
  protected static boolean shownOnScreen(View view) {
    int least = 1;
    if (view instanceof TextView && ((TextView) view).getLayout() != null) {
      TextView text = (TextView) view;
      least = text.getCompoundPaddingTop() + text.getLayout().getHeight() + text.getCompoundPaddingBottom();
    }
    return view.isShown() && view.getWidth() > 0 && view.getHeight() >= least && view.getGlobalVisibleRect(new Rect());
  }

  /** Scrolls the view's scrolling parents at once, as the user's swipe would, until the view is in sight. */
  protected static void scrollTo(View view) {
    view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
  }

  /** At phone size, the view shows whole on the screen (scrolled to, as the user would), above the other view. */
  protected static void assertAbove(View view, View below) throws InterruptedException {
    layOutAtPhoneSize(view.getRootView());
    idle();
    scrollTo(view);
    assertOnPhoneScreen(view.getResources().getResourceEntryName(view.getId()), view);
    int[] at = new int[2], belowAt = new int[2];
    view.getLocationInWindow(at);
    below.getLocationInWindow(belowAt);
    assertTrue(view.getResources().getResourceEntryName(view.getId()) + " above " + below, at[1] + view.getHeight() <= belowAt[1]);
  }

  /**
   * After layOutAtPhoneSize: the title bar is one row, no higher than 64 dp, the back icon at its start and the right
   * icon (where shown) at its end, each beside the title, and the line under the bar.
   */
  protected static void assertTitleBarOneRow(TitleLayout title) {
    Rect bar = inWindow(title.titleContainer), name = inWindow(title.titleText);
    float dp = title.getResources().getDisplayMetrics().density;
    assertTrue("the title bar " + bar + " is one row holding the title " + name, bar.height() <= 64 * dp && bar.contains(name));
    Rect back = inWindow(title.backIcon), right = inWindow(title.rightIcon);
    assertTrue("back " + back + " at the bar's start beside the title", !title.backIcon.isShown() || bar.contains(back)
        && back.left - bar.left <= 16 * dp && back.right <= name.centerX() && back.top < name.bottom && name.top < back.bottom);
    assertTrue("the right icon " + right + " at the bar's end beside the title", !title.rightIcon.isShown() || bar.contains(right)
        && bar.right - right.right <= 16 * dp && right.left >= name.centerX() && right.top < name.bottom && name.top < right.bottom);
    assertTrue("the line under the bar", !title.lineView.isShown() || inWindow(title.lineView).top >= bar.bottom);
  }

  /** Two gift lines showing at once, at phone size: the upper stands above the lower, each giver and gift whole. */
  protected static void assertGiftLinesStacked(GiftAnimView upper, GiftAnimView lower) throws InterruptedException {
    assertTrue(upper.isAnimating && lower.isAnimating);
    assertAbove(upper, lower);
    for (GiftAnimView line : new GiftAnimView[] {upper, lower}) {
      assertOnPhoneScreen(line.giftName.getText() + "'s giver", line.userName);
      assertOnPhoneScreen(line.giftName.getText() + "", line.giftName);
    }
  }

  /** Pulls the list down from its top, as the user's finger does to load it again. */
  protected static void pullDown(View list) {
    long t = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
    for (int y = 100; y <= 900; y += 400) {
      list.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, 100, y, 0));
    }
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 900, 0));
  }

  /** Taps the chat field, types the line into the input sheet it opens ("edit_dialog" among sheets) and sends it. */
  protected static void say(View field, FragmentManager sheets, String line) throws InterruptedException {
    field.performClick();
    pump(150);
    Dialog sheet = ((DialogFragment) sheets.findFragmentByTag("edit_dialog")).getDialog();
    ((TextView) sheet.findViewById(R.id.comment_edit_text)).setText(line);
    sheet.findViewById(R.id.input_text_send_fl).performClick();
    pump(100);
  }

  /** After layOutAtPhoneSize: the chat list's last rows, oldest first, each shown whole on the screen. */
  protected static List<View> lastLinesOnScreen(RecyclerView lines, int count) {
    List<View> rows = new ArrayList<>();
    int last = lines.getAdapter().getItemCount() - 1;
    for (int p = last - count + 1; p <= last; p++) {
      View line = lines.getLayoutManager().findViewByPosition(p);
      assertOnPhoneScreen("chat line " + p, line);
      rows.add(line);
    }
    return rows;
  }

  /** In the window drawn as a frame (drawFrame), the text reads (contrast at least 3) on the opaque ground drawn at its corner. */
  protected static boolean readsIn(Bitmap drawn, TextView text) {
    int[] at = new int[2];
    text.getLocationInWindow(at);
    int ground = drawn.getPixel(at[0], at[1]);
    return Color.alpha(ground) == 255 && ColorUtils.calculateContrast(text.getCurrentTextColor(), ground) >= 3;
  }

  /** The text reads (contrast at least 3) on the one-colour placeholder image that is the background of behind. */
  protected static boolean readsOn(TextView text, View behind) {
    int colour = ((BitmapDrawable) behind.getBackground()).getBitmap().getPixel(0, 0);
    return ColorUtils.calculateContrast(text.getCurrentTextColor(), colour) >= 3;
  }

  /**
   * After layOutAtPhoneSize of the dialog's window, with native graphics: the window, drawn on its own, is opaque under
   * each word it shows, and each word with no ground of its own reads (contrast 4.5 or more) on the one its box shows most.
   */
  protected static void assertWordsOnOwnGround(Dialog dialog) {
    ViewGroup window = (ViewGroup) dialog.getWindow().getDecorView();
    assertWordsOn(drawFrame(window), window, window);
  }

  /**
   * A shown ConfirmDialog, laid out by its floating window (as wide as its words need, up to the phone), with native
   * graphics: the question shows all its lines above the shown buttons, the divider between them when both show, the
   * text field only where asked, the window is wider than its close button and each word reads on its ground.
   */
  protected static void assertConfirmReadsWhole(Dialog confirm, boolean withField) throws InterruptedException {
    idle();
    TextView question = confirm.findViewById(R.id.works_confirm_text);
    View negative = confirm.findViewById(R.id.negative_btn), positive = confirm.findViewById(R.id.positive_btn);
    assertTrue(question.getText() + " shows all its lines: " + inWindow(question) + ", lines " + question.getLineCount(),
        shownOnScreen(question) && question.getLayout().getEllipsisCount(question.getLineCount() - 1) == 0);
    for (View button : new View[] {negative, positive}) {
      assertTrue(question.getText() + " above " + ((TextView) button).getText(), !button.isShown()
          || shownOnScreen(button) && inWindow(question).bottom <= inWindow(button).top);
    }
    View divider = confirm.findViewById(R.id.center_line);
    Rect line = inWindow(divider), n = inWindow(negative), p = inWindow(positive);
    assertTrue("the divider stands between the buttons", !divider.isShown()
        || Math.min(n.right, p.right) <= line.left && line.right <= Math.max(n.left, p.left));
    assertEquals("the text field shows only where asked", withField, shownOnScreen(confirm.findViewById(R.id.works_confirm_et)));
    View window = confirm.getWindow().getDecorView();
    assertTrue("the window is wider than its close button", window.getWidth() > confirm.findViewById(R.id.confirm_close).getWidth());
    assertWordsOnOwnGround(confirm);
  }

  private static void assertWordsOn(Bitmap drawn, ViewGroup window, View view) {
    Rect box = new Rect(0, 0, view.getWidth(), view.getHeight());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertWordsOn(drawn, window, ((ViewGroup) view).getChildAt(i));
    } else if (view instanceof TextView && ((TextView) view).length() > 0 && view.isShown()) {
      window.offsetDescendantRectToMyCoords(view, box);
      if (!box.intersect(0, 0, drawn.getWidth(), drawn.getHeight())) return;
      int[] pixels = new int[box.width() * box.height()];
      drawn.getPixels(pixels, 0, box.width(), box.left, box.top, box.width(), box.height());
      Map<Integer, Integer> seen = new HashMap<>();
      for (int p : pixels) seen.merge(p, 1, Integer::sum);
      int ground = Collections.max(seen.entrySet(), Map.Entry.comparingByValue()).getKey();
      CharSequence word = ((TextView) view).getText();
      assertTrue(word + " stands on an opaque ground", seen.keySet().stream().allMatch(p -> Color.alpha(p) == 255));
      assertTrue(word + " reads on the ground " + Integer.toHexString(ground), view.getBackground() != null
          || ColorUtils.calculateContrast(((TextView) view).getCurrentTextColor(), ground) >= 4.5);
    }
  }

  /** The first fragment of the type among these and, depth first, their added children (null if none). */
  protected static <T extends Fragment> T findFragment(List<Fragment> fragments, Class<T> type) {
    for (Fragment f : fragments) {
      if (type.isInstance(f)) {
        return type.cast(f);
      }
      T inner = f.isAdded() ? findFragment(f.getChildFragmentManager().getFragments(), type) : null;
      if (inner != null) {
        return inner;
      }
    }
    return null;
  }

  /** Taps the main screen's Me tab and returns its user centre once it holds what the test needs (null if it never does). */
  protected static UserCenterFragment meTab(MainActivity main, Predicate<UserCenterFragment> ready) throws InterruptedException {
    main.findViewById(R.id.home_tab_user).performClick();
    UserCenterFragment[] me = new UserCenterFragment[1];
    idleUntil(() -> {
      for (Fragment f : main.getSupportFragmentManager().getFragments()) {
        if (f instanceof UserCenterFragment && ready.test((UserCenterFragment) f)) {
          me[0] = (UserCenterFragment) f;
        }
      }
      return me[0] != null;
    });
    return me[0];
  }

  /** A chat the user had with the master, finished after four minutes on the stand-in. */
  protected static String finishedChat(String userId, String masterId) throws Exception {
    String id = post("/Messagechat/message_chat_create_order", "user_id", userId, "master_id", masterId)
        .getString("ev_call_order_id");
    post("/Messagechat/message_chat_connect_success", "ev_call_order_id", id);
    post("/messagechat/message_chat_hang_up", "ev_call_order_id", id, "end_talk_time", "4");
    return id;
  }

  /**
   * Asha's own phone, as at its launch, mic and camera granted and in no queue: she enters the live from the home screen's
   * Live tab; returns her room once it has joined the live's channel.
   */
  protected static LiveMicFragment ashaEntersTheLive() throws Exception {
    signInAs("1", 0, "Asha");
    nightModeAsAtLaunch();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
    AppContextHolder.queueStatus = 3; // in no queue, as the home screen's queue check leaves it
    LiveMicFragment mic = enterRoom(open(MainActivity.class, null));
    idleUntil(() -> mic.rtmHelper.channel != null);
    return mic;
  }

  /** From the home screen's Live tab, taps the master's live row; returns the room once it knows its master. */
  protected static LiveMicFragment enterRoom(MainActivity main) throws Exception {
    LiveTabFragment tab = liveTab(main);
    View liveRow = null;
    for (int i = 0; i < tab.recyclerView.getChildCount(); i++) {
      View row = tab.recyclerView.getChildAt(i);
      if (tab.recyclerView.getChildViewHolder(row) instanceof LiveCardViewHolder) liveRow = row;
    }
    assertNotNull("the master on air is a live row", liveRow);
    tap(liveRow);
    RealListActivity activity = open(RealListActivity.class, shadowOf(main).getNextStartedActivity());
    idleUntil(() -> activity.currentLive != null);
    LiveMicFragment mic = (LiveMicFragment) activity.adapter.findFragmentAt(0);
    idleUntil(() -> mic.liveViewModel.helper.masterUserId != 0);
    return mic;
  }

  /** Taps the main screen's live tab, turns to its list of lives and returns it once it lists some, laid out at phone size. */
  protected static LiveTabFragment liveTab(MainActivity main) throws Exception {
    main.findViewById(R.id.home_tab_live).performClick();
    pump(100);
    GuidanceFragment guidance = findFragment(main.getSupportFragmentManager().getFragments(), GuidanceFragment.class);
    guidance.viewPager.setCurrentItem(1);
    LiveTabFragment tab = (LiveTabFragment) guidance.pagerAdapter.getFragmentAt(1);
    idleUntil(() -> tab.adapter.items != null && !tab.adapter.items.isEmpty());
    layOutAtPhoneSize(main);
    return tab;
  }

  /** The main screen's master home, once it holds what the test needs (the last one found, or null, after 4 s). */
  protected static MasterHomeFragment masterHomeTab(MainActivity main, Predicate<MasterHomeFragment> ready) throws InterruptedException {
    MasterHomeFragment home = null;
    for (int i = 0; i < 40 && (home == null || home.stateHelper == null || !ready.test(home)); i++) {
      pump(100);
      for (Fragment f : main.getSupportFragmentManager().getFragments()) {
        if (f instanceof MasterHomeFragment) home = (MasterHomeFragment) f;
      }
    }
    return home;
  }

  /**
   * Signs in seed user 1 (Asha) the way the app does with an SMS code: asks the stand-in for the code
   * (which it logs, read here), checks it, logs in by phone and saves the session (LogoutHelper.onLoginSuccess).
   */
  protected static UserCoreInfo signInAsUser() throws InterruptedException {
    String phone = "919000000001";
    MutableLiveData<BaseDto> sent = new MutableLiveData<>();
    String otp = otpSentWhile(phone, () -> {
      ApiClient.getWithSimpleCallback(MapUtil.buildUrl("phone", phone, "/sms/get_phone_verification_code"), new PostResultCallback(sent));
      await(sent);
    });
    MutableLiveData<BaseDto> checked = new MutableLiveData<>();
    ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/sms/phone_verification_code_check",
        Map.of("phone", phone, "verification_code", otp)), new PostCodeCallback(checked));
    BaseDto check = await(checked);
    if (check == null || check.flag || check.code != 0) {
      throw new AssertionError("OTP check failed: " + (check == null ? "no reply" : check.code));
    }
    return logIn(phone, "");
  }

  /** A step of a test that may wait on the main looper. */
  protected interface Step {
    void run() throws InterruptedException;
  }

  /**
   * Runs the step and returns the OTP the stand-in logs (in place of an SMS) for the phone, a pattern, waiting a moment
   * for it.
   */
  protected static String otpSentWhile(String phone, Step step) throws InterruptedException {
    StringBuffer log = new StringBuffer();
    PrintStream out = System.out;
    System.setOut(new PrintStream(out, true) {
      @Override
      public void println(String line) {
        log.append(line).append('\n');
        super.println(line);
      }
    });
    try {
      step.run();
      for (int i = 0; i < 120 && log.indexOf("OTP for") < 0; i++) {
        pump(25);
      }
    } finally {
      System.setOut(out);
    }
    Matcher otp = Pattern.compile("OTP for " + phone + ": (\\d+)").matcher(log);
    if (!otp.find()) {
      throw new AssertionError("the stand-in sent no OTP for " + phone + ":\n" + log);
    }
    return otp.group(1);
  }

  /** Signs in seed master 101 (user 11) with phone and password as MasterPwLoginActivity does, saving the session. */
  protected static UserCoreInfo signInAsMaster() throws InterruptedException {
    UserCoreInfo info = logIn("919100000011", "master123");
    SharedPreferences prefs = HomePrefs.getInstance().getPreferences();
    prefs.edit().putBoolean("is_pw_master_key", true).commit();
    return info;
  }

  private static UserCoreInfo logIn(String phone, String password) throws InterruptedException {
    MutableLiveData<ItemDataHolder> state = new MutableLiveData<>();
    PhoneLoginRequester.requestLogin(state, phone, password);
    ItemDataHolder result = await(state);
    if (result == null || result.flag || result.code != 0 || result.info == null) {
      throw new AssertionError("login failed for " + phone + ": " + (result == null ? "no reply" : result.code));
    }
    LogoutHelper.onLoginSuccess(null, result.info);
    idle();
    return result.info;
  }

  /** Saves a session for the seed user without a login; the stand-in knows the caller by the user id the app adds. */
  protected static UserCoreInfo signInAs(String userId) {
    return signInAs(userId, 0, null);
  }

  protected static UserCoreInfo signInAs(String userId, int masterId, String nickname) {
    UserCoreInfo info = new UserCoreInfo();
    info.userId = userId;
    info.masterId = masterId;
    info.nickname = nickname;
    SessionHelper.saveUserInfo(info);
    return info;
  }

  /** The master's home data the master's screens read, as the master's home loads it. */
  protected static void masterHome(String masterId, String name) {
    HomePageData home = new HomePageData();
    home.master = new MasterProfile();
    home.master.profileId = masterId;
    home.master.name = name;
    AppContextHolder.homePageData = home;
  }

  /**
   * Sets the night mode as SplashActivity does at launch. Screens earlier test classes left open would be
   * recreated by the change (and fail in Robolectric), so they are forgotten first.
   */
  protected static void nightModeAsAtLaunch() throws Exception {
    Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
    delegates.setAccessible(true);
    synchronized (AppCompatDelegate.class) {
      ((Collection<?>) delegates.get(null)).clear();
    }
    AppCompatDelegate.setDefaultNightMode(ThemeManager.getInstance().isDarkTheme()
        ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
  }

  /** Orders a chat with the master through the app's client, as the signed-in user. */
  protected static void orderChat(String masterId) throws InterruptedException {
    HashMap<String, String> order = new HashMap<>();
    order.put("master_id", masterId);
    ApiClient.enqueue(ApiClient.buildRequest("/Messagechat/message_chat_create_order", order), new ApiClient.ResponseCallback() {
      @Override
      public void onSuccess(Response response) {
      }
    });
    idle();
  }

  /** Asks the stand-in as the signed-in app does and returns the reply's "data". */
  protected static JSONObject call(String path, String... keysAndValues) throws Exception {
    HashMap<String, String> params = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
    AtomicReference<JSONObject> data = new AtomicReference<>();
    ApiClient.enqueue(ApiClient.buildRequest(path, params), new ApiClient.ResponseCallback() {
      @Override
      public void onSuccess(Response response) {
        try {
          data.set(new JSONObject(response.body().string()).getJSONObject("data"));
        } catch (Exception e) {
          throw new AssertionError(e);
        }
      }
    });
    for (int i = 0; i < 40 && data.get() == null; i++) idle();
    assertEquals(path, 0, data.get().getInt("code"));
    return data.get();
  }


  /** Delivers an FCM message (title and body JSON, either may be null) to the service the manifest declares for it. */
  protected static void push(String title, JSONObject body) {
    RemoteMessage.Builder message = new RemoteMessage.Builder("guruji@fcm");
    if (title != null) {
      message.addData("title", title);
    }
    if (body != null) {
      message.addData("body", body.toString());
    }
    messagingService().onMessageReceived(message.build());
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * This process's phone gets its FCM token, handed to the messaging service as FCM does, and takes the pushes the
   * stand-in's FCM send gets for that token, each handed to the messaging service on the main thread.
   */
  protected static String phoneTakesPushes() {
    String token = FirebaseMessaging.getInstance().getToken().getResult();
    messagingService().onNewToken(token);
    Handler main = new Handler(Looper.getMainLooper());
    server.phone(token, data -> main.post(() -> {
      RemoteMessage.Builder message = new RemoteMessage.Builder(token);
      data.forEach(message::addData);
      messagingService().onMessageReceived(message.build());
    }));
    return token;
  }

  /** The service the manifest declares for FCM's messages, as FCM finds it. */
  protected static FirebaseMessagingService messagingService() {
    Application app = RuntimeEnvironment.getApplication();
    ResolveInfo info = app.getPackageManager().resolveService(
        new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
    assertNotNull("no service takes FCM messages", info);
    try {
      Class<? extends Service> type = app.getClassLoader().loadClass(info.serviceInfo.name).asSubclass(Service.class);
      return (FirebaseMessagingService) Robolectric.buildService(type).create().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  protected static JSONObject body(Object... keysAndValues) throws Exception {
    JSONObject json = new JSONObject();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      json.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return json;
  }

  /** The next screen started, waiting a moment for pushes and replies handled on other threads. */
  protected static Intent nextScreen() throws InterruptedException {
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    for (int i = 0; next == null && i < 120; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idle();
      next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    return next;
  }

  /** Posts a form straight to the stand-in (test set-up and checks) and returns its reply's "data". */
  protected static JSONObject post(String path, String... kv) throws Exception {
    FormBody.Builder form = new FormBody.Builder();
    for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
    JSONObject data = new JSONObject(reply(path, form.build())).getJSONObject("data");
    assertNotNull(data);
    return data;
  }

  /** Asks the stand-in directly (test set-up and checks), returning the reply's data. */
  protected static JSONObject stand(String pathAndQuery) throws Exception {
    JSONObject data = new JSONObject(reply(pathAndQuery, null)).getJSONObject("data");
    assertEquals(data.optString("msg"), 0, data.getInt("code"));
    return data;
  }

  /** The wallet balance the stand-in holds for the user. */
  protected static String balance(String userId) throws Exception {
    return data("/Payment/get_recharge_package_list?user_id=" + userId).get("user_account_balance").getAsString();
  }

  /** User 1's newest payment order on the stand-in. */
  protected static JsonObject newestOrder() throws Exception {
    return data("/Payment/get_user_payment_order?user_id=1").getAsJsonArray("payment_order_list").get(0).getAsJsonObject();
  }

  private static JsonObject data(String pathAndQuery) throws IOException {
    return JsonParser.parseString(reply(pathAndQuery, null)).getAsJsonObject().getAsJsonObject("data");
  }

  /** The stand-in's reply to a GET, or to a POST of the form. */
  private static String reply(String path, RequestBody form) throws IOException {
    Request.Builder request = new Request.Builder().url(server.baseUrl() + path);
    if (form != null) request.post(form);
    try (Response r = HTTP.newCall(request.build()).execute()) {
      return r.body().string();
    }
  }

  /** A table of the stand-in's store (test-only look at what a test changed on the server). */
  @SuppressWarnings("unchecked")
  protected static Map<String, JsonObject> table(String name) throws Exception {
    Method table = Db.class.getDeclaredMethod("table", String.class);
    table.setAccessible(true);
    synchronized (server.db) {
      return (Map<String, JsonObject>) table.invoke(server.db, name);
    }
  }

  protected static JsonObject row(String table, String id) throws Exception {
    return table(table).get(id);
  }
}
