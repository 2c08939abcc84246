/*
 * A lazily loaded tab that lists mixed items in a two-column grid for its parent HomeFragment and
 * logs an analytics event when an astrologer card's page is selected. onCreate links the parent,
 * onCreateView inflates the layout and stores the inherited recyclerView, and onViewCreated wires
 * load-more through a TemplateTabLoadMoreListener, restyles the footer, sets the grid and a new
 * MixedListAdapter, and resets pageNumber. Scroll callbacks are handed to the parent, so nothing
 * reaches it when the parent is some other fragment. Every callback that touches recyclerView or
 * adapter must cope with them being null before the view exists.
 */
package com.ev.live.template.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.widget.FontTextView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.HashMap;

import app.util5.LanguageManager;

import app.adapter2.MixedListAdapter;

import cymetec.ConsultHomeData;
import cymetec.ConsultantInfo;

import app.history.HomeFragment;
import app.history.LazyLoadFragment;
import app.history.TemplateTabLoadMoreListener;

import app.ui.GridItemDecoration;

public class TemplateTabFragment extends LazyLoadFragment {
    /**
     * Stays null when the parent fragment is not a HomeFragment; onPageScrolled checks for this.
     */
    public HomeFragment parentCallback;
    /**
     * Load-more page counter; onViewCreated resets it to 1 each time a view is built.
     */
    public int pageNumber = 1;
    public MixedListAdapter adapter;

    public ConsultHomeData masterAdapter;

    @Override
    public final void onScrollToTop() {
        // recyclerView is the inherited field set in onCreateView, so it is null before the view
        // exists.
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }

    @Override
    public final void onRefreshRequested() {
        XRecyclerView recyclerView = this.recyclerView;
        // The list's view is made after the parent's onViewCreated, which asks for the first refresh.
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public final void onPageScrolled(int position) {
        HomeFragment parentCallback = this.parentCallback;
        if (parentCallback != null) {
            // With no HomeFragment parent the scroll position is dropped.
            parentCallback.updateBehaviorMode(position);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        MixedListAdapter adapter = this.adapter;
        // Logs nothing unless the adapter exists, the position lies in 0..size-1 and the item
        // there is a ConsultantInfo; with 5 items, position 5 is skipped.
        if (adapter == null || position < 0 || adapter.items == null || position >= this.adapter.items.size() || !(this.adapter.items.get(position) instanceof ConsultantInfo)) {
            return;
        }
        ConsultantInfo consultantInfo = (ConsultantInfo) this.adapter.items.get(position);
        // Report the exposure of the astrologer card at this position
        Bundle bundle = new Bundle();
        bundle.putString("master_id", consultantInfo.consultantId);
        // Gives "1" only when discountCode is exactly 2; any other code, including 1 or 3, gives
        // "0".
        bundle.putString("plus_state", consultantInfo.discountCode == 2 ? "1" : "0");
        bundle.putInt("first_order_offer", consultantInfo.showNewUserDiscount);
        bundle.putInt("position", position);
        bundle.putInt("master_status", consultantInfo.lineState);
        bundle.putInt("consult_before", consultantInfo.isServiced);
        bundle.putInt("language", LanguageManager.getInstance().getMinorityLanguageType());
        Analytics.logEvent(bundle, "main_astrologer_exp", true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getParentFragment() instanceof HomeFragment) {
            this.parentCallback = (HomeFragment) getParentFragment();
        }
        loaded = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.template_tab_fragment, container, false);
        // The inherited field is only assigned here, which is why the scroll and refresh callbacks
        // null-check it.
        recyclerView = rootView.findViewById(R.id.template_tab_recycler_view);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only load-more at the bottom is active; pull-to-refresh at the top is turned off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setLoadingListener(new TemplateTabLoadMoreListener(this));

        recyclerView.setLoadingMoreProgressStyle(16);
        LoadingMoreFooter footer = recyclerView.getDefaultFootView();

        // The footer is restyled only if it has at least two children and the second is a
        // TextView; inside, child 0 is cast to SimpleViewSwitcher and its child 0 to
        // AVLoadingIndicatorView, so a different footer layout would throw there.
        if (footer != null && footer.getChildCount() > 1 && footer.getChildAt(1) instanceof TextView) {
            FontTextView textView = new FontTextView(getContext());
            textView.setTypeFace("font_regular");
            textView.setTextColor(-9146738);
            footer.setHintView(textView);

            // Both hints are blanked, so the footer shows only the loading indicator.
            footer.setLoadingHint("");
            footer.setNoMoreHint("");
            footer.setVisibility(View.INVISIBLE);

            SimpleViewSwitcher simpleViewSwitcher = (SimpleViewSwitcher) footer.getChildAt(0);
            AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) simpleViewSwitcher.getChildAt(0);
            avLoadingIndicatorView.setIndicatorColor(getContext().getResources().getColor(R.color.home_ball_indicator_color));
        }

        // Runs whether or not the restyle above happened, so the footer always starts complete and
        // hidden until loading begins.
        if (footer != null) {
            footer.setState(LoadingMoreFooter.STATE_COMPLETE);
            footer.setVisibility(View.GONE);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        // Each value is a span count out of the grid's two columns: 2 fills a whole row, and the
        // single entry with 1 takes half a row, so those items sit two side by side.
        HashMap<Integer, Integer> spanMap = new HashMap<>();
        spanMap.put(1, 1);
        spanMap.put(2, 2);
        spanMap.put(10, 2);
        spanMap.put(3, 2);
        spanMap.put(4, 2);
        spanMap.put(5, 2);
        spanMap.put(7, 2);
        spanMap.put(9, 2);
        spanMap.put(6, 2);
        spanMap.put(11, 2);
        recyclerView.setSpanMap(spanMap);
        recyclerView.setLayoutManager(gridLayoutManager);
        // A new adapter is made for every view, so items held by an adapter from an earlier view
        // are not carried over.
        adapter = new MixedListAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new GridItemDecoration());

        pageNumber = 1;
    }
}
