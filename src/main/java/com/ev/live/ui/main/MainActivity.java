/*
 * Hosts the app's main screen: a ViewPager of tab pages under a bottom bar of tab buttons, with
 * the static currentTab index telling which tab is highlighted and shown. onCreate registers
 * lifecycle observers and LiveData observers, subscribes to push topics, sets crash-data
 * collection, builds the bar and pager in initView, and then routes any pending deep link.
 * onCreate and onNewIntent route deep links through handleDeepLink into selectTab; taps go through
 * onClick and the back key through onBackPressed. Each of these writes currentTab and then calls
 * refreshTabSelection to restyle the buttons. SessionHelper.isMasterMode() changes much of this:
 * the message button is hidden, the push topic differs, RtmCallManager gets this activity as its
 * context, and checkOverlayPermission may prompt for system settings.
 */
package com.ev.live.ui.main;

import app.util.MapUtil;

import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import app.ui.ConfirmDialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;

import api.model.GradeQuestion;

import user.info.UserCoreInfo;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.VisionApplication;
import com.ev.live.template.CouponRemindManager;
import com.ev.live.template.LiveRemindManager;
import com.ev.live.template.RefreshManager;
import com.ev.live.ui.activity.SingularLinkBaseActivity;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.ui.setting.ImprovedSettingActivity;
import com.ev.live.utils.InitialManager;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import appcore.AppHandle;
import autostart.AutoStartHelper;
import channel.ChannelInitializer;
import crash.CrashReporter;
import crashcore.DataCollectionSettings;
import resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.live.util.LogUtils;

import collections.ListUtils;

import app.main.ConfigLoader;
import app.main.ExotelCallObserver;
import app.main.BucketStatusObserver;
import app.main.PageChangeListener;
import app.main.PermissionTask;
import app.main.SubscribeListener;

import app.history.HomeFragment;
import app.guidance.GuidanceFragment;
import app.live.fragments.BaseLiveFragment;
import app.trend2.TrendHomeFragment;
import livetab.LiveTabFragment;
import app.master.home.MasterGuidanceFragment;
import app.master.home.MasterPostsFragment;
import app.mainpager.MainPagerAdapter;
import app.user.events.UserCenterFragment;
import app.live.rtm.RtmCallManager;
import app.live.masterblock.DispatchObserver;
import app.observer.ObserverDispatcher;
import app.live.observer.ImLoginManager;
import app.ad.recommend.AdRecommendStore;
import app.ad.recommend.MasterInfoCallback;
import app.util5.ApiClient;
import app.device.DeviceInfo;
import support.DialogHelper;

public class MainActivity extends SingularLinkBaseActivity implements View.OnClickListener {

    /**
     * Sizes tabViews and sets the pager's offscreen page limit, so with 4 every tab page stays
     * attached while the user switches tabs.
     */
    public static int TAB_COUNT = 4;
    public static int TAB_MSG = 2;//首页tab 消息的位置下标
    public static int TAB_USER = 3;//首页tab 我的的位置下标
    /**
     * Pager index of the live/guidance page, also used by selectTab, onClick and onBackPressed.
     */
    public static int TAB_LIVE = 1;

    public static int UNSET_TAB = -1;
    /**
     * Static, so the selected tab is shared by every MainActivity instance and outlives a single
     * activity; initView starts the pager at this index, and it defaults to 0.
     */
    public static int currentTab;
    public static List<GradeQuestion> pendingItems;
    public static String lastAction;
    public View homeTabs;
    public View statusView;
    /**
     * Tab buttons in bar order, held as a raw list of LinearLayouts; refreshTabSelection compares
     * each list index with currentTab.
     */
    public ArrayList tabViews;
    public static ArrayList tabFragments;
    public static ArrayList fragmentRefs;
    public InitialManager initialManager;
    public MutableLiveData<Object> dataHolder = new MutableLiveData<>();
    public CouponRemindManager couponRemindManager;
    public MainPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Holds the launch intent's "action" extra and is handed to MainPagerAdapter in initView, so
     * it must be read before initView runs; it becomes null when the extra is absent.
     */
    public String pendingAction = "";
    public ConfirmDialog permissionDialog;
    public View guidanceQaPoint;
    /** The new-message dot on the message tab. */
    public View messageDot;
    public long lastBackPressTime = -1;
    /**
     * Topic used in user mode; onCreate switches it to the master topic before subscribing.
     */
    public String pushTopic = "guruji_user";
    /**
     * Set to true each time checkOverlayPermission builds its dialog; no code shown here clears
     * it.
     */
    public boolean overlayDialogShown = false;
    /** DAU 统计，仅上报一次 */
    public boolean dauReported = false;

