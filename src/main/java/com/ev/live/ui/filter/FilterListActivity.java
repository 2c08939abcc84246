/*
 * Shows a two-column list of masters that is filtered and sorted by parameters taken from a
 * pending deep-link scheme or from the "filter_select_map" intent extra. onCreate builds
 * filterParams, lets loadFilterItems mark the matching entries in the cached filter groups (or
 * request those groups), binds the views, and then calls requestFilterList. requestFilterList
 * posts the parameters plus sort_rule to the master-list endpoint and observes
 * LiveDataHolder.products for the result. The sort and filter dialogs report back through the
 * listener interfaces this activity implements. filterItems holds the same FilterGroup objects as
 * the cached LiveData list, so onDestroy clears the selections it applied.
 */
package com.ev.live.ui.filter;

import app.util2.AppUtils;

import app.ui.GridItemDecoration;
import app.ui.ImmersiveHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.ui.activity.PendingSchemeActivity;
import com.ev.live.widget.FontTextView;
import com.ev.live.widget.TitleLayout;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import astrology.data.AstrologyRepository;
import astrology.data.FilterDataCallback;

import app.master.home2.ResultObserver;

import livedata.LiveDataHolder;

import app.feed.FeedManager;
import app.feed.FeedResponseCallback;

import app.filter2.HomeListAdapter;

import app.filter3.FilterGroup;
import app.filter3.FilterItem;

import app.filter4.FilterDialog;
import app.filter4.SortDialog;

import app.observer.ObserverDispatch;

import cd.TaggedListener;

import app.filter.FilterListRefreshListener;

public class FilterListActivity extends PendingSchemeActivity implements View.OnClickListener, SortDialog.SortListener, FilterDialog.FilterListener {
    public XRecyclerView filterList;
    public HomeListAdapter filterAdapter;
    public View emptyView;
    public TextView sortSelectText;
    public View sortSelectLayout, filterLayout;
    public TextView filterText;
    public ImageView filterUnselectIcon, filterSelectIcon;
    public View filterListLayout;
    public TitleLayout searchEnterView;

    public FilterDialog filterPopup;
    public SortDialog sortDialog;

    public ArrowRefreshHeader refreshHeader;

    /**
     * Starts at 1, so a sort_rule of 1 passed to setSortType causes no extra request, because that
     * method acts only when the type changes.
     */
    public int sortType = 1;
    /**
     * Raw list of FilterGroup references filled by loadFilterItems; the filter dialog receives it
     * on each open.
     */
    public ArrayList filterItems;
    public final static int UNSET_VALUE = 0;
    /**
     * Set to true by every requestFilterList call.
     */
    public boolean needsRefresh = false;
    public String extraText;
    /**
     * Request parameters keyed by filter group name, for example filter_category or filter_charge.
     * requestFilterList also writes sort_rule into it, so it can be non-empty even when no filter
     * is chosen.
     */
    public Map<String, String> filterParams;

