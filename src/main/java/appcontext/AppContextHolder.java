package appcontext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import api.model.AppConfig;
import api.model.HomePageData;

import app.device.DeviceInfo;
import app.live.serviceorder.ServiceOrderList;
import app.util2.AppUtils;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;
import app.util5.LanguageManager;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.VisionApplication;
import com.ev.live.rtm.MessageActivity;

import java.lang.ref.WeakReference;

import user.info.UserCoreInfo;

/**
 * The process-wide state of the app: the application and its context (set by
 * VisionApplication.onCreate), the signed-in user's home page data, call and queue flags, and the
 * LiveData that services, dialogs and screens post to and observe. There is one instance; the
 * callers reach it under several names (instance, appState, liveState, waitLiveData, ...), and
 * some LiveData under two names. As a ViewModelStoreOwner it hands out the application's store,
 * so view models got through it are shared app-wide.
 */
public class AppContextHolder implements ViewModelStoreOwner {

  public static VisionApplication application;

  /** The application context; {@link #context} is the same object. */
  public static Context appContext;

  public static Context context;

  public static final AppContextHolder instance = new AppContextHolder();

  public static final AppContextHolder appState = instance;
  public static final AppContextHolder liveState = instance;
  public static final AppContextHolder waitLiveData = instance;
  public static final AppContextHolder waitState = instance;
  public static final AppContextHolder queueData = instance;
  public static final AppContextHolder store = instance;
  public static final AppContextHolder events = instance;
  public static final AppContextHolder liveHolder = instance;
  public static final AppContextHolder shared = instance;
  public static final AppContextHolder endedHolder = instance;
  public static final AppContextHolder account = instance;
  public static final AppContextHolder activityTracker = instance;
  public static final ViewModelStoreOwner storeOwner = instance;
  public static final ViewModelStoreOwner viewModelStoreOwner = instance;
  public static final ViewModelStoreOwner viewModelOwner = instance;

  /** The signed-in user's home page data (consult info, wallet, invite info), null until loaded. */
  public static HomePageData homePageData;

  public static boolean isForeground;

  public static boolean masterFloatEnabled;

  public static boolean userFloatEnabled;

  /** 1 refused, 3 not answered in time. */
  public static int acceptState;

  public static boolean callActive;

  public static int callState;

  public static int lastChatState;

  public static boolean isQueueing;

  public static int queueStatus;

  public static boolean cancelInProgress;

  public static int stopLayoutStatus;

  public static String roomName;

  public static String paymentId;

  /** The uuid of the last recharge that succeeded. */
  public static String lastRechargeId;

  private static final String KEY_GAID = "gaid";

  private static final String KEY_CACHE = "avatar_cache_key";

  /** The signalling client the call screens share; rtm, rtmHolder and rtmClientHolder name it. */
  public static final class RtmHolder {
    public Object client;
  }

  public final RtmHolder rtmHolder = new RtmHolder();
  public final RtmHolder rtm = rtmHolder;
  public final RtmHolder rtmClientHolder = rtmHolder;

  /** The resumed activity, set by ActivityTracker. */
  public Activity currentActivity;

  /** The open chat screen, set while it is shown. */
  public WeakReference<MessageActivity> activityRef;
  public final AppContextHolder activityHolder = this;
  public final AppContextHolder activityChecker = this;

  public final MutableLiveData<AppConfig> appConfig = new MutableLiveData<>();
  public final MutableLiveData<AppConfig> initConfig = appConfig;

  public final MutableLiveData<UserCoreInfo> userInfoLiveData = new MutableLiveData<>();
  public final MutableLiveData<UserCoreInfo> userInfo = userInfoLiveData;

  /** The messages tab's dot: a comment push shows it, opening the push or the comment entry clears it. */
  public final MutableLiveData<Boolean> loginLive = new MutableLiveData<>();
  public final MutableLiveData<Boolean> loginState = loginLive;

  public final MutableLiveData<ServiceOrderList> serviceOrderLiveData = new MutableLiveData<>();
  public final MutableLiveData<ServiceOrderList> orderLiveData = serviceOrderLiveData;

  /**
   * The user's queue: the master's id while waiting, "" once it ends here, "-400" when a push
   * cancels it; queueStateLive, queueDataLiveData and refreshEvent are the same live data.
   */
  public final MutableLiveData<String> waitingMasterId = new MutableLiveData<>();
  public final MutableLiveData<String> queueStateLive = waitingMasterId;
  public final MutableLiveData<String> queueDataLiveData = waitingMasterId;
  public final MutableLiveData<String> refreshEvent = waitingMasterId;

