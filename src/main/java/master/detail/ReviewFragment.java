/*
 * Shows a master's reviews under three tabs, loading them a page at a time into an XRecyclerView.
 * Tapping a tab calls selectTab, which turns the view index 0–2 into a tab code 1–3. It then
 * either shows that tab's first page cached on CommentHelper or asks EvaluationPresenter for page
 * 1. The presenter answers through showEvaluations, which drops replies for a tab no longer
 * selected, caches first pages fetched from the network per tab, and replaces or appends the
 * adapter's list. ReviewLoadMoreListener requests further pages using the page, loading and noMore
 * fields kept here.
 */
package master.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import analytics.Analytics;

import api.model.Review;

import app.live.fragments.BaseLiveFragment;

import app.live.util.LogUtils;

import app.master.detail.EvaluationPresenter;
import app.master.detail.EvaluationView;

import app.util2.BackgroundExecutor;
import app.util2.ScreenUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterReviewActivity;
import com.ev.live.ui.detail.helper.CommentHelper;
import com.ev.live.ui.detail.widget.StarView;
import com.ev.live.widget.FontTextView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import evaluation2.StarRatingSummary;

import ui.adapter2.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReviewFragment extends BaseLiveFragment
        implements EvaluationView, CommentHelper.CommentListener,
        View.OnClickListener {

    /**
     * Host activity, cast in onCreate; it supplies masterId and the tip dialog shown while page 1
     * loads.
     */
    public MasterReviewActivity activity;
    public EvaluationPresenter presenter;
    public View rootView;
    public StarView starView;
    /**
     * Tab views in the order allTv, pinnedTv, additionalTv; the array index is the index selectTab
     * takes.
     */
    public TextView[] tabViews;
    public XRecyclerView recyclerView;
    public CommentAdapter commentAdapter;
    public CommentHelper commentHelper;

    /**
     * Selected tab code 1–3, one more than the view index. It starts at -1 so the first selectTab
     * call always loads.
     */
    public int currentTab = -1;
    /**
     * Holds the flag the presenter last passed. ReviewLoadMoreListener requests another page only
     * while this is true and loading is false.
     */
    public boolean noMore;
    /**
     * Set by ReviewLoadMoreListener before a page request and cleared by showEvaluations or
     * showEmpty, so only one load-more runs at a time.
     */
    public boolean loading;
    /**
     * Last page number shown. Load-more increments it before requesting, and selecting a tab with
     * nothing cached resets it to 1.
     */
    public int page = 1;

    @Override
    public final void showEmpty() {
        // Clearing loading lets the next load-more start, and loadMoreComplete stops the footer's
        // progress indicator.
        loading = false;
        recyclerView.loadMoreComplete();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // CommentHelper observes this fragment's lifecycle and holds the per-tab caches that stay
        // in place across tab switches.
        commentHelper = new CommentHelper(this);
        getLifecycle().addObserver(commentHelper);
        // The host must be a MasterReviewActivity, or this cast throws.
        activity = (MasterReviewActivity) getActivity();
        presenter = new EvaluationPresenter(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.review_fragment_layout, container, false);
        starView = rootView.findViewById(R.id.review_star_view);
        TextView allTv = rootView.findViewById(R.id.review_all_tv);
        TextView pinnedTv = rootView.findViewById(R.id.review_pinned_tv);
        TextView additionalTv = rootView.findViewById(R.id.review_additional_tv);
        allTv.setOnClickListener(this);
        pinnedTv.setOnClickListener(this);
        additionalTv.setOnClickListener(this);
        tabViews = new TextView[]{allTv, pinnedTv, additionalTv};
        recyclerView = rootView.findViewById(R.id.review_recycler_view);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        commentAdapter = new CommentAdapter();
        recyclerView.setAdapter(commentAdapter);
        // Only load-more paging is used; pull-to-refresh is turned off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new ReviewLoadMoreListener(this));
        recyclerView.setLoadingMoreProgressStyle(16);
        LoadingMoreFooter footer = recyclerView.getDefaultFootView();
        // The footer is restyled only when it has more than one child and a TextView at index 1;
        // otherwise its default look stays.
        if (footer != null && footer.getChildCount() > 1 && footer.getChildAt(1) instanceof TextView) {
            FontTextView loadingHintView = new FontTextView(activity);
            loadingHintView.setTypeFace("font_regular");
            loadingHintView.setTextColor(-14540254);
            footer.setHintView(loadingHintView);
            footer.setLoadingHint("");
            footer.setNoMoreHint(getResources().getString(R.string.footer_no_more));
            footer.setPadding(footer.getPaddingLeft(), ScreenUtils.dpToPx(10), footer.getPaddingRight(), ScreenUtils.dpToPx(10));
            ((AVLoadingIndicatorView) ((SimpleViewSwitcher) footer.getChildAt(0)).getChildAt(0)).setIndicatorColor(getResources().getColor(R.color.color_222));
        }
        // currentTab is still -1 at this point, so this always loads tab code 1. It relies on
        // activity having been set in onCreate.
        selectTab(0);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public final void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public final void selectTab(int index) {
        for (int i = 0; i < tabViews.length; i++) {
            TextView tv = tabViews[i];
            tv.setSelected(i == index);
        }
        // Converts the view index to a tab code. Example: selectTab(1) gives code 2.
        index = index + 1;
        // Reselecting the current tab skips the reload, but the click is still logged and the list
        // still scrolls to the top.
        if (currentTab != index) {
            currentTab = index;
            invokeCallback(index);
        }

        // analytics
        Bundle params = new Bundle();
        params.putString("master_id", activity.masterId);
        if (SessionHelper.isLoggedIn()) {
            params.putString("user_id", SessionHelper.getUserId());
        }
        // note carries the tab code 1–3, not the view index.
        params.putInt("note", index);
        Analytics.logClickEvent(params, "profile_u_review_tag_click");
        scrollToTop();
    }

    // shows the cached page of the tab, or requests the first page when nothing is cached
    private void invokeCallback(int index) {
        // Nothing happens unless CommentHelper has a listener. That listener is then cast to
        // ReviewFragment and receives either the request or the cached page.
        CommentHelper.CommentListener commentListener = commentHelper.listener;
        if (commentListener != null) {
            // page 0 marks a tab with nothing cached. It also stays 0 for any code outside 1–3, so
            // those codes fall through to a fresh request.
            int page = 0;
            List<Review> list = null;
            boolean noMore = true;
            // Each tab code reads its own triple of CommentHelper fields, and showEvaluations
            // writes the same triples. Example: code 2 uses pendingComments, pageSize and hasMore.
            if (index == 1) {
                list = commentHelper.commentItems;
                page = commentHelper.pageIndex;
                noMore = commentHelper.loading;
            } else if (index == 2) {
                list = commentHelper.pendingComments;
                page = commentHelper.pageSize;
                noMore = commentHelper.hasMore;
            } else if (index == 3) {
                list = commentHelper.cachedComments;
                page = commentHelper.totalCount;
                noMore = commentHelper.refreshing;
            }
            ReviewFragment fragment = (ReviewFragment) commentListener;
            if (page == 0) {
                fragment.page = 1;
                if (fragment.presenter != null) {
                    fragment.presenter.loadCommentPage(1, fragment.currentTab, fragment.activity.masterId);
                }
                // The tip dialog stays up until showEvaluations dismisses it.
                fragment.activity.showTipDialog();
            } else {
                // isFromCache set to true keeps showEvaluations from writing the cache back or
                // adding a placeholder row.
                fragment.showEvaluations(list, null, page, noMore, index, true);
            }
        }
    }

    @Override
    public final void showEvaluations(List<Review> items, StarRatingSummary summary, int page, boolean noMore, int type, boolean isFromCache) {
        // A reply for a tab the user has left is ignored entirely, so it cannot overwrite the
        // visible list.
        if (type != this.currentTab) {
            return;
        }
        this.loading = false;
        this.noMore = noMore;
        this.page = page;
        // The star summary changes only when it reports at least one evaluation. Cached pages pass
        // null and leave it as it was.
        if (summary != null && summary.evaluationCount > 0) {
            starView.setStar(summary);
        }
        // When noMore is true, the footer is set to allow more loading. Otherwise it is marked
        // finished after 300 ms, and the delayed task rechecks currentTab so that a tab switch in
        // between leaves the new tab's footer alone.
        if (this.noMore) {
            recyclerView.setNoMore(!this.noMore);
        } else {
            BackgroundExecutor.getInstance().postDelayed(() -> {
                if (type == this.currentTab) {
                    recyclerView.setNoMore(true);
                }
            }, 300L);
        }

        // Only first pages fetched from the server are cached. Example: tab 2 receives page 1 with
        // 10 items, which are stored with page 1. Pages 2 and later are shown but not stored, so
        // returning to the tab shows those 10 items and load-more resumes at page 2.
        if (!isFromCache
                && page == 1) {
            // A null result is cached as an empty list with page 1, so a later visit shows the
            // empty tab instead of requesting it again.
            if (items == null) {
                items = new ArrayList<>();
            }
            if (type == 1) {
                if (commentHelper.commentItems == null) {
                    commentHelper.commentItems = new ArrayList<>();
                }
                if (page == 1) {
                    commentHelper.commentItems.clear();
                }
                commentHelper.commentItems.addAll(items);
                commentHelper.pageIndex = page;
                commentHelper.loading = noMore;
            } else if (type == 2) {
                if (commentHelper.pendingComments == null) {
                    commentHelper.pendingComments = new ArrayList<>();
                }
                if (page == 1) {
                    commentHelper.pendingComments.clear();
                }
                commentHelper.pendingComments.addAll(items);
                commentHelper.pageSize = page;
                commentHelper.hasMore = noMore;
            } else if (type == 3) {
                if (commentHelper.cachedComments == null) {
                    commentHelper.cachedComments = new ArrayList<>();
                }
                if (page == 1) {
                    commentHelper.cachedComments.clear();
                }
                commentHelper.cachedComments.addAll(items);
                commentHelper.totalCount = page;
                commentHelper.refreshing = noMore;
            }
        }


        if (!isFromCache) {
            if (items == null) {
                items = new ArrayList<>();
            }
            // Tabs 2 and 3 get one blank Review when their first page is empty, so the adapter
            // still has a row. This runs after caching, so the cache keeps the empty list.
            if (type == 2 || type == 3) {
                if (page == 1 && items.size() == 0) {
                    items.add(new Review());
                }
            }
        }


        // items can still be null only on the cache path, and in that case the adapter is left
        // unchanged.
        if (items != null) {
            LogUtils.writeLogLine("comment list size = " + items.size());
            // Page 1 replaces the adapter's contents. Any later page appends, which requires
            // dataList to exist already.
            if (page == 1) {
                if (commentAdapter.dataList == null) {
                    commentAdapter.dataList = new ArrayList<>();
                } else {
                    commentAdapter.dataList.clear();
                }
                commentAdapter.dataList.addAll(items);
                commentAdapter.notifyDataSetChanged();
            } else {
                int size = commentAdapter.dataList.size();
                commentAdapter.dataList.addAll(items);
                // Inserted positions are offset by one from the list index. Example: 10 rows plus
                // 5 new ones notify an insert at 11 for 5 items.
                commentAdapter.notifyItemRangeInserted(size + 1, commentAdapter.dataList.size() - size);
            }
        }


        // Every reply that gets this far ends the footer's loading state and dismisses the tip
        // dialog, including on the cache path.
        recyclerView.loadMoreComplete();
        activity.dismissTipDialog();
    }

    @Override
    public final void onClick(View v) {
        // Each tab view maps to its index in tabViews; other ids are ignored.
        switch (v.getId()) {
            case R.id.review_all_tv:
                selectTab(0);
                break;
            case R.id.review_pinned_tv:
                selectTab(1);
                break;
            case R.id.review_additional_tv:
                selectTab(2);
                break;
            default:
                break;
        }
    }
}