    public static ArrayList cachedItems = new ArrayList<>();

    public static boolean exitRequested = false;

    /**
     * Expects child 0 to be an ImageView, or a RelativeLayout whose first child is the ImageView,
     * and expects child 1 to be a TextView. The selected flag drives state-list drawables and
     * colors on both views; any other child 0 leaves the icon untouched.
     */
    public static void setTabSelected(LinearLayout view,boolean isSelected){
        ImageView imageView = null;
        if(view.getChildAt(0) instanceof ImageView){
            imageView = (ImageView) view.getChildAt(0);
        }else if(view.getChildAt(0) instanceof RelativeLayout){
            imageView = (ImageView) ((RelativeLayout)view.getChildAt(0)).getChildAt(0);
        }

        TextView textView = (TextView)view.getChildAt(1);
        if(imageView!=null){
            imageView.setSelected(isSelected);
        }

        textView.setSelected(isSelected);
    }

    @Override
    public final void showFloatingView() {
        super.showFloatingView();
    }

    /**
     * Uses pendingScheme from the base class, and its first path segment picks the tab
     * case-insensitively. For example, a path starting with "Chat" selects TAB_MSG, and a missing
     * or unknown segment selects tab 0.
     */
    public final void handleDeepLink() {
        if (hasPendingScheme()) {
            // The segment is null when the URI has no path, which falls through to tab 0; trimming
            // lets a segment padded with spaces still match.
            String action = pendingScheme.getFirstPathSegment();
            if (action == null) {
                action = "";
            } else {
                action = action.trim();
            }
            if (
                    "live".equalsIgnoreCase(action) ||
                            "explore".equalsIgnoreCase(action) ||
                            "userQA".equalsIgnoreCase(action)) {
                selectTab(TAB_LIVE);
            } else if ("chat".equalsIgnoreCase(action)) {
                selectTab(TAB_MSG);
            } else if("me".equalsIgnoreCase(action)){
                selectTab(TAB_USER);
            } else {
                // selectTab does nothing if this tab is already current or the pager is not built
                // yet.
                selectTab(0);
            }
            // The scheme is marked completed right after the tab is chosen, whether or not the
            // selectTab call changed anything.
            pendingScheme.completed = true;

            // params is read as a raw Map. The "login" value is compared case-sensitively and
            // "customer_service" case-insensitively; any other sub_page value is ignored.
            Map map = (Map) pendingScheme.params;
            if(map != null && map.containsKey("sub_page")){
                if("login".equals(map.get("sub_page"))) {
                    AppContextHolder.openLogin(this);
                } else if ("customer_service".equalsIgnoreCase((String) map.get("sub_page"))) {
                    //主动咨询->客服
                    DialogHelper.show(DialogHelper.create("no_object"));
                }
            }
        }
    }

