/*
 * Shows a full-screen, bottom-anchored dialog that lists filter groups in a six-span grid, and
 * turns the chosen items and price range into request parameters. showFilter either builds the
 * grid at once through setupList, or shows a loading view, asks FeedManager to fill a shared
 * LiveData and observes it with a LiveEventObserver bound to this dialog. Selection state lives in
 * the FilterGroup and FilterItem objects themselves. clearSelections resets that state, and the
 * apply branch of onClick reads it.
 */
package app.filter4;

import app.util.CommonUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.ExpandMode;
import app.adapter3.ExpandableAdapter;
import analytics.Analytics;
import expandable.ExpandableItem;
import expandable.ExpandableItemBase;
import app.feed.FeedManager;
import app.filter2.FilterContentHolder;
import app.filter2.FilterPriceHolder;
import app.filter2.FilterTitleHolder;
import app.filter3.FilterGroup;
import app.filter3.FilterItem;
import app.master.home2.LiveEventObserver;
import app.typeregistry.TypeRegistry;

import com.bumptech.glide.Glide;
import com.ev.live.R;
import com.ev.live.ui.filter.FilterListActivity;

import livedata.LiveDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FilterDialog extends Dialog implements View.OnClickListener {
    public FilterListener listener;
    public int sortRule = 1;
    /**
     * A value of 2 makes showFilter copy the list, and makes close and apply clear all selections
     * afterwards.
     */
    public int filterType = 1;

    public static final int MODE_NONE = 0;

    public View clearAllView;
    public Context context;

    public LifecycleOwner owner;
    public View loadingView;
    public ImageView loadingGif;
    public RecyclerView recyclerView;
    /**
     * A group with id 4 is a price range: scaleX and scaleY are the chosen ends, and minPrice and
     * maxPrice are the bounds.
     */
    public List<FilterGroup> filterList;

    public ArrayList filteredItems;

    public ExpandableAdapter adapter;

    private LiveEventObserver filterObserver;

    /**
     * The recycler stays empty until setupList runs; the close, apply and clear-all views all
     * route to onClick.
     */
    public FilterDialog(Context context, LifecycleOwner owner) {
        super(context, R.style.dim_dialog);
        this.owner = owner;
        this.context = context;
        setContentView(R.layout.dialog_filter_layout);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        findViewById(R.id.filter_close_iv).setOnClickListener(this);
        findViewById(R.id.apply_filter_tv).setOnClickListener(this);
        recyclerView = findViewById(R.id.filter_recycler);
        loadingView = findViewById(R.id.filter_loading);
        loadingGif = findViewById(R.id.load_gif);
        Glide.with(context).load(R.drawable.loading).into(loadingGif);
        clearAllView = findViewById(R.id.clear_all);
        clearAllView.setOnClickListener(this);
    }

    /**
     * Puts the price group back to its full range and unselects every item, then rebuilds
     * filteredItems and redraws the adapter if setupList has made one. A null or empty list skips
     * straight to the rebuild.
     */
    public final void clearSelections() {
        if (filterList != null && filterList.size() > 0) {
            for (int i = 0; i < filterList.size(); i++) {
                if (filterList.get(i).id == 4) {
                    filterList.get(i).scaleX = filterList.get(i).minPrice;
                    filterList.get(i).scaleY = filterList.get(i).maxPrice;
                }
                if (filterList.get(i).items != null) {
                    for (int j = 0; j < filterList.get(i).items.size(); j++) {
                        ((FilterItem) filterList.get(i).items.get(j)).selected = false;
                    }
                }
            }
        }
        filteredItems = CommonUtils.convertTemplates(filterList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills a new SHOW_ALL adapter with each top-level entry followed directly by its children.
     * For example, a title with two options gives title, option, option, then the next title.
     */
    public final void setupList(List<FilterGroup> filterGroups) {
        // Maps view types 100 to 102 to the three holders in the shared registry; repeat calls
        // overwrite the same keys.
        TypeRegistry.typeRegistry.put(100, FilterTitleHolder.class);
        TypeRegistry.typeRegistry.put(101, FilterContentHolder.class);
        TypeRegistry.typeRegistry.put(102, FilterPriceHolder.class);

        RecyclerView recycler = recyclerView;
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recycler.setItemAnimator(new DefaultItemAnimator());
        filteredItems = CommonUtils.convertTemplates(filterGroups);
        adapter = new ExpandableAdapter();
        adapter.mode = ExpandMode.SHOW_ALL;
        adapter.allItems = filteredItems;
        for (int i = 0; i < filteredItems.size(); i++) {
            // 获取当前数据项
            // 当前是由ExpandableItemBase构成
            ExpandableItemBase item = (ExpandableItemBase) filteredItems.get(i);
            adapter.getItems().add(item);
            if (item instanceof ExpandableItem) {
                List children = ((ExpandableItem) item).getChildren();
                if (children != null) {
                    adapter.getItems().addAll(children);
                }
            }
        }
        recycler.setAdapter(adapter);
    }

    /**
     * In type 2 a non-empty list is copied into a new ArrayList, though the groups inside are the
     * same objects, and an empty one becomes null. Other types use the list as given, so an empty
     * non-null list builds an empty grid. A null list starts the network path, and the dialog is
     * shown either way.
     */
    public final void showFilter(int type, List filterGroups) {
        // item类型 默认是1 筛选
        this.filterType = type;
        if (type == 2) {
            if (filterGroups != null && filterGroups.size() > 0) {
                filterList = new ArrayList<>();
                filterList.addAll(filterGroups);
            } else {
                filterList = null;
            }
        } else {
            filterList = filterGroups;
        }

        if (filterList == null) {
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
            MutableLiveData liveData = LiveDataHolder.comments;
            FeedManager.getInstance().requestFilterList(liveData);
            // One observer is reused across calls on the shared LiveData, tied to the owner's
            // lifecycle.
            if (filterObserver == null) {
                filterObserver = new LiveEventObserver(this, 13);
            }
            // LiveData accepts the same observer again under the same owner, and the owner is
            // fixed at construction.
            liveData.observe(owner, filterObserver);
        } else {
            setupList(filterList);
        }

        show();
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {
            case R.id.clear_all:

                // 点击清除所有的话
                clearSelections();
                Analytics.logEvent(null, "main_u_filter_clear_all_click");
                break;

            case R.id.filter_close_iv:

                // Type 2 discards the picks when the dialog is closed without applying.
                if (filterType == 2) {
                    clearSelections();
                }
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                dismiss();
                break;

            case R.id.apply_filter_tv:

                // sort_rule is always sent; each group adds at most one entry, keyed by its name.
                HashMap<String, String> params = new HashMap<>();
                params.put("sort_rule", "" + sortRule);
                String filterCategory = "";
                if (filterList != null && filterList.size() > 0) {
                    for (int i = 0; i < filterList.size(); i++) {
                        // id = 4 为 筛选滑动标签栏
                        if (filterList.get(i).id == 4) {
                            // The range is sent only when both ends are positive and at least one
                            // has moved inward. For example, bounds 0 to 1000 with ends 100.4 and
                            // 1000 give "100,1000" and add "100-1000;" to filterCategory.
                            if (filterList.get(i).scaleX > 0 && filterList.get(i).scaleY > 0
                                    && (filterList.get(i).scaleX > filterList.get(i).minPrice
                                    || filterList.get(i).scaleY < filterList.get(i).maxPrice)) {
                                params.put(filterList.get(i).name, Math.round(filterList.get(i).scaleX) + "," + Math.round(filterList.get(i).scaleY));
                                filterCategory = filterCategory + Math.round(filterList.get(i).scaleX) + "-" + Math.round(filterList.get(i).scaleY) + ";";
                            }
                        }
                        if (filterList.get(i).items != null) {
                            // filter 有选中的时候返回true
                            for (int j = 0; j < filterList.get(i).items.size(); j++) {
                                FilterItem item = (FilterItem) filterList.get(i).items.get(j);
                                if (item.selected) {
                                    filterCategory = filterCategory + (item.title + ";");
                                    // Selected ids are comma-joined under the group name, e.g. ids
                                    // 3 then 7 give "3,7"; they are appended after any price value
                                    // already stored there.
                                    if (params.containsKey(filterList.get(i).name)) {
                                        params.put(filterList.get(i).name, params.get(filterList.get(i).name) + "," + item.id);
                                    } else {
                                        params.put(filterList.get(i).name, String.valueOf(item.id));
                                    }
                                }
                            }
                        }
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("filter_category", filterCategory);
                Analytics.logEvent(bundle, "main_u_filter_apply_click");
                // The listener must be a FilterListActivity or the cast throws. That activity is
                // updated in place and reloads; with no listener, a new FilterListActivity is
                // launched with the params.
                if (listener != null) {
                    FilterListActivity activity = (FilterListActivity) listener;
                    activity.extraText = filterCategory;
                    activity.filterParams = params;
                    activity.refreshFilterButtons();
                    activity.requestFilterList();
                } else {
                    FilterListActivity.launch(context, params);
                }
                // Clearing after the params are built leaves the values already handed off intact.
                if (filterType == 2) {
                    clearSelections();
                }
                dismiss();
                break;
        }
    }

    /**
     * Has no methods; onClick only tests it for null and casts it.
     */
    public interface FilterListener {

    }
}