  public final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
  /** The comment entry's red point on the messages tab: a comment push shows it, opening the push or the entry clears it. */
  public final MutableLiveData<Boolean> userLive = new MutableLiveData<>();
  /** The support bubble's unread dot: a Freshchat push shows it, opening the chat hides it. */
  public final MutableLiveData<Boolean> unreadLive = new MutableLiveData<>();
  public final MutableLiveData<Boolean> floatVisibility = unreadLive;
  public final MutableLiveData<Boolean> bucketStatus = unreadLive;
  /** A push cancelled the user's queue: the waiting bubble shows the failure. */
  public final MutableLiveData<Boolean> queueCancelledLive = new MutableLiveData<>();
  public final MutableLiveData<Boolean> userStateLiveData = queueCancelledLive;
  public final MutableLiveData<Boolean> queueComingLive = new MutableLiveData<>();
  /** An order-end push: the home, the master's page and the main screen stop waiting for the phone call. */
  public final MutableLiveData<Boolean> orderEndLive = new MutableLiveData<>();
  public final MutableLiveData<Object> queueLiveData = new MutableLiveData<>();
  public final MutableLiveData<Boolean> userInfoVisibleLiveData = new MutableLiveData<>();
  public final MutableLiveData<Boolean> orderStatus = orderEndLive;
  public final MutableLiveData<Boolean> orderStateData = orderEndLive;
  public final MutableLiveData<Object> dispatchData = new MutableLiveData<>();
  /** The start-up config as InitialManager applies it: the same live data as appConfig. */
  public final MutableLiveData<AppConfig> stateLiveData = appConfig;
  public final MutableLiveData<Boolean> pendingComment = userLive;
  public final MutableLiveData<Boolean> commentRedDot = loginLive;
  public final MutableLiveData<Boolean> exotelCall = orderEndLive;
  public final MutableLiveData<Boolean> callLiveData = new MutableLiveData<>();
  public final MutableLiveData<Boolean> chatEvent = new MutableLiveData<>();
  /** The master's service switch as its reply left it (true: serving); the queue dialog shows it. */
  public final MutableLiveData<Boolean> endedLiveData = new MutableLiveData<>();
  public final MutableLiveData<Boolean> queueStarted = endedLiveData;
  public final MutableLiveData<Object> newMessage = new MutableLiveData<>();
  public final MutableLiveData<Boolean> hintVisible = loginLive;
  public final MutableLiveData<Boolean> dotVisible = userLive;

  public static AppContextHolder getInstance() {
    return instance;
  }

  public static AppContextHolder getAppState() {
    return instance;
  }

  public static AppContextHolder messageState() {
    return instance;
  }

  public static AppContextHolder getPushState() {
    return instance;
  }

  @NonNull
  @Override
  public ViewModelStore getViewModelStore() {
    return application.getViewModelStore();
  }

  public MessageActivity getChatActivity() {
    return activityRef == null ? null : activityRef.get();
  }

  // ---- sign-in ----

  public static boolean isLoggedIn() {
    return SessionHelper.isLoggedIn();
  }

  /** Opens the login screens when nobody is signed in; true then, so the caller stops. */
  public static boolean checkLogin(Context context) {
    if (SessionHelper.isLoggedIn()) {
      return false;
    }
    openLogin(context);
    return true;
  }

  public static boolean needLogin(Context context) {
    return checkLogin(context);
  }

  public static boolean requireLogin(Context context) {
    return checkLogin(context);
  }

  public static boolean checkLoginRequired(Context context) {
    return checkLogin(context);
  }

  public static void startLogin(Context context) {
    openLogin(context);
  }

