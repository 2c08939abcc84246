/*
 * Base list fragment on LazyLoadFragment that sets up a two-column pull-to-refresh XRecyclerView
 * and keeps the paging state that TrendRefreshListener reads and changes. Unlike HomeFragment, its
 * decoration, layout manager and colors are fixed, and only TrendHomeFragment instances get
 * pull-to-refresh and load-more. onRetry and onLoadMore share pageNumber, refreshing and
 * loadingMore so only one request starts at a time, and each start stamps lastRefreshTime. A stamp
 * older than 58 seconds counts as stale in isReady and onRetry.
 */
package app.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ev.live.R;
import com.ev.live.widget.FontTextView;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.history.LazyLoadFragment;
import app.trend.actions.GridSpacingDecoration;
import app.trend2.TrendHomeFragment;

public class TrendFragment extends LazyLoadFragment {
    public ArrowRefreshHeader refreshHeader;
    public int pageNumber = 1;
    /**
     * TrendRefreshListener.onLoadMore advances the page only while this is true.
     */
    public boolean hasNextPage = false;
    public boolean loadingMore = false;
    public boolean refreshing = false;
    
    public TrendRefreshHandler refreshHandler2;
    /**
     * Epoch milliseconds of the last refresh or load-more start; 0 until the first.
     */
    public long lastRefreshTime;

    @Override
    public final boolean isReady() {
        // True only if a stamp exists, is over 58000 ms old and the fragment is visible; for
        // example, stamped at t and checked at t+60000 with visibleFlag set, it gives true.
        boolean needRefresh = (lastRefreshTime != 0 && System.currentTimeMillis() - lastRefreshTime > 58 * 1000);
        return needRefresh && visibleFlag;
    }

    @Override
    public void onRetry() {
        // Stale busy flags are cleared so a request older than 58 s cannot block a new refresh.
        boolean needRefresh = (lastRefreshTime != 0 && System.currentTimeMillis() - lastRefreshTime > 58 * 1000);
        if (needRefresh) {
            refreshing = false;
            loadingMore = false;
        }

        // recyclerView is the inherited field set in onViewCreated; without it, or while a request
        // is in progress, nothing changes.
        if (recyclerView == null || refreshing || loadingMore) {

        } else {
            pageNumber = 1;
            refreshing = true;
            markRefreshTime();
        }
    }

    public HashMap createSpanMap() {
        return new HashMap();
    }

    public void markRefreshTime() {
        lastRefreshTime = System.currentTimeMillis();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        visibleFlag = true;
        pageNumber = 1;
        // Created on each onCreate; it holds this fragment only weakly.
        refreshHandler2 = new TrendRefreshHandler(this);
    }

    @Override
    public final void onDestroy() {
        visibleFlag = false;
        super.onDestroy();
    }


    /**
     * The weak reference keeps a queued delayed message from holding a destroyed fragment; message
     * 1001 sets the list to no-more, and other codes are ignored.
     */
    public static final class TrendRefreshHandler extends Handler {
        public WeakReference<TrendFragment> fragmentRef;

        public TrendRefreshHandler(TrendFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }
    
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1001:
                    if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().findRecyclerView() != null) {
                        fragmentRef.get().findRecyclerView().setNoMore(true);
                    }

                    return;
                default:
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = findRecyclerView();
        if (this.recyclerView != null) {
            // Both features are on only for TrendHomeFragment instances.
            this.recyclerView.setPullRefreshEnabled(this instanceof TrendHomeFragment);
            this.recyclerView.setLoadingMoreEnabled(this instanceof TrendHomeFragment);
            this.recyclerView.addItemDecoration(new GridSpacingDecoration());
            this.recyclerView.setSpanMap(createSpanMap());
            this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

            refreshHeader = new ArrowRefreshHeader(getContext());
            // This is always the second color pair, the one HomeFragment uses for non-zero theme
            // modes.
            refreshHeader.setBackgroundColor(getContext().getResources().getColor(R.color.color_fff_121244));
            refreshHeader.setProgressBarColor(getContext().getResources().getColor(R.color.color_222_f7f3ff));

            this.recyclerView.setRefreshHeader(refreshHeader);

            this.recyclerView.setLoadingListener(new TrendRefreshListener(this));
            this.recyclerView.setLoadingMoreProgressStyle(16);
            LoadingMoreFooter footView = this.recyclerView.getDefaultFootView();
            // Customised only when the second footer child is a TextView; the casts of child 0 and
            // its first child assume that layout and throw ClassCastException otherwise.
            if (footView != null && footView.getChildCount() > 1) {
                if (footView.getChildAt(1) instanceof TextView) {
                    FontTextView textView = new FontTextView(getContext());
                    textView.setTypeFace("font_regular");
                    textView.setTextColor(0xff746e8e);
                    footView.setHintView(textView);

                    // Both hints are emptied and the footer starts invisible.
                    footView.setLoadingHint("");
                    footView.setNoMoreHint("");
                    footView.setVisibility(View.INVISIBLE);

                    SimpleViewSwitcher viewSwitcher = ((SimpleViewSwitcher) footView.getChildAt(0));
                    AVLoadingIndicatorView v = (AVLoadingIndicatorView) viewSwitcher.getChildAt(0);

                    v.setIndicatorColor(getContext().getResources().getColor(R.color.home_ball_indicator_color));
                }

            }
        }
    }

    /**
     * Returns null at this level, so onViewCreated configures nothing and the handler does nothing
     * unless a subclass returns a list.
     */
    public XRecyclerView findRecyclerView() {
        return null;
    }
}