    /**
     * Colors the overscroll glow white only for direction 3, which is RecyclerView's bottom edge;
     * the other edges keep the default effect.
     */
    public final class ColoredEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {
        @Override
        public final EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
            EdgeEffect edgeEffect = super.createEdgeEffect(view, direction);
            if (direction == 3)
                edgeEffect.setColor(0xffffffff);
            return edgeEffect;
        }
    }

    /**
     * The map travels as a Serializable extra and is read back in onCreate only when the activity
     * has no pending scheme.
     */
    public static void launch(Context context, HashMap filterParams) {
        Intent intent = new Intent(context, FilterListActivity.class);
        intent.putExtra("filter_select_map", filterParams);
        context.startActivity(intent);
    }

    /**
     * Reads the cached filter groups from LiveDataHolder.comments. When nothing is cached and
     * needsRefresh is true, it requests get_filter_list into that LiveData and observes it; in
     * that case it returns before filterParams are applied.
     */
    public final void loadFilterItems(boolean needsRefresh) {
        final MutableLiveData filterLiveData = LiveDataHolder.comments;
        List<FilterGroup> value = (List<FilterGroup>) filterLiveData.getValue();
        if (value == null) {
            if (needsRefresh) {
                // make sure the feed manager singleton exists before requesting
                synchronized (FeedManager.class) {
                    if (FeedManager.instance == null) {
                        FeedManager.instance = new FeedManager();
                    }
                }
                // FeedResponseCallback receives filterLiveData, and the observer registered next
                // is tied to this activity's lifecycle.
                ApiClient.enqueue(ApiClient.buildRequest("/Astrology/get_filter_list", new HashMap<>()), new FeedResponseCallback(filterLiveData));
                filterLiveData.observe(this, new ResultObserver(this, 19));
            }
            return;
        } else {
            filterItems = new ArrayList<>();
            // Collections.copy needs a destination at least as large as the source, so the list is
            // first padded with value.size() nulls. The copy is shallow, so edits below change the
            // cached groups themselves.
            FilterGroup[] terms = new FilterGroup[value.size()];
            filterItems.addAll(Arrays.asList(terms));
            Collections.copy(filterItems, value);
        }

        if (filterParams != null && filterParams.size() > 0) {
            if (filterItems != null && filterItems.size() > 0) {
                for (int mode = 0; mode < filterItems.size(); mode++) {
                    if (filterParams.containsKey(((FilterGroup) filterItems.get(mode)).name)) {
                        // A range group's value is "low,high"; for example "10,200" sets scaleX to
                        // 10 and scaleY to 200. Fewer than two parts, or a part that is not a
                        // number, leaves the group's range unchanged.
                        if (((FilterGroup) filterItems.get(mode)).id == 4) { //range filter
                            String megaDir = filterParams.get(((FilterGroup) filterItems.get(mode)).name);
                            String[] dirs = megaDir.split(",");
                            if (dirs.length >= 2) {
                                try {
                                    float low = Float.parseFloat(dirs[0]);
                                    float high = Float.parseFloat(dirs[1]);
                                    ((FilterGroup) filterItems.get(mode)).scaleX = low;
                                    ((FilterGroup) filterItems.get(mode)).scaleY = high;
                                } catch (NumberFormatException e) {
                                }
                            }
                        } else {
                            if (((FilterGroup) filterItems.get(mode)).items != null) {
                                String named = filterParams.get(((FilterGroup) filterItems.get(mode)).name);
                                String[] ids = named.split(",");
                                int matchIndex = 0;
                                // Walks the group's items once and moves to the next id only after
                                // a match, so ids must be listed in item order. With items 1,2,3
                                // and the value "1,3", both are selected. With the value "3,1",
                                // only 3 is selected, because the loop ends before id 1 is looked
                                // for again.
                                for (int tailItem = 0; tailItem < ((FilterGroup) filterItems.get(mode)).items.size() && matchIndex < ids.length; tailItem++) {
                                    String idStr = ids[matchIndex];
                                    if (AppUtils.isInteger(idStr) && ((FilterItem) ((FilterGroup) filterItems.get(mode)).items.get(tailItem)).id == Integer.parseInt(idStr)) {
                                        ((FilterItem) ((FilterGroup) filterItems.get(mode)).items.get(tailItem)).selected = true;
                                        matchIndex++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_list);

        // A pending scheme takes priority over the intent extra. Its parameters are rebuilt into a
        // fresh map that always starts with sort_rule 1.
        if(hasPendingScheme()) {
            HashMap<String, String> map = new HashMap<>();
            if(pendingScheme != null){
                map.put("sort_rule", String.valueOf(1));
                String tabId = pendingScheme.getFirstPathSegment();
                String category = "";
                // The first path segment picks a category code, and "love" through "health" map to
                // 3 through 7. Any other segment adds no filter_category.
                if("love".equalsIgnoreCase(tabId)){
                    category = "3";
                }else if("marriage".equalsIgnoreCase(tabId)){
                    category = "4";
                }else if("career".equalsIgnoreCase(tabId)){
                    category = "5";
                }else if("life".equalsIgnoreCase(tabId)){
                    category = "6";
                }else if("health".equalsIgnoreCase(tabId)){
                    category = "7";
                }
                if(!TextUtils.isEmpty(category)) {
                    map.put("filter_category", category);
                }
                Map<String, String> params = (Map<String, String>) pendingScheme.params;
                if (params != null && params.size() > 0){
                    Set<Map.Entry<String, String>> entries = params.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Keys starting with "filter" are copied as they are, so a scheme key
                        // named filter_category overrides the value taken from the path.
                        if (!TextUtils.isEmpty(key) && key.startsWith("filter")) {
                            map.put(key, value);
                        } else if("price_min".equals(key) || "price_max".equals(key)){
                            // Both prices are read together when the first of the two keys is met,
                            // so filter_charge is built only once. For example, price_min=50 with
                            // no price_max gives max 0, which becomes 200, so the result is
                            // "50.0,200.0".
                            if(!map.containsKey("filter_charge")){
                                float min = parseFloatOrZero("price_min", params);
                                float max = parseFloatOrZero("price_max", params);
                                if(max <= 0){
                                    max = 200;
                                }
                                map.put("filter_charge", min + "," + max);
                            }
                        }
                    }
                }
            }
            filterParams = map;
        } else if (getIntent().getSerializableExtra("filter_select_map") != null) {
            filterParams = (Map<String, String>) getIntent().getSerializableExtra("filter_select_map");
        }
        // Logs the map's toString, or "null" when neither source supplied parameters.
        LogUtils.writeLogLine("live filter, id = " + filterParams);
        // Runs before any view is bound; it touches only filterItems and the LiveData, not views.
        loadFilterItems(true);
        sortSelectLayout = findViewById(R.id.sort_select_layout);
        filterLayout = findViewById(R.id.filter_layout);
        sortSelectText = findViewById(R.id.sort_select);
        filterList = findViewById(R.id.filter_list);
        emptyView = findViewById(R.id.order_empty_view);
        filterText = findViewById(R.id.filter_tv);
        filterSelectIcon = findViewById(R.id.filter_iv_select);
        filterUnselectIcon = findViewById(R.id.filter_iv_unselect);
        filterListLayout = findViewById(R.id.filter_list_layout);
        searchEnterView = findViewById(R.id.filter_search_enter_img);

        filterLayout.setOnClickListener(this);

        sortSelectLayout.setOnClickListener(this);

        searchEnterView.setOnRightClickListener(new TaggedListener(this, 1));

        ImmersiveHelper.getInstance().apply(filterList.getParent(), true);
        refreshFilterButtons();
        // sort_rule comes from the scheme map or the extra. When it differs from the current type,
        // setSortType starts a request before the refresh header exists.
        if (filterParams != null && filterParams.containsKey("sort_rule")) {
            int mod = Integer.parseInt(filterParams.get("sort_rule"));
            setSortType(mod);
        }

        filterList.setPullRefreshEnabled(true);
        filterList.setLoadingMoreEnabled(true);
        refreshHeader = new ArrowRefreshHeader(this);
        refreshHeader.setBackgroundColor(getResources().getColor(R.color.color_fff_121244));
        refreshHeader.setProgressBarColor(getResources().getColor(R.color.color_222_f7f3ff));
        filterList.setRefreshHeader(refreshHeader);
        filterList.setLoadingListener(new FilterListRefreshListener(this));
        filterList.setLoadingMoreProgressStyle(16);
        // The footer is changed only when its second child is a TextView. Its hint view is
        // replaced by a themed FontTextView, both hints are blanked, and the footer is hidden. The
        // code expects child 0 to be a SimpleViewSwitcher whose first child is the loading
        // indicator.
        LoadingMoreFooter foota = filterList.getDefaultFootView();
        if (foota != null) {
            int forCount = foota.getChildCount();
            if (forCount > 1 && foota.getChildAt(1) instanceof TextView) {
                FontTextView categoryTitle = new FontTextView(this);
                categoryTitle.setTypeFace("font_regular");
                categoryTitle.setTextColor(0xFF746E8E);
                foota.setHintView(categoryTitle);
                foota.setLoadingHint("");
                foota.setNoMoreHint("");
                foota.setVisibility(View.INVISIBLE);
                SimpleViewSwitcher usd = (SimpleViewSwitcher) foota.getChildAt(0);
                AVLoadingIndicatorView uib = (AVLoadingIndicatorView) usd.getChildAt(0);
                uib.setIndicatorColor(getResources().getColor(R.color.home_ball_indicator_color));
            }
        }

        // The grid has two spans. Key 1 in the span map is given one span, and every other listed
        // key is given both, so those entries fill a whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        HashMap spanMap = new HashMap();
        spanMap.put(1, 1);
        spanMap.put(2, 2);
        spanMap.put(10, 2);
        spanMap.put(3, 2);
        spanMap.put(4, 2);
        spanMap.put(5, 2);
        spanMap.put(7, 2);
        spanMap.put(9, 2);
        spanMap.put(6, 2);
        filterList.setSpanMap(spanMap);
        filterList.setLayoutManager(gridLayoutManager);
        filterAdapter = new HomeListAdapter();
        filterList.setAdapter(filterAdapter);
        filterList.addItemDecoration(new GridItemDecoration());

        // Issues the initial list request. If setSortType above already requested, this request is
        // issued again with the same parameters.
        requestFilterList();
        filterPopup = new FilterDialog(this, this);
        // Registering the activity as listener routes the dialogs' filter and sort results back to
        // this class.
        filterPopup.listener = this;

        sortDialog = new SortDialog(this);
        sortDialog.listener = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_header_back:
                finish();
                break;
            case R.id.sort_select_layout:
                // Copies the current type into the dialog before showing it, so the dialog's icons
                // match the active sort.
                sortDialog.sortType = sortType;
                sortDialog.updateSortIcons();
                sortDialog.show();
                break;
            case R.id.filter_layout:
                filterPopup.showFilter(1, filterItems);
                break;
        }
    }

    /**
     * Highlights the filter button only when filterParams holds an entry other than sort_rule. For
     * example, {sort_rule=1} shows the normal state, while {sort_rule=1, filter_category=3} gives
     * a count of 1 and shows the selected state.
     */
    public final void refreshFilterButtons() {
        int selectedColor = getResources().getColor(R.color.color_965efb);
        int normalColor = getResources().getColor(R.color.color_222_f7f3ff);
        if (filterParams == null || filterParams.size() == 0) {
            filterText.setTextColor(normalColor);
            filterUnselectIcon.setVisibility(View.VISIBLE);
            filterSelectIcon.setVisibility(View.GONE);
        } else {
            int changeCount = filterParams.size();
            if (filterParams.containsKey("sort_rule"))
                changeCount--;
            if ((changeCount > 0)) {
                filterText.setTextColor(selectedColor);
                filterUnselectIcon.setVisibility(View.GONE);
                filterSelectIcon.setVisibility(View.VISIBLE);
            } else {
                filterText.setTextColor(normalColor);
                filterUnselectIcon.setVisibility(View.VISIBLE);
                filterSelectIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when the type is unchanged. Type 1 shows "recommended", 3 shows "premium" and 2
     * shows "economical". Any other value is stored and requested, but leaves the label as it was.
     */
    public final void setSortType(int type) {
        if (sortType != type) {
            sortType = type;
            if (sortType == 1) {
                sortSelectText.setText(getString(R.string.index_recommended));
            } else if (sortType == 3) {
                sortSelectText.setText(getString(R.string.index_premium));
            } else if (sortType == 2) {
                sortSelectText.setText(getString(R.string.index_economical));
            }
            requestFilterList();
        }
    }

    public final void requestFilterList() {
        // Scrolls to the top first, so the new results are shown from their first row.
        filterList.scrollToPosition(0);
        // Removes the previous observer before adding a new one, so repeated requests do not stack
        // up dispatchers on the same LiveData.
        LiveDataHolder.products.removeObservers(FilterListActivity.this);
        LiveDataHolder.products.observe(FilterListActivity.this, new ObserverDispatch(this, 16));
        needsRefresh = true;
        // The header is null when this runs from setSortType during onCreate, because it is
        // created later.
        if (refreshHeader != null) {
            refreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
        }

        if (filterParams == null) {
            filterParams = new HashMap<>();
        }
        // The current sort always goes into the shared map, so it is also sent with every later
        // request and counted out in refreshFilterButtons.
        filterParams.put("sort_rule", String.valueOf(sortType));
        // Called only for its side effect; the returned instance is not used.
        AstrologyRepository.getInstance();
        HashMap<String, String> requestParams = new HashMap<>();
        // The request gets its own copy of the map, separate from filterParams.
        requestParams.putAll(filterParams);
        ApiClient.enqueue(ApiClient.buildRequest("/Astrology/filter_master_list", requestParams), new FilterDataCallback());
    }

    /**
     * Returns 0 when the key is absent or its value parses as neither a float nor an integer. For
     * example, "12.5" gives 12.5 and "abc" gives 0.
     */
    public static float parseFloatOrZero(String key, Map<String, String> params){
        float ret = 0;
        if(params.containsKey(key)){
            String val = params.get(key);
            boolean isFlot = false;
            try {
                // Used only as a parse test; an exception leaves isFlot false.
                Float.valueOf(val);
                isFlot = true;
            } catch (Exception e) {
            }
            if(isFlot || AppUtils.isInteger(val)){
                    ret = Float.parseFloat(val);
            }
        }
        return ret;
    }

    @Override
    public final void onDestroy() {
        // filterItems shares its FilterGroup objects with LiveDataHolder.comments. Without this
        // reset, the ranges and selections applied here would carry over to the next launch that
        // reads the cache.
        if (filterItems != null && filterItems.size() > 0) {
            for (int item = 0; item < filterItems.size(); item++) {
                // Range groups go back to their minPrice and maxPrice bounds.
                if (((FilterGroup) filterItems.get(item)).id == 4){ //range filter
                    ((FilterGroup) filterItems.get(item)).scaleX = ((FilterGroup) filterItems.get(item)).minPrice;
                    ((FilterGroup) filterItems.get(item)).scaleY = ((FilterGroup) filterItems.get(item)).maxPrice;
                }
                if (((FilterGroup) filterItems.get(item)).items != null) {
                    for (int tailItem = 0; tailItem < ((FilterGroup) filterItems.get(item)).items.size(); tailItem++) {
                        ((FilterItem) ((FilterGroup) filterItems.get(item)).items.get(tailItem)).selected = false;
                    }
                }
            }
        }
        super.onDestroy();
    }
}
