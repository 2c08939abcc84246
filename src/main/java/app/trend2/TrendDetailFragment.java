/*
 * Shows one master's trend posts in a list that loads more pages but has no pull-to-refresh.
 * onCreate takes the MasterPostActivity host, onCreateView inflates the list and its empty view,
 * and onViewCreated sets the adapter, observes liveData and fires the first request. Each request
 * goes through markRefreshTime, which asks MomentsRepository for the current page of the
 * activity's masterId and passes liveData for the result, where ObserverDispatch handles it.
 */
package app.trend2;

import app.trend.TrendAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.template.RefreshManager;
import com.ev.live.ui.detail.activity.MasterPostActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.trend.actions.DividerDecoration;

import app.observer.ObserverDispatch;

import app.ui.ImmersiveHelper;

import java.util.HashMap;

import app.list.HomeFragment;

import moment.MomentPage;

import app.moments.MomentsRepository;

import user.info.UserCoreInfo;

import app.live.util.LogUtils;

public class TrendDetailFragment extends HomeFragment {
    public static final int THEME_MODE_DEFAULT;
    public MasterPostActivity activity;
    public TrendAdapter adapter;
    public View emptyView;
    public MutableLiveData<MomentPage> liveData = new MutableLiveData<>();
    public XRecyclerView recyclerView;
    public boolean enabled = false;
    /**
     * Tag sent with each request; the adapter is built with the same literal.
     */
    public String sourceTag = "source_detail";

    @Override
    public final HashMap createSpanMap() {
        // Maps view types 1051 and 1052 to 2; no other type has an entry.
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1052, 2);
        hashMap.put(1051, 2);
        return hashMap;
    }

    @Override
    public final void markRefreshTime() {
        // The super call runs first. The request is skipped until onCreate has assigned the
        // activity.
        super.markRefreshTime();
        if (this.activity != null) {
            String masterId = this.activity.masterId;
            MomentsRepository.requestHomeTrend(this.pageNumber, this.liveData, masterId, this.sourceTag);
        }
    }

    public final void scrollToTop() {
        if (recyclerView != null) {
            View emptyView = this.emptyView;
            // Scrolls only while the empty view is GONE (8), so nothing moves when the empty state
            // is shown or before the views are inflated.
            if (emptyView != null && emptyView.getVisibility() == 8) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration();
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        getContext();
        // A vertical list (orientation 1) that is not reversed.
        return new LinearLayoutManager(getContext(), 1, false);
    }

    @Override
    public final XRecyclerView findRecyclerView() {
        return recyclerView;
    }

    @Override
    public final boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public final boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public final int getThemeMode() {
        return THEME_MODE_DEFAULT;
    }

    static {
        THEME_MODE_DEFAULT = 0;
    }

    @Override
    public final void onRetry() {
        super.onRetry();
        RefreshManager instance = RefreshManager.getInstance();
        instance.getClass();
        LogUtils.writeLogLine("refresh , setRefreshStart ---");
        View tipsView = instance.tipsView;
        if (tipsView != null) {
            // 4 is View.INVISIBLE, so the tips view is hidden but keeps its space in the layout.
            tipsView.setVisibility(4);
        }
    }

    @Override
    public final void onStateChanged(UserCoreInfo userInfo, int i) {
        // Any state change, whatever its code, requests the current page again.
        markRefreshTime();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The cast fails if any other activity hosts this fragment.
        this.activity = (MasterPostActivity) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.trend_detail_tab_fragment, viewGroup, false);
        this.recyclerView = (XRecyclerView) inflate.findViewById(R.id.trend_tab_recycler_view);
        this.emptyView = inflate.findViewById(R.id.trend_tab_empty_view);
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.adapter = new TrendAdapter("source_detail");
        this.recyclerView.setAdapter(this.adapter);
        // Observing with the view lifecycle owner ties updates to the view, so they stop when the
        // view is destroyed.
        this.liveData.observe(getViewLifecycleOwner(), new ObserverDispatch(this, 18));
        ImmersiveHelper.getInstance().showLoading(this.recyclerView.getParent(), false);
        // The loading indicator is shown on the list's parent before the first request starts.
        markRefreshTime();
    }
}
