/*
 * Base list fragment that sets up a two-column pull-to-refresh XRecyclerView and keeps the paging
 * state that HomeRefreshListener reads and changes. Subclasses supply the list through
 * findRecyclerView and may override the decoration, layout manager, span map and theme hooks,
 * which onViewCreated reads once. onRetry and the listener's onLoadMore share pageNumber,
 * refreshing and loadingMore, so a refresh and a load-more do not start together, and each start
 * stamps lastRefreshTime. isReady and onRetry treat a stamp older than 58 seconds as stale.
 * postNoMoreMessage relies on the handler built in onCreate.
 */
package app.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.widget.FontTextView;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.live.fragments.BaseLiveFragment;
import app.master.ask.AskFragment;
import app.trend.actions.GridSpacingDecoration;

public class HomeFragment extends BaseLiveFragment {
    public XRecyclerView recyclerView;
    public ArrowRefreshHeader refreshHeader;
    /**
     * Page to request; reset to 1 by onCreate and onRetry, and incremented by
     * HomeRefreshListener.onLoadMore.
     */
    public int pageNumber = 1;
    /**
     * onLoadMore advances the page only while this is true.
     */
    public boolean hasNextPage = false;
    public boolean loadingMore = false;
    public boolean refreshing = false;
    
    public HomeRefreshHandler handler;
    /**
     * Epoch milliseconds of the last refresh or load-more start; 0 means none has started yet.
     */
    public long lastRefreshTime;

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new GridSpacingDecoration();
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    /**
     * True only for AskFragment instances; onViewCreated passes this and the pull-refresh flag to
     * the list.
     */
    public boolean isLoadMoreEnabled() {
        return this instanceof AskFragment;
    }

    public boolean isPullRefreshEnabled() {
        return this instanceof AskFragment;
    }

    @Override
    public final boolean isReady() {
        // Stale means a stamp exists and is over 58000 ms old: stamped at t, a check at t+59000
        // gives true, at t+30000 false, and while the stamp is still 0 always false.
        boolean needRefresh = (lastRefreshTime != 0 && System.currentTimeMillis() - lastRefreshTime > 58 * 1000);
        return needRefresh && visibleFlag;
    }

    @Override
    public void onRetry() {
        // A stale stamp clears the busy flags first, so flags left set by a request older than 58
        // s cannot block a new refresh.
        boolean needRefresh = (lastRefreshTime != 0 && System.currentTimeMillis() - lastRefreshTime > 58 * 1000);
        if (needRefresh) {
            refreshing = false;
            loadingMore = false;
        }

        // With no list, or with a request in progress, state is left untouched; otherwise paging
        // restarts at page 1 and the new stamp marks the start.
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

        // visibleFlag comes from the parent class; set here and cleared in onDestroy, it gates
        // isReady.
        visibleFlag = true;
        pageNumber = 1;
        // Created here, so postNoMoreMessage must not run before onCreate.
        handler = new HomeRefreshHandler(this);
    }

    @Override
    public void onDestroy() {
        visibleFlag = false;
        super.onDestroy();
    }

    public int getThemeMode() {
        return -1;
    }


    /**
     * Holds the fragment weakly so a delayed message still queued does not keep a destroyed
     * fragment reachable; only code 1001 is handled, and other codes are ignored.
     */
    public static final class HomeRefreshHandler extends Handler {
        public WeakReference<HomeFragment> fragmentRef;

        public HomeRefreshHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }
    
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1001:
                    // Message 1001 marks the list as having no more pages; nothing happens if the
                    // fragment was collected or has no list.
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

            this.recyclerView.setPullRefreshEnabled(isPullRefreshEnabled());
            this.recyclerView.setLoadingMoreEnabled(isLoadMoreEnabled());

            // A null decoration skips the call; the default creates two instances, one for the
            // check and one that is added.
            if (createItemDecoration() != null) {
                this.recyclerView.addItemDecoration(createItemDecoration());
            }

            this.recyclerView.setSpanMap(createSpanMap());
            this.recyclerView.setLayoutManager(createLayoutManager());
            

            refreshHeader = new ArrowRefreshHeader(getContext());

            // Theme mode 0 picks the first color pair; any other value, including the default -1,
            // picks the second.
            if (getThemeMode() == 0) {
                refreshHeader.setBackgroundColor(getContext().getResources().getColor(R.color.color_fff));
                refreshHeader.setProgressBarColor(getContext().getResources().getColor(R.color.color_222));
            } else {
                refreshHeader.setBackgroundColor(getContext().getResources().getColor(R.color.color_fff_121244));
                refreshHeader.setProgressBarColor(getContext().getResources().getColor(R.color.color_222_f7f3ff));
            }

            this.recyclerView.setRefreshHeader(refreshHeader);

            this.recyclerView.setLoadingListener(new HomeRefreshListener(this));
            this.recyclerView.setLoadingMoreProgressStyle(16);
            LoadingMoreFooter footView = this.recyclerView.getDefaultFootView();
            // The footer is customised only when its second child is a TextView; child 0 is then
            // cast to SimpleViewSwitcher and its first child to AVLoadingIndicatorView, so a
            // footer with another layout throws ClassCastException.
            if (footView != null && footView.getChildCount() > 1) {
                if (footView.getChildAt(1) instanceof TextView) {
                    FontTextView textView = new FontTextView(getContext());
                    textView.setTypeFace("font_regular");
                    if (getThemeMode() == 0) {
                        // Opaque ARGB colors; theme mode 0 again picks the first.
                        textView.setTextColor(0xff222222);
                    } else {
                        textView.setTextColor(0xff746e8e);
                    }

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

    public final void postNoMoreMessage() {
        // Marks the list as having no more pages after a 300 ms delay, by queuing message 1001 on
        // the handler.
        handler.sendEmptyMessageDelayed(1001, 300);
    }
}
