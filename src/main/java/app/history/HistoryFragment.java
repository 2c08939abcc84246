/*
 * Shows the consulted-master history list, with a header that fades in as the list scrolls and two
 * sort tabs. loadData posts a request for the current channel and sort rule, and the response
 * arrives through dataLiveData, which is observed from onCreate. The refresh listener, the sort
 * tabs and the retry button all reload through loadData. HistoryScrollListener feeds scrollOffset,
 * which updateScrollHeader turns into header alpha, background scroll and text colors. isReady
 * reports when a visible page is older than 58 seconds.
 */
package app.history;

import helper.FragmentTransactionHelper;

import app.adapter2.HistoryAdapter;
import app.live.util.LogUtils;
import app.observer.ObserverDispatcher;
import app.ui.ImmersiveHelper;
import app.util2.AppUtils;
import app.util2.ScreenUtils;
import app.util2.StatusBarUtils;
import app.util5.ApiClient;
import app.util5.LanguageManager;
import app.util5.ThemeManager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import astrology.data.AstrologyRepository;
import astrology.data.ResultCallback2;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.template.activity.HomeHistoryActivity;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import cymetec.ConsultedItem;
import cymetec.ConsultedListData;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class HistoryFragment extends LazyLoadFragment implements View.OnClickListener {

    public static final int NO_VALUE = 0;
    /**
     * Running sum of vertical scroll in pixels; loadData resets it to 0.
     */
    public float scrollOffset = 0;
    /**
     * Scroll distance, 100 dp in pixels, at which the header is fully opaque and the background
     * stops moving.
     */
    public int maxScroll = ScreenUtils.dpToPx(100);
    public Context context;
    public View pageBackground;
    public ImageView backIcon;
    public TextView titleName;
    public View titleBackground;
    public MutableLiveData<ConsultedListData> dataLiveData = new MutableLiveData<>();
    public ArrayList items = new ArrayList();

    public LinearLayout mostOrderLayout, recentOrderLayout;

    public TextView mostOrderText, recentOrderText;

    public ImageView mostOrderIcon, recentOrderIcon;

    public String channelId;
    public HistoryAdapter adapter;
    public ArrowRefreshHeader refreshHeader;

    /**
     * Set when a request starts; while it is true, loadData only resets the header.
     */
    public boolean loading = false;
    /**
     * 1 is the most-order tab and 2 the recent-order tab, per onClick.
     */
    public int sortType = 1;
    /**
     * Start time of the last request, 0 until the first load.
     */
    public long lastLoadTime;

    @Override
    public final boolean isReady() {
        // Example: with a load at time t, isReady is false until more than 58,000 ms have passed.
        // It stays false if nothing has loaded yet or the page is not visible.
        boolean timeout = lastLoadTime != 0 && System.currentTimeMillis() - lastLoadTime > 1000 * 58;
        return timeout && visibleFlag;
    }

    @Override
    public final void onRetry() {
        loadData();
    }

    @Override
    public final void onPageSelected(int position) {
        // Logs an exposure event for the item at the selected position; out-of-range positions are
        // ignored.
        if (null == items || position < 0 || position >= items.size()) {
            return;
        }
        ConsultedItem item = (ConsultedItem) items.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("master_id", item.consultantId);
        bundle.putString("order_total", item.orderTotal);
        bundle.putString("master_status", item.lineState);
        bundle.putInt("plus_state", item.memberStatus);
        Analytics.logEvent(bundle, "history_mastercard_exp");
    }

    public final void updateScrollHeader() {
        // The running sum can drop below 0, so it is clamped.
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        LogUtils.writeLogLine("home history scrollHeight " + scrollOffset);
        if (scrollOffset > 0) {
            float alpha = titleBackground.getAlpha();
            // Example: with maxScroll 300 px and offset 150, alpha is 0.5 and the background
            // scrolls 150 px. At 450 px the ratio is 1.5, which is applied only while alpha is
            // still under 1, and the scroll stops at 300.
            float titleValue = scrollOffset / maxScroll;
            if (titleValue <= 1.0f || alpha < 1.0f) {
                titleBackground.setAlpha(titleValue);
                if (scrollOffset > maxScroll) {
                    pageBackground.setScrollY(maxScroll);
                } else {
                    pageBackground.setScrollY((int) scrollOffset);
                }
            }
            // The tag records that the dark colors are applied, so they are set once per crossing
            // rather than on every scroll event.
            if (titleName.getTag() == null || !(Boolean) titleName.getTag()) {
                int color = context.getResources().getColor(R.color.color_222_f7f3ff);
                backIcon.setColorFilter(color);
                titleName.setTextColor(color);

                titleName.setTag(true);
                updateTabColors(true);
            }

            // The status bar is set light when the theme is not dark, and not light at the top.
            StatusBarUtils.setLightStatusBar(getActivity(), !ThemeManager.getInstance().isDarkTheme());

        } else {
            // At the top, the header goes back to transparent with light text and the unscrolled
            // tab colors.
            scrollOffset = 0;
            pageBackground.setScrollY((int) scrollOffset);
            backIcon.setColorFilter(null);
            FragmentTransactionHelper.setTextColor(context, R.color.color_f7f3ff, titleName);

            titleName.setTag(false);
            titleBackground.setAlpha(0);
            updateTabColors(false);

            StatusBarUtils.setLightStatusBar(getActivity(), false);
        }
    }

    public final void setSortType(int type) {
        // Choosing the current sort again does nothing. Otherwise the tabs are recolored, the
        // choice is logged and the list is reloaded.
        if (type == sortType) {
            return;
        }
        sortType = type;
        updateTabColors(false);
        Bundle bundle = new Bundle();
        bundle.putInt("sore_type", type);
        Analytics.logClickEvent(bundle, "history_mastercard_sort_click");
        loadData();
    }

    public final void loadData() {
        // The header is reset before the guard, so even a skipped reload returns the header to its
        // top state.
        scrollOffset = 0;
        updateScrollHeader();
        // Only one request runs at a time.
        if (loading) {
            return;
        }
        loading = true;
        recyclerView.scrollToPosition(0);
        lastLoadTime = System.currentTimeMillis();
        AstrologyRepository.getInstance();
        HashMap map = new HashMap<>();
        map.put("category_id", channelId);
        map.put("sort_rule", String.valueOf(sortType));
        // Language ids of 0 or less fall back to 1.
        map.put("language", "" + (LanguageManager.getInstance().getLanguageId() > 0
            ? LanguageManager.getInstance().getLanguageId() : 1));
        // The response is posted into dataLiveData, which the observer registered in onCreate
        // handles.
        ApiClient.enqueue(ApiClient.buildRequest("/Astrology/consulted_master_list", map),
            new ResultCallback2(dataLiveData));
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_title_back_iv:
                if (AppUtils.isActivityAlive(getActivity())) {
                    getActivity().finish();
                }
                break;
            case R.id.history_most_order_layout:
                setSortType(1);
                break;
            case R.id.history_recent_order_layout:
                setSortType(2);
                break;
            case R.id.error_refresh:
                // Retry shows the loading state over the list's parent before reloading.
                ImmersiveHelper.getInstance().showLoading(recyclerView.getParent(), true);
                loadData();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(getActivity(), false);
        Bundle bundle = getArguments();
        if (null != bundle) {
            channelId = bundle.getString("channel_id");
        }
        // The fragment is the lifecycle owner, so results are delivered only while it is started.
        dataLiveData.observe(this, new ObserverDispatcher(this,14));
        visibleFlag = true;
    }

    public View emptyView;

    @Override
    public final View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.template_history_fragment_layout, container,
            false);
        this.recyclerView =
            (XRecyclerView) rootView.findViewById(R.id.template_history_recycler_view);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        visibleFlag = false;
    }

    @Override
    public final void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        pageBackground = view.findViewById(R.id.history_page_bg);
        backIcon = (ImageView) view.findViewById(R.id.home_title_back_iv);
        backIcon.setOnClickListener(this);
        titleName = (TextView) view.findViewById(R.id.home_title_name_tv);
        titleBackground = view.findViewById(R.id.history_title_bg);

        recyclerView =
            (XRecyclerView) view.findViewById(R.id.template_history_recycler_view);
        // Orientation 1 is vertical, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));

        mostOrderLayout = view.findViewById(R.id.history_most_order_layout);
        recentOrderLayout = view.findViewById(R.id.history_recent_order_layout);
        mostOrderText = view.findViewById(R.id.history_most_order_tv);
        recentOrderText = view.findViewById(R.id.history_recent_order_tv);
        mostOrderIcon = view.findViewById(R.id.history_most_order_iv);
        recentOrderIcon = view.findViewById(R.id.history_recent_order_iv);
        emptyView = view.findViewById(R.id.template_history_empty_view);
        ImmersiveHelper.getInstance().showLoading(recyclerView.getParent(), true);
        mostOrderLayout.setOnClickListener(this);
        recentOrderLayout.setOnClickListener(this);
        view.findViewById(R.id.error_refresh).setOnClickListener(this);

        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh calls HistoryRefreshListener, which reloads through loadData.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        refreshHeader = new ArrowRefreshHeader(context);
        refreshHeader.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        refreshHeader.setProgressBarColor(context.getResources().getColor(R.color.color_fff));
        recyclerView.setRefreshHeader(refreshHeader);
        recyclerView.setLoadingListener(new HistoryRefreshListener(this));
        recyclerView.setLoadingMoreProgressStyle(16);

        LoadingMoreFooter footView = recyclerView.getDefaultFootView();
        // The default footer is set to complete and hidden.
        if (footView != null) {
            footView.setState(LoadingMoreFooter.STATE_COMPLETE);
            footView.setVisibility(View.GONE);
        }
        recyclerView.addOnScrollListener(new HistoryScrollListener(this));

        // The first load runs after all views are found, since updateScrollHeader and
        // updateTabColors touch them.
        loadData();

        // A title supplied by the host activity replaces the layout's title.
        if (getActivity() instanceof HomeHistoryActivity) {
            HomeHistoryActivity activity = (HomeHistoryActivity) getActivity();
            if (!TextUtils.isEmpty(activity.title)) {
                titleName.setText(activity.title);
            }
        }
    }

    public final void updateTabColors(boolean scrollTop) {
        // The selected sort tab is drawn in the theme color and the other in a normal color, which
        // switches to the scrolled-header variant when scrollTop is true.
        boolean mostIsSelect = sortType == 1;

        int themeColor = getResources().getColor(R.color.color_ffcd00);

        int normalColor = getResources().getColor(R.color.color_fff);
        if (scrollTop) {
            normalColor = getResources().getColor(R.color.color_222_fff);
        }
        mostOrderText.setTextColor(mostIsSelect ? themeColor : normalColor);
        mostOrderIcon.setColorFilter(mostIsSelect ? themeColor : normalColor);
        recentOrderText.setTextColor(mostIsSelect ? normalColor : themeColor);
        recentOrderIcon.setColorFilter(mostIsSelect ? normalColor : themeColor);
    }
}
