/*
 * Sticky tab strip for a detail page with four tabs, each tied to the adapter position where its
 * section starts in a RecyclerView. setTabPosition stores those positions, hides tabs marked -1
 * and puts each position into its tab's tag. A tab click marks the tab selected, collapses the app
 * bar through the listener's target helper and scrolls the list to the tagged position. A scroll
 * listener does the reverse, selecting the tab whose section holds the first visible item.
 * isAutoScrolling and pendingScroll keep programmatic scrolls from flipping the selection or
 * accepting clicks, and a drag or idle state clears both flags.
 */
package com.ev.live.ui.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.live.util.LogUtils;
import app.ui.callback.CallbackAdapter;

import com.ev.live.R;
import com.google.android.material.appbar.AppBarLayout;

import masterdetail.MasterDetailViewHelper;

public class DetailTabView extends FrameLayout implements View.OnClickListener {

    public RecyclerView recyclerView;

    public TextView postTab;

    /**
     * True while a tab-triggered scroll runs; clicks are ignored and onScrolled skips the
     * selection sync.
     */
    public boolean isAutoScrolling;

    /**
     * Target of a scroll whose position lay below the visible items; onScrolled retries
     * scrollToTab with it until the scroll state changes.
     */
    public int pendingPosition;
    public boolean pendingScroll;

    /**
     * Section start positions in tab order, with -1 for a missing section; only setTabPosition
     * sets them.
     */
    public int[] tabPositions;
    public TextView[] tabViews;

    public TabSelectListener listener;

    public DetailTabView(@NonNull Context context) {
        this(context, null);
    }