    /**
     * Runs only when SessionHelper.isMasterMode() is true and the activity is alive, and only on API 23 and above,
     * where overlay permission is a runtime check. It checks three things: draw over other apps,
     * exemption from battery optimization, and auto-start.
     */
    public final void checkOverlayPermission() {
        if (SessionHelper.isMasterMode() && AppUtils.isActivityAlive(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Each of the three checks yields one flag, and a false flag means that setting
                // still needs the user.
                boolean canHang = Settings.canDrawOverlays(this);
                boolean canRunInBg;
                canRunInBg = AppUtils.isIgnoringBatteryOptimizations(this);
                // Starts as true and becomes false only while the "master_auto_start_checked_sp"
                // preference is unset and one of the listed package names is installed. Once
                // onNegative stores that preference, this scan is skipped and auto-start always
                // counts as allowed.
                boolean canAutoStart = true;
                if (!PrefsHelper.getBoolean("master_auto_start_checked_sp")) {
                    List<String> autoStartCheckedList = ListUtils.listOf(new String[]{"com.asus.mobilemanager", "com.miui.securitycenter",
                            "com.letv.android.letvsafe", "com.huawei.systemmanager", "com.coloros.safecenter",
                            "com.oppo.safe", "com.iqoo.secure", "com.vivo.permissionmanager", "com.evenwell.powersaving.g3",
                            "com.huawei.systemmanager", "com.samsung.android.lool", "com.oneplus.security"});
                    // Scans installed applications and stops at the first whose package name is in
                    // the list.
                    List<ApplicationInfo> installedApps = getPackageManager().getInstalledApplications(0);
                    for (ApplicationInfo appInfo : installedApps) {
                        if (autoStartCheckedList.contains(appInfo.packageName)) {
                            canAutoStart = false;
                            break;
                        }
                    }
                }

                // The three flags are joined with no separator, so the log reads like
                // "truefalsetrue" in overlay, background, auto-start order.
                LogUtils.writeLogLine("live tim master can overlay = " + canHang + canRunInBg + canAutoStart);
                // The dialog is built only when at least one of the three flags is false.
                if (!canHang || !canRunInBg || !canAutoStart) {
                    overlayDialogShown = true;
                    int titleRes;
                    final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    // The negative button carries the confirm text and does the work; the positive
                    // button only shows a toast and leaves the dialog open.
                    confirmDialog.setNegativeText(R.string.live_confirm);
                    // True only when all three checks fail, and then the generic permission title
                    // is used. Otherwise the title goes to the first failing check, in the order
                    // overlay, background, auto-start. For example, overlay true, background false
                    // and auto-start false give the run-background title.
                    final boolean isAutoNotAllowed = !canHang && !canRunInBg && !canAutoStart;
                    // canAutoStart is reassigned in the scan loop, so it cannot be captured
                    // directly by the anonymous listener; the final copies freeze all three flags
                    // at their values when the dialog is built.
                    final boolean finalCanRunInBg = canRunInBg;
                    final boolean finalCanAutoStart = canAutoStart;
                    final boolean finalCanHang0 = canHang;
                    if (isAutoNotAllowed) {
                        titleRes = R.string.master_lead_permission;
                    } else if (!canHang) {
                        titleRes = StatusBarUtils.isXiaomi() ? R.string.master_lead_setting_xiaomi : R.string.master_lead_setting;
                    } else if (!canRunInBg) {
                        titleRes = R.string.master_lead_run_background;
                    } else {
                        titleRes = R.string.master_allow_auto_start;
                    }
                    confirmDialog.setTitleRes(titleRes);
                    // Touching outside does not close it, so the only way out is a button, and
                    // only the negative one dismisses.
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.listener = new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositive() {
                            ToastUtil.show(R.string.think_again);
                        }

                        @Override
                        public void onNegative() {
                            // Follows the same order as the title choice. When at least one check
                            // passed, it opens the screen for the first failing one; when all
                            // three failed, it opens ImprovedSettingActivity.
                            if (finalCanHang0 || finalCanRunInBg || finalCanAutoStart) {
                                if (!finalCanHang0) {
                                    if (StatusBarUtils.isXiaomi()) {
                                        // On the device family reported by StatusBarUtils, a
                                        // vendor permission editor is opened and the package name
                                        // is passed as an extra; other devices use the standard
                                        // overlay settings screen.
                                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                        intent.setClassName("com.miui.securitycenter",
                                                "com.miui.permcenter.permissions.PermissionsEditorActivity");
                                        intent.putExtra("extra_pkgname", AppUtils.getPackageName(MainActivity.this));
                                        MainActivity.this.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                        // The "package:" URI narrows the overlay settings screen
                                        // to this app. Request code 0 returns to onActivityResult,
                                        // which acts only on codes 2004 and 1001.
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivityForResult(intent, 0);
                                    }
                                } else if (!finalCanRunInBg) {
                                    ImprovedSettingActivity.requestIgnoreBatteryOptimization(MainActivity.this);
                                } else {
                                    new AutoStartHelper().open(MainActivity.this);
                                    // The preference is stored right after the auto-start screen
                                    // is opened, so later checks skip the package scan.
                                    PrefsHelper.putBoolean("master_auto_start_checked_sp", true);
                                }
                            } else {
                                Intent intent = new Intent(MainActivity.this, ImprovedSettingActivity.class);
                                startActivity(intent);
                            }
                            // Runs after whichever branch was taken, so every negative press
                            // closes the dialog.
                            confirmDialog.dismiss();
                        }
                    };
                    // Liveness is checked again just before show, as the dialog should only be
                    // shown on a live activity.
                    if (AppUtils.isActivityAlive(this)) {
                        confirmDialog.show();
                    }
                }
            }
        }
    }

    public final void updateHeaderText(String amount) {
        // Updates only when SessionHelper.isMasterMode() is false and page 0 is a HomeFragment. When SessionHelper.isLoggedIn() is false,
        // the balance is masked as "***".
        if (pagerAdapter != null && !SessionHelper.isMasterMode() && pagerAdapter.getCount() > 0 && pagerAdapter.getFragment(0) instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) pagerAdapter.getFragment(0);
            if (homeFragment.walletBalanceText != null) {
                if(SessionHelper.isLoggedIn()) {
                    // The balance string is formatted for display by
                    // ApkSignatureUtils.formatPriceString before it is shown.
                    homeFragment.walletBalanceText.setText(ApkSignatureUtils.formatPriceString(amount));
                } else {
                    homeFragment.walletBalanceText.setText("***");
                }
            }
        }
    }

    /**
     * 刷新标签选中样式
     */
    public final void refreshTabSelection() {
        // tabViews is null until initView runs.
        if (tabViews == null) {
            return;
        }
        // Only one index can match currentTab. In master mode the list holds home, live and user
        // at 0, 1 and 2, so currentTab 2 highlights the user button there.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == currentTab) {
                setTabSelected((LinearLayout) tabViews.get(i), true);
            } else {
                setTabSelected((LinearLayout) tabViews.get(i), false);
            }
        }
    }

    /**
     * 切换 Tab 页
     *
     * @param tab 目标标签页索引
     */
    public final void selectTab(int tab) {
        // 参数合法性检查
        if (viewPager == null || !(tab == 0 || tab == TAB_LIVE|| tab == TAB_MSG || tab == TAB_USER)) {
            return;
        }

        // 标签页未改变时，无需切换
        if (currentTab == tab) {
            return;
        }

        // 适配器未初始化或目标标签页超出范围时，无需切换
        if (pagerAdapter == null || tab >= pagerAdapter.getCount()) {
            return;
        }

        // 更新当前标签页索引及图标样式
        currentTab = tab;
        refreshTabSelection();

        // 切换当前页面
        viewPager.setCurrentItem(tab);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 2004 with result 2001 reloads the home page through onRetry, but only when it is
        // the visible page; request 1001 with result 2001 moves to the message tab.
        if (requestCode == 2004 && resultCode == 2001) {
            if (viewPager != null &&
                    pagerAdapter != null && pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof HomeFragment)
                ((HomeFragment) pagerAdapter.getFragment(viewPager.getCurrentItem())).onRetry();
        } else if (requestCode == 1001 && resultCode == 2001) {// 显示消息
            selectTab(TAB_MSG);
        }
    }

    @Override
    public final void onBackPressed() {
        // When SessionHelper.isMasterMode() is false, back from any tab other than 0 returns to tab 0 instead of
        // exiting. Otherwise a second press within 3000 ms exits: presses at 0 and 2500 ms exit,
        // but presses at 0 and 3500 ms only show the tip again. lastBackPressTime starts at -1, so
        // the first press always shows the tip.
        if ((currentTab == TAB_USER || currentTab == TAB_MSG || currentTab == TAB_LIVE) && !SessionHelper.isMasterMode()) {
            // Writes currentTab and moves the pager directly rather than through selectTab, so the
            // adapter-count check is skipped here.
            currentTab = 0;
            viewPager.setCurrentItem(0);
            refreshTabSelection();
        } else {
            if (System.currentTimeMillis() - lastBackPressTime < 3000L) {
                // When SessionHelper.isMasterMode() is true the activity is kept and the home screen is brought
                // forward. Otherwise BackgroundExecutor.running is cleared before finish.
                if (SessionHelper.isMasterMode()) {
                    // 退到系统桌面
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    // FLAG_ACTIVITY_NEW_TASK lets the launcher come to the front as its own task
                    // while this activity stays alive behind it.
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    home.addCategory(Intent.CATEGORY_HOME);
                    startActivity(home);
                } else {
                    // Clears the BackgroundExecutor.running flag before finishing, in this
                    // non-master branch only.
                    BackgroundExecutor.running = false;
                    finish();
                }
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.show(R.string.main_back_tips);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked button's id; the same listener is attached to all four tab
        // buttons in initView.
        switch (v.getId()) {
            case R.id.home_tab_home:
                // 点击首页标签
                if (currentTab == 0) {
                    // 双击首页标签，刷新首页数据
                    if (AppUtils.isFastClick()) {
                        // Reloads only when the visible page really is a HomeFragment, and the
                        // double-click event is logged in either case.
                        if (pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof HomeFragment) {
                            ((HomeFragment) pagerAdapter.getFragment(viewPager.getCurrentItem())).onRetry();
                        }
                        Analytics.logEvent(null, "event_main_tab_double_click", true);
                    }
                } else {
                    // Switching from another tab updates the pager, currentTab and the button
                    // styles directly, without going through selectTab.
                    currentTab = 0;
                    viewPager.setCurrentItem(0);
                    refreshTabSelection();
                }
                break;
            case R.id.home_tab_live:
                if (currentTab == TAB_LIVE) {
                    //在指南列表界面重复点击指南，定位到指南列表顶部
                    if (AppUtils.isFastClick()) {
                        // The live tab may host either a GuidanceFragment or a
                        // MasterGuidanceFragment. Each branch finds the current page of that
                        // fragment's inner pager and scrolls its RecyclerView to position 0, once
                        // adapter, pager and list are all present.
                        if (pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof GuidanceFragment) {
                            GuidanceFragment fragment = (GuidanceFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                            if (fragment.pagerAdapter != null && fragment.viewPager != null) {
                                BaseLiveFragment live = fragment.pagerAdapter.getFragmentAt(fragment.viewPager.getCurrentItem());
                                if (live instanceof TrendHomeFragment && ((TrendHomeFragment) live).recyclerView != null) {
                                    ((TrendHomeFragment) live).recyclerView.smoothScrollToPosition(0);
                                } else if (live instanceof LiveTabFragment && ((LiveTabFragment) live).recyclerView != null) {
                                    ((LiveTabFragment) live).recyclerView.smoothScrollToPosition(0);
                                }
                            }
                        }

                        // Checked on its own, not as an else branch, so whichever fragment type is
                        // visible gets handled; the event below is logged either way.
                        if (pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof MasterGuidanceFragment) {
                            MasterGuidanceFragment fragment = (MasterGuidanceFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                            if (fragment.mPagerAdapter != null && fragment.mViewPager != null) {
                                BaseLiveFragment live = fragment.mPagerAdapter.getFragmentAt(fragment.mViewPager.getCurrentItem());
                                if (live instanceof MasterPostsFragment && ((MasterPostsFragment) live).recyclerView != null) {
                                    ((MasterPostsFragment) live).recyclerView.smoothScrollToPosition(0);
                                }
                            }
                        }

                        Analytics.logSimpleEvent(null, "event_guidance_tab_double_click");
                    }

                } else {
                    viewPager.setCurrentItem(TAB_LIVE);
                    currentTab = TAB_LIVE;
                    refreshTabSelection();
                }


                break;
            case R.id.home_tab_msg:
                // A repeated tap on the message tab does nothing.
                if (currentTab == TAB_MSG) {
                    break;
                }
                viewPager.setCurrentItem(TAB_MSG);
                currentTab = TAB_MSG;
                refreshTabSelection();

                // Opening the message tab hides statusView and sets the shared newMessage LiveData
                // to null, so its observers are told the new-message state was cleared.
                if (statusView != null) {
                    statusView.setVisibility(View.INVISIBLE);
                }
                AppContextHolder.messageState().newMessage.setValue(null);
                break;
            case R.id.home_tab_user:
                // A repeated tap on the user tab does nothing.
                if (currentTab == TAB_USER) {
                    break;
                }
                viewPager.setCurrentItem(TAB_USER);
                currentTab = TAB_USER;
                refreshTabSelection();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_main);

        // These observers are registered only when SessionHelper.isMasterMode() is false. Otherwise couponRemindManager
        // stays null, which the later null checks cover.
        if (!SessionHelper.isMasterMode()) {
            // Both managers are singletons added as observers of this activity's lifecycle, so
            // they receive its lifecycle events.
            getLifecycle().addObserver(RefreshManager.getInstance());
            getLifecycle().addObserver(LiveRemindManager.getInstance());
            this.couponRemindManager = new CouponRemindManager();
            getLifecycle().addObserver(couponRemindManager);
        } else {
            RtmCallManager rtmCallManager = RtmCallManager.getInstance();
            // The latest activity that registers replaces any earlier one.
            rtmCallManager.context = this;
        }

        LogUtils.writeLogLine("firebase init push");
        if (SessionHelper.isMasterMode()) {
            pushTopic = "guruji_master";
        }
        // The mode-specific topic reports its result to SubscribeListener, which is given this
        // activity. The "guruji_official" topic below is subscribed in both modes, with an
        // Analytics instance as its listener.
        FirebaseMessaging.getInstance().subscribeToTopic(pushTopic)
                .addOnCompleteListener(new SubscribeListener(this));
        FirebaseMessaging.getInstance().subscribeToTopic("guruji_official")
                .addOnCompleteListener(new Analytics());

        // Each creation of the main screen resets the lock manager's unlocked flag to false.
        LockPasswordManager.getInstance().unlocked = false;
        // Reading the extra is wrapped so that any exception leaves pendingAction at its earlier
        // value.
        try {
            Intent intent = getIntent();
            pendingAction = intent.getStringExtra("action");
        } catch (Exception e) {
            // 读取失败时保持默认值
        }
        // Builds the tab bar and the pager; handleDeepLink further down needs viewPager and
        // pagerAdapter, or selectTab returns early.
        initView();
        initialManager = new InitialManager();
        getLifecycle().addObserver(initialManager);

        // Reloads when no config is present or its type is 1 (a config not loaded from the backend).
        if (AppContextHolder.liveState.initConfig.getValue() == null ||
                (AppContextHolder.liveState.initConfig.getValue() != null && AppContextHolder.liveState.initConfig.getValue().type == 1)) {
            // The load result goes into the initConfig LiveData passed in.
            ConfigLoader.loadInitialConfig(AppContextHolder.liveState.initConfig);
            LogUtils.writeLogLine("live db, main request init = " + SessionHelper.isLoggedIn());
        }

        // These LiveData observers are bound to this activity's lifecycle, so they stop receiving
        // updates once it is destroyed.
        AppContextHolder.liveState.exotelCall.observe(this, new ExotelCallObserver());
        AppContextHolder.liveState.bucketStatus.observe(this, new BucketStatusObserver());
        AppContextHolder.liveState.refreshEvent.observe(this, new DispatchObserver(this, 14));
        // Signed-out sessions report the user id "0" to the crash reporter.
        if (SessionHelper.isLoggedIn()) {
            CrashReporter.getInstance().setUserId(SessionHelper.getUserId());
        } else {
            CrashReporter.getInstance().setUserId("0");
        }

        // 按配置开关崩溃数据收集
        CrashReporter crashReporter = CrashReporter.getInstance();
        // Boxed from a primitive, so it is never null here and the non-null branches below run.
        // Collection is on unless DeviceInfo.debugMode is set.
        Boolean collectionEnabled = !DeviceInfo.debugMode;
        DataCollectionSettings settings = crashReporter.core.dataCollection;
        // The settings object is locked for the whole update, and settings.lock is then taken
        // inside for the task handoff, always in that order.
        synchronized (settings) {
            if (collectionEnabled != null) {
                settings.manifestSetting = false;
            }
            Boolean resolved;
            if (collectionEnabled != null) {
                resolved = collectionEnabled;
            } else {
                AppHandle app = settings.app;
                app.checkNotDeleted();
                resolved = settings.readManifestValue(app.context);
            }
            // The value is kept in memory and also written under the collection preference key, so
            // it is stored as well as applied now.
            settings.collectionEnabled = resolved;
            SharedPreferences.Editor editor = settings.prefs.edit();
            if (collectionEnabled != null) {
                editor.putBoolean("firebase_crashlytics_collection_enabled", collectionEnabled);
            } else {
                editor.remove("firebase_crashlytics_collection_enabled");
            }
            editor.apply();
            synchronized (settings.lock) {
                // When enabled, enabledTask is completed once and taskSet guards against
                // completing it twice. When disabled after having been enabled, a new incomplete
                // TaskCompletionSource replaces it, so later waiters block until collection is
                // enabled again.
                if (settings.isCollectionEnabled()) {
                    if (!settings.taskSet) {
                        settings.enabledTask.trySetResult(null);
                        settings.taskSet = true;
                    }
                } else if (settings.taskSet) {
                    settings.enabledTask = new TaskCompletionSource<>();
                    settings.taskSet = false;
                }
            }
        }
        // Runs after initView so the tab chosen by the link can be applied to the pager that now
        // exists.
        handleDeepLink();
        // prepare is called for "large_res" only if ResourceManager does not already report it
        // ready.
        if (!(ResourceManager.getInstance().isReady("large_res"))) {
            ResourceManager.getInstance().prepare("large_res");
        }

        if (SessionHelper.isLoggedIn()) {
            // The IM login check and quick-reply load run only when a user is already signed in at
            // creation.
            ImLoginManager.getInstance().checkAndLogin(1, null);
            LogUtils.writeLogLine("live tim, main activity onCreate ---");
            // Signed in at start: the quick replies load as on a sign-in (onUserInfoChanged).
            ConfigLoader.loadQuickReplies(null);
        }

        // Notification channels exist from Android 8.0 (API 26), so ChannelInitializer runs only
        // on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelInitializer.init(this);
        }
    }

    private void initView() {
        // Order is home, live, msg, user. The msg button is left out of the list when SessionHelper.isMasterMode() is
        // true. refreshTabSelection matches the list index against currentTab.
        tabViews = new ArrayList(TAB_COUNT);

        // 底部功能栏布局
        homeTabs = findViewById(R.id.home_tabs);
        statusView = findViewById(R.id.status);
        LinearLayout homeButton = (LinearLayout) findViewById(R.id.home_tab_home);
        LinearLayout liveButton = (LinearLayout) findViewById(R.id.home_tab_live);
        LinearLayout msgButton = (LinearLayout) findViewById(R.id.home_tab_msg);
        LinearLayout userButton = (LinearLayout) findViewById(R.id.home_tab_user);
        guidanceQaPoint = findViewById(R.id.guidance_qa_point);
        messageDot = findViewById(R.id.home_tab_msg_point);
        tabViews.add(homeButton);
        tabViews.add(liveButton);
        // In master mode the message button is hidden and left out of tabViews, though it still
        // gets a click listener below; GONE views receive no clicks.
        if (SessionHelper.isMasterMode()) {
            msgButton.setVisibility(View.GONE);
        } else {
            msgButton.setVisibility(View.VISIBLE);
            tabViews.add(msgButton);
        }
        tabViews.add(userButton);
        // Set Click Events
        homeButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        userButton.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.home_viewpager);
        // The adapter receives the launch action read in onCreate.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),pendingAction);
        viewPager.setAdapter(pagerAdapter);
        // A limit of TAB_COUNT keeps every tab page alive while switching instead of destroying
        // the ones out of view.
        viewPager.setOffscreenPageLimit(TAB_COUNT);
        // Restores the static currentTab, so a recreated activity opens on the last selected tab.
        viewPager.setCurrentItem(currentTab);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // PermissionTask is posted to BackgroundExecutor to run after 1000 ms, once the view setup
        // above has finished.
        BackgroundExecutor.getInstance().postDelayed(new PermissionTask(this), 1000L);
    }

    @Override
    public final void onDestroy() {
        // Clears the LiveRemindManager skipRemind flag as the activity goes away.
        LiveRemindManager.getInstance().skipRemind = false;
        // Only replaces the context if this instance is still the one registered, so a newer
        // MainActivity that registered later keeps its place. The application context replaces it
        // so the manager no longer points at a destroyed activity.
        if (RtmCallManager.getInstance().context == this) {
            RtmCallManager.getInstance().context = getApplicationContext();
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        // A new intent delivered to the running activity is routed through handleDeepLink as in
        // onCreate.
        handleDeepLink();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = true;
        for (int ret : grantResults) {
            allGranted = allGranted && (ret == PackageManager.PERMISSION_GRANTED);
        }

        // Every permission result re-runs the overlay check, whatever was granted.
        checkOverlayPermission();
        if (!SessionHelper.isMasterMode() && couponRemindManager != null) {
            // Removing any pending 1006 message before sending keeps at most one queued, so it
            // fires 10 s after the latest call.
            couponRemindManager.handler.removeMessages(1006);
            couponRemindManager.handler.sendEmptyMessageDelayed(1006, 10000L);
        }

        String adsInfo = AdRecommendStore.facebookAdTitle;
        // The recommendation request is made only when recommendations are not blocked and the
        // stored ad title is non-empty and contains "type"; the observer is attached before the
        // request is sent.
        if (!AppContextHolder.isRecommendBlocked() && !TextUtils.isEmpty(AdRecommendStore.facebookAdTitle) && AdRecommendStore.facebookAdTitle.contains("type")) {
            AdRecommendStore.masterLiveData.observe(this, new ObserverDispatcher(this, 20));
            ApiClient.getWithSimpleCallback(MapUtil.buildRequest("ads_info", adsInfo,
                    "/Astrology/exclusive_recommendation"), new MasterInfoCallback());
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // The pager and adapter are null if the activity has not finished initView.
        if (viewPager == null) {
            return;
        }
        if (pagerAdapter == null) {
            return;
        }
        // Only a HomeFragment or UserCenterFragment on the current page is marked visible again on
        // restart; other pages are left alone.
        if(pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof HomeFragment){
            ((HomeFragment)pagerAdapter.getFragment(viewPager.getCurrentItem())).setUserVisibleHint(true);
        }else if(pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof UserCenterFragment){
            ((UserCenterFragment)pagerAdapter.getFragment(viewPager.getCurrentItem())).setUserVisibleHint(true);
        }
    }

    @Override
    public final void onResume() {
        // DAU：仅上报一次
        if (SessionHelper.isMasterMode() && !dauReported) {
            // dauReported lives on the instance, so each new MainActivity logs this event once
            // more on its first resume in master mode.
            Analytics.logEvent(null, "event_dau_guru", true);
            dauReported = true;
        }
        super.onResume();
        dismissTipDialog();
        // Shows or hides the floating view to match the current tab.
        MainActivity.updateGuidanceVisibility();
        // The header is updated only when SessionHelper.getBalance() is not "0".
        if (!TextUtils.equals("0", SessionHelper.getBalance()))
            updateHeaderText(SessionHelper.getBalance());
    }

    /**
     * 根据 currentTab 的不同，显示或隐藏浮窗
     */
    public static void updateGuidanceVisibility() {
        // Does nothing when SessionHelper.isMasterMode() is true. Otherwise the floating view shows on tab 0, the
        // message tab and the user tab, and hides on the live tab.
        if (SessionHelper.isMasterMode()) {
            // Master mode leaves the floating view exactly as it was.
            return;
        }
        if (currentTab == 0 || currentTab == TAB_USER || currentTab == TAB_MSG) {
            // The floating view comes from ApkSignatureUtils.getServiceFloatManager(); a null
            // floatView is skipped in both branches.
            View floatView = ApkSignatureUtils.getServiceFloatManager().floatView;
            if (null != floatView) {
                floatView.setVisibility(View.VISIBLE);
            }
        } else {
            View floatView = ApkSignatureUtils.getServiceFloatManager().floatView;
            if (null != floatView) {
                floatView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onUserInfoChanged(UserCoreInfo paramUserCoreInfo, int paramInt) {
        // A null user info is ignored and nothing is refreshed.
        if (paramUserCoreInfo != null) {
            VisionApplication.analytics.setUserProperty("ev_user_id", SessionHelper.getUserId());
            if (!SessionHelper.isMasterMode() && couponRemindManager != null) {
                // Fetches the popup info with true, then reschedules message 1006 the same way
                // onRequestPermissionsResult does.
                couponRemindManager.fetchPopupInfo(true);
                couponRemindManager.handler.removeMessages(1006);
                couponRemindManager.handler.sendEmptyMessageDelayed(1006, 10000L);
            }
            // Reloads the quick replies, as onCreate does for a user already signed in.
            ConfigLoader.loadQuickReplies(null);
        }
    }
}
