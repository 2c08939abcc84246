/*
 * Drives the home screen: it binds the top bar, pull-to-refresh layout, banner pager and embedded
 * master list, and routes taps to the filter, language, search, customer service and wallet
 * screens. Loading starts in onViewCreated. If the shared detail LiveData has not loaded yet, it
 * is seeded from JSON cached in HomePrefs, and then startRefresh runs. startRefresh asks the
 * repository to reload that LiveData and tells the tab fragment. The refreshing, loading and
 * lastRefreshTime fields are shared by startRefresh, onRetry and isReady, which use them to gate
 * reloads on a 58-second window. The fragment registers itself as the application's main callback
 * from onCreate to onDestroy.
 */
package app.history;

import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ad.recommend.AdRecommendStore;
import app.apksig.ApkSignatureUtils;
import app.ui.ImmersiveHelper;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.VisionApplication;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.template.RefreshManager;
import com.ev.live.template.fragment.TemplateTabFragment;
import com.ev.live.template.helper.HomeAllOrderHelper;
import com.ev.live.template.helper.LiveGuideHelper;
import com.ev.live.template.widget.HomeLabelView;
import com.ev.live.template.widget.HomeLiveLayout;
import com.ev.live.template.widget.MyBehavior;
import com.ev.live.ui.detail.widget.SwitchPagerView;
import com.ev.live.ui.search.SearchActivity;
import com.ev.live.widget.refreshlayout.PullRefreshLayout;
import com.ev.live.widget.refreshlayout.house.StoreHouseHeader;
import com.google.android.material.appbar.AppBarLayout;

import app.language.LanguageDialog;
import app.live.fragments.BaseLiveFragment;
import app.live.fragments.LiveDataDispatcher;
import app.live.util.LogUtils;
import app.util5.LanguageManager;
import app.util5.ThemeManager;
import app.dispatch.Dispatcher;
import app.filter3.FilterGroup;
import app.filter4.FilterDialog;
import app.master.home2.AppBarOffsetTagListener;
import app.prefs.HomePrefs;
import astrology.data.AstrologyRepository;
import cymetec.ConsultHomeData;
import livedata.LiveDataHolder;
import api.model.ActivityInfo;
import api.model.BannerDto;
import user.info.UserCoreInfo;
import app.live.guide.BudgetGuideTask;