    public DetailTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.master_detail_tab_layout, this);

        TextView infoTab = findViewById(R.id.detail_item_info_tv);
        TextView timeTab = findViewById(R.id.detail_item_time_tv);
        TextView reviewTab = findViewById(R.id.detail_item_review_tv);
        postTab = findViewById(R.id.detail_item_post_tv);

        tabViews = new TextView[]{infoTab, timeTab, reviewTab, postTab};


        infoTab.setOnClickListener(this);
        timeTab.setOnClickListener(this);
        reviewTab.setOnClickListener(this);
        postTab.setOnClickListener(this);

        setSelectTab(0);
    }

    /**
     * This overloads the View method with a different parameter type, so it registers no view
     * click listener; it only stores the listener that setClick reads.
     */
    public void setOnClickListener(TabSelectListener listener){
        this.listener = listener;
    }

    public void setRecyclerView(RecyclerView rv){
        if(null != rv) {
            recyclerView = rv;

            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // While pending, each scroll step retries scrollToTab; once the target is
                    // among the visible children, it is aligned by offset instead of by position.
                    if (pendingScroll) {
                        scrollToTab(recyclerView, pendingPosition);
                    } else if (!isAutoScrolling) {

                        // tabPositions is read without a null check, so setTabPosition must run
                        // before a user scroll reaches this branch.
                        int firstPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));

                        // Section i spans from its start to the next present start, skipping at
                        // most one missing tab, or else to the item count. Example: with
                        // tabPositions {0, -1, 5, 9} and firstPos 6, tab 0 ends at 5 after
                        // skipping the -1 and tab 1 is skipped. Tab 2 spans 5 to 9, so tab 2 is
                        // selected.
                        for (int i = 0; i < tabPositions.length; i++) {
                            if (tabPositions[i] == -1) {
                                continue;
                            }
                            int nextPos = recyclerView.getAdapter().getItemCount();
                            if (i < tabPositions.length - 1) {
                                nextPos = tabPositions[i + 1];
                                if (nextPos == -1 && i < tabPositions.length - 2) {
                                    nextPos = tabPositions[i + 2];
                                }
                            }
                            if (nextPos == -1) {
                                nextPos = recyclerView.getAdapter().getItemCount();
                            }

                            if (firstPos >= tabPositions[i] && firstPos < nextPos) {
                                selectTabAt(DetailTabView.this, i);
                                return;
                            }
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 0 and 1 are RecyclerView's idle and dragging states. Reaching either ends
                    // the programmatic scroll, so the user's own scrolling updates the tabs again;
                    // the settling state leaves the flags set.
                    if (
                            1 == newState ||
                                    newState == 0
                    ) {
                        pendingScroll = false;
                        isAutoScrolling = false;
                    }
                }
            });
        }
    }

    private void setSelectTab(int position){
        if(tabViews != null) {
            for (int i = 0; i < tabViews.length; i++) {
                tabViews[i].setSelected(i == position);
            }
        }
    }

    private void setClick(int item)
    {
        if(null != listener)
        {
            // The listener must be a CallbackAdapter whose target is a MasterDetailViewHelper, or
            // the cast throws; the item argument is not used.
            MasterDetailViewHelper helper = (MasterDetailViewHelper) ((CallbackAdapter) listener).target;
            View appBarLayout = helper.appBarLayout;
            if (appBarLayout != null && helper.toolBar != null && helper.tabView != null && helper.titleLayout != null) {
                // The AppBarLayout behavior is looked up once and cached on the helper.
                if (helper.appBarBehavior == null) {
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        helper.appBarBehavior = (AppBarLayout.Behavior) behavior;
                    }
                }
                if (helper.appBarBehavior != null) {
                    helper.toolBar.setVisibility(GONE);
                    helper.toolBar.setVisibility(VISIBLE);
                    // Collapse the app bar so the tab view sits right below the tool bar
                    float y = helper.tabView.getY() - helper.toolBar.getHeight();
                    LogUtils.d("TabViewHelper y = " + y + " tabViewY = " + helper.tabView.getY() + " mToolBar = " + helper.toolBar.getHeight());
                    helper.titleLayout.setAlpha(1.0f);
                    helper.appBarBehavior.setTopAndBottomOffset((int) -y);
                }
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if(isAutoScrolling){
            //不允许点击
            return;
        }
        switch (v.getId()){
            case R.id.detail_item_info_tv:
                setSelectTab(0);
                setClick(0);
                // The scroll target comes from the tag set by setTabPosition; a tab without an
                // Integer tag scrolls to position 0.
                scrollToTab(recyclerView, v.getTag());
                break;
            case R.id.detail_item_time_tv:
                setSelectTab(1);
                setClick(1);
                scrollToTab(recyclerView, v.getTag());
                break;
            case R.id.detail_item_review_tv:
                setSelectTab(2);
                setClick(2);
                scrollToTab(recyclerView, v.getTag());
                break;
            case R.id.detail_item_post_tv:

                onPostTabClick(v);

                break;
        }
    }

    /**
     * Public, so callers can run the post tab's select, collapse and scroll sequence with any view
     * that carries the position tag.
     */
    public final void onPostTabClick(View v)
    {
        setSelectTab(3);
        setClick(3);
        scrollToTab(recyclerView, v.getTag());
    }

    public final void scrollToTab(RecyclerView rv, Object tag) {
        int position;
        if(tag instanceof Integer){
            position = (int) tag;
        } else {
            position = 0;
        }

        if(rv == null || rv.getAdapter() == null){
            return;
        }

        // Positions at or past the item count are ignored and leave isAutoScrolling unchanged.
        if(rv.getAdapter().getItemCount() <= position){
            return;
        }

        isAutoScrolling = true;

        // These are the layout positions of the first and last attached children, which bound the
        // visible range.
        int firstPos = rv.getChildLayoutPosition(rv.getChildAt(0));
        int lastPos = rv.getChildLayoutPosition(rv.getChildAt(rv.getChildCount() - 1));

        // There are three cases. Above the visible range, smoothScrollToPosition brings the item
        // in. Inside the range, the list scrolls by the child's top so the item reaches the top.
        // Below the range, the list scrolls by position and marks the target pending, so
        // onScrolled finishes the alignment.
        if(position < firstPos){
            rv.smoothScrollToPosition(position);
        } else if(position <= lastPos) {
            int c = position - firstPos;
            if (c >= 0 && c < rv.getChildCount()) {
                View view = rv.getChildAt(c);
                // The extra 5 pixels scroll slightly past the item's top; when the sum is 0
                // nothing is scrolled, so the flag is cleared directly.
                int top = view.getTop() + 5;
                if (0 == top) {
                    isAutoScrolling = false;
                } else {
                    rv.smoothScrollBy(0, top);
                }
            }
        } else {
            rv.smoothScrollToPosition(position);
            pendingPosition = position;
            pendingScroll = true;
        }
    }

    public void setTabPosition(int[] tabPosition) {
        if(tabPosition != null) {
            tabPositions = tabPosition;
            for (int i = 0; i < tabPosition.length; i++) {
                // visible and tag
                if(tabViews.length > i) {
                    if (tabPosition[i] == -1) {
                        tabViews[i].setVisibility(GONE);
                    } else {
                        tabViews[i].setVisibility(VISIBLE);
                        // The position is stored as an Integer, which is the type scrollToTab
                        // checks for.
                        tabViews[i].setTag(tabPosition[i]);
                    }
                }
            }

        }
    }

    /**
     * Declares no methods; setClick uses the instance only through the CallbackAdapter cast.
     */
    public interface TabSelectListener
    {
    }

    /**
     * Changes only the selected state, without scrolling or collapsing the app bar; the scroll
     * listener uses it.
     */
    public static void selectTabAt(DetailTabView tabView, int index)
    {
        tabView.setSelectTab(index);
    }
}