  /** Starts com.ev.live.ui.login.LoginMainActivity by name. */
  public static void openLogin(Context context) {
    Context from = context != null ? context : appContext;
    Intent intent = new Intent().setClassName(from, "com.ev.live.ui.login.LoginMainActivity");
    if (!(from instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    from.startActivity(intent);
  }

  public static String getUserId() {
    return SessionHelper.getUserId();
  }

  public static String getMasterId() {
    return String.valueOf(SessionHelper.getMasterId());
  }

  // ---- a screen that may be gone ----

  /** True when the context is null or an activity that is finishing or destroyed. */
  public static boolean isActivityGone(Context context) {
    return context == null
        || context instanceof Activity && !AppUtils.isActivityAlive((Activity) context);
  }

  public static boolean isInvalid(Context context) {
    return isActivityGone(context);
  }

  public static boolean isActivityInvalid(Context context) {
    return isActivityGone(context);
  }

  public static boolean isActivityFinished(Context context) {
    return isActivityGone(context);
  }

  public static boolean isContextDestroyed(Context context) {
    return isActivityGone(context);
  }

  /** Named as the callers name it; like {@link #isActivityGone}, they go on when it is false. */
  public static boolean isAlive(Context context) {
    return isActivityGone(context);
  }

  /** Named as the callers name it; like {@link #isActivityGone}, they go on when it is false. */
  public static boolean isContextReady(Context context) {
    return isActivityGone(context);
  }

  // ---- busy: a call or a queue is already under way ----

  /** True, after a toast, while a call or a queue is under way, so no second one starts. */
  public static boolean isBusy(Context context) {
    if (callActive || isQueueing) {
      ToastUtil.show(R.string.tips_astrologer_busy);
      return true;
    }
    return false;
  }

  public static boolean isActivityBusy(Context context) {
    return isBusy(context);
  }

  public static boolean isBlocked(Context context) {
    return isBusy(context);
  }

  public static boolean isRestricted(Context context) {
    return isBusy(context);
  }

  /** No reminder popups while a call or a queue is under way. */
  public static boolean isPopupSuppressed() {
    return callActive || isQueueing;
  }

  /** Recharge rows stay locked while nobody is signed in. */
  public static boolean isRestricted() {
    return !SessionHelper.isLoggedIn();
  }

  /** Masters see list prices; users see the discounted price. */
  public static boolean hasDiscount() {
    return !SessionHelper.isMasterMode();
  }

  /** Masters get no user recommendation. */
  public static boolean isRecommendBlocked() {
    return SessionHelper.isMasterMode();
  }

  // ---- region ----

  public static boolean isIndia() {
    return DeviceInfo.isIndianRegion();
  }

  public static boolean isMainRegion() {
    return isIndia();
  }

  public static boolean isDomestic() {
    return isIndia();
  }

  public static boolean isDefaultChannel() {
    return isIndia();
  }

  public static boolean showsCurrency() {
    return isIndia();
  }

  /** The app language is not English (type 1). */
  public static boolean isNonEnglishUser() {
    return LanguageManager.getInstance().languageType != 1;
  }

  /** PhonePe serves India only; elsewhere PayPal and HitPay are set up. */
  public static boolean isPhonePeEnabled() {
    return isIndia();
  }

  public static boolean isInChina() {
    return "cn".equalsIgnoreCase(DeviceInfo.getCountry());
  }

  // ---- balance ----

  /** Stores the signed-in user's balance in the saved account. */
  public static void updateBalance(String balance) {
    UserCoreInfo info = SessionHelper.getUserInfo();
    if (info != null && balance != null) {
      info.remainder = balance;
      SessionHelper.saveUserInfo(info);
    }
  }

  public static void saveBalance(String balance) {
    updateBalance(balance);
  }

  public static void setBalance(String balance) {
    updateBalance(balance);
  }

  public static void notifyRecharge(String uuid) {
    lastRechargeId = uuid;
  }

  public static void setPaymentId(String id) {
    paymentId = id;
  }

  public static void setRoomName(String name) {
    roomName = name;
  }

  // ---- ids ----

  /** The advertising id once known (saved under "gaid"), else "". */
  public static String getGaid() {
    String gaid = PrefsHelper.getString(KEY_GAID);
    return gaid == null ? "" : gaid;
  }

  public static long getTimestamp() {
    return System.currentTimeMillis();
  }

  /** The key that tells the avatar's image cache apart; changed by {@link #clearCache}. */
  public static String getCacheKey() {
    String key = PrefsHelper.getString(KEY_CACHE);
    return key == null ? "" : key;
  }

  public static void clearCache() {
    PrefsHelper.putString(KEY_CACHE, String.valueOf(System.currentTimeMillis()));
  }

  /** The place in a master's line: the time the user asked, so earlier askers come first. */
  public static long getHeadUpNum() {
    return getTimestamp();
  }

  public static boolean isReady() {
    return application != null;
  }

  /** True while the application has not set itself up: a push then finds nothing to post to. */
  public static boolean isAppAlive() {
    return application == null;
  }
}