import appcontext.AppContextHolder;
import support.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class HomeFragment extends BaseLiveFragment implements View.OnClickListener, VisionApplication.MainCallback {

    /**
     * Assigned 0 in the static block at the end of the class.
     */
    public static final int INITIAL_FLAG;

    /**
     * Sort rule handed to the filter dialog each time it opens; the instance initializer starts it
     * at 1.
     */
    public int filterMode;
    public AppBarLayout appBarLayout;
    public PullRefreshLayout refreshLayout;
    public ArrayList cachedItems;
    public View emptyView;
    public View errorRefreshView;
    /**
     * Mirrors the last setUserVisibleHint value and is what the guide helper receives. The
     * inherited visibleFlag gets the same value and is what isReady reads.
     */
    public boolean visible;
    public RelativeLayout rootView;
    /**
     * Set by onRetry and startRefresh. onRetry clears it, together with loading, once more than 58
     * s have passed since lastRefreshTime, so flags left set by an old refresh cannot block a
     * retry indefinitely.
     */
    public boolean refreshing;
    public boolean loading;
    /**
     * Wall-clock milliseconds of the last startRefresh. A value of 0 means no refresh has happened
     * yet, which keeps both isReady and the onRetry reset from firing.
     */
    public long lastRefreshTime;
    /**
     * Last mode applied by updateBehaviorMode. The initial -2 differs from -1 and from every mode
     * the method checks, so the first call always goes through.
     */
    public int currentAppBarMode;
    public Context context;
    public LanguageDialog languageDialog;
    public SwitchPagerView pagerView;
    public HomeLabelView labelView;
    public HomeLiveLayout liveLayout;
    public TemplateTabFragment masterListFragment;
    public View unevaluatedOrderTips;
    public LiveGuideHelper guideHelper;
    public HomeAllOrderHelper orderHelper;
    public View walletEnterLayout;
    public TextView walletBalanceText;
    public ImageView searchView;
    public ImageView customerServiceView;
    public ImageView languageView;
    /**
     * Set true by the drag callback installed for mode -1, each time the app bar asks whether it
     * may be dragged.
     */
    public boolean pendingScrollReset;

    @Override
    public final boolean isReady() {
        // Example: refreshed at t and checked at t + 60000 ms gives 60000 > 58000, so the data is
        // expired; checked at t + 50000 ms it is not.
        boolean dataExpired = lastRefreshTime != 0L
                && System.currentTimeMillis() - lastRefreshTime > 58000L;
        // Ready only when the data is stale and the fragment was last marked visible.
        return dataExpired && visibleFlag;
    }

    {
        // Runs before any constructor body, so these defaults are in place before the lifecycle
        // begins.
        currentAppBarMode = -2;
        filterMode = 1;
        cachedItems = null;
    }

    @Override
    public final void onRetry() {
        // When the last refresh is over 58 s old, both busy flags are cleared so flags left by
        // that refresh do not block this retry.
        if (lastRefreshTime != 0L && System.currentTimeMillis() - lastRefreshTime > 58000L) {
            refreshing = false;
            loading = false;
        }
        // Nothing to do without a bound layout, or while a refresh or load is still in flight.
        if (refreshLayout == null || refreshing || loading) {
            return;
        }
        // The flag is raised before the layout checks below, so it stays set even when the layout
        // declines to animate.
        refreshing = true;
        if (!refreshLayout.refreshEnabled || refreshLayout.isRefreshing() || refreshLayout.target == null) {
            return;
        }
        // Resets the layout's drag, release and cancel state and starts from offset 0. It then
        // animates the header to refreshOffset, marked as an automatic refresh rather than a user
        // drag.
        refreshLayout.ensureTarget();
        refreshLayout.dragged = false;
        refreshLayout.released = false;
        refreshLayout.autoRefresh = true;
        refreshLayout.cancelled = false;
        refreshLayout.currentOffset = 0;
        refreshLayout.animateOffsetTo(refreshLayout.refreshOffset);
    }

    @Override
    public final void onStateChanged(UserCoreInfo userInfo, int state) {
        // A null user, or a masterId of 0 or below, triggers a reload; a positive masterId is
        // ignored whatever the state value.
        if (userInfo == null || userInfo.masterId <= 0) {
            startRefresh();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_refresh:
                // Reapplies the immersive padding to the root before retrying the load.
                ImmersiveHelper.getInstance().applyPadding(rootView, true);
                startRefresh();
                break;
            case R.id.filter_layout:
                FilterDialog dialog = new FilterDialog(context, getViewLifecycleOwner());
                List cachedIds;
                LiveData liveData = LiveDataHolder.comments;
                // Copies the current filter groups into a new fixed-size list of the same length,
                // because Collections.copy needs a destination at least as long as the source. The
                // dialog then holds its own list instead of the LiveData's. With no value yet, the
                // dialog opens with null.
                if (liveData.getValue() != null) {
                    cachedIds = Arrays.asList((FilterGroup[]) new FilterGroup[((List) liveData.getValue()).size()]);
                    Collections.copy(cachedIds, (List) liveData.getValue());
                    dialog.showFilter(2, cachedIds);
                } else {
                    dialog.showFilter(2, null);
                }
                dialog.sortRule = filterMode;
                Analytics.trackClick(null, "main_u_filter_click");
                break;
            case R.id.select_language:
                // The dialog is built once with the activity and a ResultDispatcher of kind 0
                // pointing at this fragment, then reused. show is skipped while the dialog is
                // already up.
                if (AppUtils.isActivityAlive(getActivity())) {
                    if (languageDialog == null) {
                        Context langContext = getActivity();
                        LanguageDialog.LanguageSwitchCallback callback = new ResultDispatcher(this, 0);
                        languageDialog = new LanguageDialog(langContext, callback);
                    }
                    if (!languageDialog.isShowing()) {
                        languageDialog.show();
                    }
                }
                break;
            case R.id.home_customer_service_enter:
                Analytics.trackEvent(null, "main_u_cs_enter_click", true);
                DialogHelper.openCustomerService(getActivity(), 1, "", null);
                break;
            case R.id.home_search_enter:
                Analytics.trackEvent(null, "main_u_search_enter_click", true);
                Context currentContext = getActivity();
                Intent searchIntent = new Intent(currentContext, SearchActivity.class);
                int extra = SearchActivity.defaultIndex;
                currentContext.startActivity(searchIntent);
                break;
            case R.id.home_wallet_enter_layout:
                // A rapid repeat tap or a pending login stops the wallet from opening. Because of
                // short-circuiting, needLogin is only asked when the tap is not a fast click.
                if (AppUtils.isFastClick() || AppContextHolder.needLogin(getActivity())) {
                    return;
                }
                Analytics.trackEvent(null, "m_wallet_click", true);
                PaymentActivity.startPayment(getActivity(), null, "home_top", null);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the application's callback target; a later HomeFragment
        // replaces the registration.
        VisionApplication app = (VisionApplication) AppContextHolder.application;
        if (app != null) {
            app.callbacks = this;
        }
    }

    @Override
    public final void onDestroy() {
        VisionApplication app = (VisionApplication) AppContextHolder.application;
        // Clears the registration only if it still points here, so a newer fragment's registration
        // survives this one being destroyed.
        if (app != null && app.callbacks == this) {
            app.callbacks = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        RefreshManager manager = RefreshManager.getInstance();
        View root = getView();
        // RefreshManager is a singleton. Its tips view is dropped only when it belongs to this
        // view, so the singleton does not keep a view from a destroyed hierarchy, and another
        // view's registration is left alone.
        if (root != null && manager.tipsView != null
                && manager.tipsView == root.findViewById(R.id.home_refresh_tips_view)) {
            manager.tipsView = null;
        }
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the wallet entry gets its listener here; the other controls are wired in
        // onViewCreated, which relies on these fields already being bound.
        View view = inflater.inflate(R.layout.home_new_fragment_layout, container, false);
        walletEnterLayout = view.findViewById(R.id.home_wallet_enter_layout);
        walletBalanceText = (TextView) view.findViewById(R.id.home_wallet_balance_tv);
        searchView = (ImageView) view.findViewById(R.id.home_search_enter);
        customerServiceView = (ImageView) view.findViewById(R.id.home_customer_service_enter);
        languageView = (ImageView) view.findViewById(R.id.select_language);
        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.home_swipe_refresh_layout);

        walletEnterLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view's context is kept for building the filter dialog.
        context = view.getContext();
        pagerView = (SwitchPagerView) view.findViewById(R.id.home_switch_view_pager);
        labelView = (HomeLabelView) view.findViewById(R.id.home_label_tab_layout);
        liveLayout = (HomeLiveLayout) view.findViewById(R.id.home_live_layout);

        View fragmentContainer = view.findViewById(R.id.home_master_list_fragment);
        // The master list is whatever fragment the container hosts, cast to TemplateTabFragment.
        // startRefresh tolerates it being null.
        masterListFragment = (TemplateTabFragment) ((FragmentContainerView) fragmentContainer).getFragment();

        unevaluatedOrderTips = view.findViewById(R.id.home_unevaluated_order_tips);
        emptyView = view.findViewById(R.id.template_main_empty_view);
        errorRefreshView = view.findViewById(R.id.error_refresh);
        errorRefreshView.setOnClickListener(this);

        rootView = (RelativeLayout) view.findViewById(R.id.home_rooter_view);
        ImmersiveHelper.getInstance().applyPadding(rootView, true);

        view.findViewById(R.id.filter_layout).setOnClickListener(this);
        languageView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);

        appBarLayout = view.findViewById(R.id.home_top_app_bar_layout);

        // The pull header's text colour follows the theme: light text on the dark theme, dark text
        // otherwise.
        StoreHouseHeader headerView = new StoreHouseHeader(getActivity());
        headerView.setPadding(0, 20, 0, 20);
        headerView.initDefaultText();
        if (ThemeManager.getInstance().isDarkTheme()) {
            headerView.setTextColor(0xFFF7F3FF);
        } else {
            headerView.setTextColor(0xFF222222);
        }

        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetTagListener(1));
        // The scroll check reads an Integer tag on the app bar, so it depends on that tag being
        // present.
        refreshLayout.setOnTargetScrollCheckListener(new ScrollCheckListener(this));

        // Language types are treated as 1-based: type 3 selects flag index 2, and a type of 0 or
        // less is clamped to index 0.
        int languageType = LanguageManager.getInstance().getLanguageType() - 1;
        if (languageType < 0) languageType = 0;
        languageView.setImageResource(com.bumptech.glide.manager.FlagsAndCache.LANGUAGE_FLAGS[languageType]);

        // Logged-out users see *** instead of the formatted balance; setUserVisibleHint repeats
        // this each time the fragment becomes visible.
        String balance = com.bumptech.glide.manager.SessionHelper.getBalance();
        if (walletBalanceText != null) {
            if (com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
                walletBalanceText.setText(ApkSignatureUtils.formatPriceString(balance));
            } else {
                walletBalanceText.setText("***");
            }
        }

        // The tips view is attached to the refresh manager only outside master mode. The manager
        // handles its clicks, and onDestroyView detaches it again.
        if (!com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
            RefreshManager manager = RefreshManager.getInstance();
            LogUtils.writeLogLine("refresh attachHomeFragmentView --- " + manager.depth);
            manager.tipsView = view.findViewById(R.id.home_refresh_tips_view);
            ((TextView) manager.tipsView.findViewById(R.id.refresh_btn_tv)).getPaint()
                    .setFlags(Paint.UNDERLINE_TEXT_FLAG);
            manager.tipsView.setOnClickListener(manager);
            manager.updateTips();
        }

        // Both helpers observe the fragment lifecycle, not the view lifecycle.
        orderHelper = new HomeAllOrderHelper(view);
        getLifecycle().addObserver(orderHelper);
        guideHelper = new LiveGuideHelper();
        getLifecycle().addObserver(guideHelper);

        MutableLiveData liveData = LiveDataHolder.detail;
        // Dispatcher kind 10 receives each detail value while the view lifecycle is active.
        liveData.observe(getViewLifecycleOwner(), new Dispatcher(this, 10));

        AstrologyRepository.getInstance().getClass();
        ConsultHomeData data = liveData.getValue() != null
                ? (ConsultHomeData) liveData.getValue()
                : new ConsultHomeData();

        // While the data is not loaded, it is seeded from JSON arrays cached in HomePrefs. A blank
        // or unparsable cache leaves the matching list untouched.
        if (!data.loaded) {
            ArrayList consultantsList = null;
            String consultantsJson = HomePrefs.getInstance().getString("dynamic_cache_channel1");
            if (!TextUtils.isEmpty(consultantsJson)) {
                try {
                    consultantsList = ConsultHomeData.parseConsultants(new JSONArray(consultantsJson));
                } catch (Exception ignored) {
                }
            }

            ArrayList categoriesList = null;
            String categoriesJson = HomePrefs.getInstance().getString("dynamic_cache_tabs");
            if (!TextUtils.isEmpty(categoriesJson)) {
                try {
                    categoriesList = ConsultHomeData.parseCategories(new JSONArray(categoriesJson));
                } catch (Exception ignored) {
                }
            }

            // The lists are cleared and refilled in place, so anything holding these list objects
            // sees the cached entries.
            if (categoriesList != null) {
                data.categories.clear();
                data.categories.addAll(categoriesList);
            }
            if (consultantsList != null) {
                data.masterList.clear();
                data.masterList.addAll(consultantsList);
            }

            // postValue delivers on the main thread later, so observers see the seeded data only
            // after this method returns.
            liveData.postValue(data);
        }

        // The reload starts whether or not the cache seeded the data.
        startRefresh();

        MutableLiveData bannersLiveData = LiveDataHolder.banners;
        // Banner updates go to LiveDataDispatcher kind 14 for the lifetime of the view.
        bannersLiveData.observe(getViewLifecycleOwner(), new LiveDataDispatcher(this, 14));
    }

    public final void startRefresh() {
        // Records the first home-page load once, in seconds: 123456 ms is stored as 123. Later
        // calls leave the value alone.
        if (AdRecommendStore.mainPageLoadTimestamp <= 0L) {
            AdRecommendStore.mainPageLoadTimestamp = System.currentTimeMillis() / 1000L;
        }
        // Needs appBarLayout to be bound, so this must run after onViewCreated. The app bar is
        // expanded at once, without animation.
        appBarLayout.setExpanded(true, false);
        refreshing = true;
        // These two values drive isReady and the onRetry flag reset.
        lastRefreshTime = System.currentTimeMillis();
        AstrologyRepository repo = AstrologyRepository.getInstance();
        MutableLiveData liveData = LiveDataHolder.detail;
        // Page 1 of the template list is loaded into the shared detail LiveData that onViewCreated
        // observes.
        repo.loadTemplateList(1, liveData);
        TemplateTabFragment tabFragment = masterListFragment;
        if (tabFragment != null) {
            tabFragment.onRefreshRequested();
        }
        RefreshManager manager = RefreshManager.getInstance();
        LogUtils.writeLogLine("refresh , setRefreshStart ---");
        View tipsView = manager.tipsView;
        if (tipsView != null) {
            tipsView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        // Stores the visibility both locally and in the inherited visibleFlag that isReady reads.
        this.visible = visible;
        visibleFlag = visible;
        // On becoming visible, the call state, wallet balance and guide are refreshed; hiding only
        // updates the flags.
        if (visible) {
            if (orderHelper != null) {
                orderHelper.refreshCallState();
            }
            String balance = com.bumptech.glide.manager.SessionHelper.getBalance();
            if (walletBalanceText != null) {
                if (com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
                    walletBalanceText.setText(ApkSignatureUtils.formatPriceString(balance));
                } else {
                    walletBalanceText.setText("***");
                }
            }
            showGuideIfNeeded();
        }
    }

    /**
     * Null inputs count as empty. The merged list is sorted by BannerDto's natural order. Example:
     * 2 cached items plus 1 card give 3 sorted entries and a visible pager; no entries at all hide
     * the pager with GONE. The cachedItems parameter shadows the field of the same name.
     */
    public final void showMergedList(List<BannerDto> cachedItems, List<BannerDto> cards) {
        ArrayList combined = new ArrayList();
        if (cachedItems != null) {
            combined.addAll(cachedItems);
        }
        if (cards != null) {
            combined.addAll(cards);
        }
        Collections.sort(combined);
        if (pagerView != null) {
            if (combined.size() > 0) {
                pagerView.setDataList(combined);
                pagerView.setVisibility(View.VISIBLE);
            } else {
                pagerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns early when the mode is unchanged. Mode -1 installs a drag callback that always
     * allows dragging and marks pendingScrollReset. Any other mode sets canDrag directly: modes up
     * to 1 allow dragging, 2 and above forbid it.
     */
    public final void updateBehaviorMode(int mode) {
        if (currentAppBarMode == mode) {
            return;
        }
        currentAppBarMode = mode;
        // The cast requires the app bar's behavior to be a MyBehavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        MyBehavior behavior = (MyBehavior) layoutParams.getBehavior();
        if (behavior == null) {
            return;
        }

        try {
            if (mode == -1) {
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public final boolean canDrag(AppBarLayout appBar) {
                        pendingScrollReset = true;
                        return true;
                    }
                });
            } else {
                behavior.canDrag = mode <= 1;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Exits quietly unless the helper exists, the detail data is present and loaded, it carries
     * activity info, and the helper agrees to show a guide.
     */
    public final void showGuideIfNeeded() {
        if (guideHelper == null) {
            return;
        }
        MutableLiveData liveData = LiveDataHolder.detail;
        if (liveData.getValue() == null) {
            return;
        }
        ConsultHomeData homeData = (ConsultHomeData) liveData.getValue();
        if (!homeData.loaded) {
            return;
        }
        ActivityInfo activityInfo = homeData.activity;
        if (activityInfo == null) {
            return;
        }

        LiveGuideHelper helper = guideHelper;
        boolean isVisible = visible;
        if (!helper.canShowGuide(isVisible, activityInfo)) {
            return;
        }

        // For minority-language onboarding that is not yet flagged isShowNewMainGuide2, a
        // BudgetGuideTask aimed at the language icon of the helper's fragment is posted after 500
        // ms. Every other case shows the guide immediately.
        if (activityInfo.minorityLanguageOnboarding > 0) {
            if (!PrefsHelper.getBoolean("isShowNewMainGuide2")) {
                ImageView targetView = helper.fragment.languageView;
                BudgetGuideTask task = new BudgetGuideTask(helper, isVisible, activityInfo, targetView);
                BackgroundExecutor.getInstance().postDelayed(task, 500L);
            } else {
                helper.showGuide(isVisible, activityInfo);
            }
        } else {
            helper.showGuide(isVisible, activityInfo);
        }
    }

    static {
        INITIAL_FLAG = 0;
    }
}
