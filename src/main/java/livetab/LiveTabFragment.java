/*
 * Fragment that shows live broadcasts in an XRecyclerView with pull-to-refresh only. requestData
 * first stores a loading result (type 2) in the view model's LiveData, then sends a GET through
 * LiveTabListCallback, which posts the parsed list. A Dispatcher observes that LiveData for the
 * view's lifetime. Loads start on view creation, on resume while the tab is marked loaded, on
 * becoming visible when shouldRefresh allows, and on pull via RefreshListener.
 */
package livetab;

import app.ui.ImmersiveHelper;
import app.decoration.ItemSpacingDecoration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import analytics.Analytics;

import api.model.ChatListResult;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.live.fragments.BaseLiveFragment;

import app.home.live2.LiveListAdapter;

import app.viewmodel7.ReportViewModel;

import app.dispatch.Dispatcher;

import app.util5.ApiClient;

import app.live.util.LogUtils;

import java.util.HashMap;

/**
 * LiveTabFragment — shows the list of live broadcasts with pull-to-refresh.
 */
public class LiveTabFragment extends BaseLiveFragment implements LiveListAdapter.ItemListener {

    public static final int INITIAL_PAGE = 0;

    /**
     * Set in onCreate. LiveTabCallbacks uses it to show a progress dialog and as the share host.
     */
    public BaseActivity activity;

    public XRecyclerView recyclerView;

    /**
     * Kept so requestData can put the pull header into its refreshing state for non-manual loads.
     */
    public ArrowRefreshHeader headerView;

    public LiveListAdapter adapter;
    public int pageIndex = INITIAL_PAGE;
    public boolean isRefreshing;
    /** Reloads made after failed loads (at most 5, Dispatcher case 14). */
    public int retryCount;

    public String label;

    /**
     * Holds the result LiveData. Its type field is also the in-flight flag read by requestData.
     */
    public ReportViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses container.getContext(), so it needs a non-null container.
        contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.live_tab_layout, container, false);
        recyclerView = contentView.findViewById(R.id.live_tab_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));

        adapter = new LiveListAdapter();
        // The fragment receives the adapter's item callbacks.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());

        recyclerView.setPullRefreshEnabled(true);
        // Paging is off because one request returns the whole list (the callback posts hasMore
        // false on success).
        recyclerView.setLoadingMoreEnabled(false);

        headerView = new ArrowRefreshHeader(getContext());
        headerView.setBackgroundColor(getContext().getResources().getColor(R.color.color_fff_121244));
        headerView.setProgressBarColor(getContext().getResources().getColor(R.color.color_222_f7f3ff));
        recyclerView.setRefreshHeader(headerView);
        // A pull calls requestData(true), which leaves the header animation to XRecyclerView.
        recyclerView.setLoadingListener(new RefreshListener(this));

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        // Bound to the view lifecycle owner, so results stop reaching the observer once the view
        // is destroyed.
        viewModel.result.observe(getViewLifecycleOwner(), new Dispatcher(this, 14));
        requestData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // loaded is set only while the tab is visible (see setUserVisibleHint), so hidden tabs do
        // not reload on resume.
        if (loaded) {
            requestData(false);
        }
    }

    /**
     * Requests fresh live stream data from the API.
     *
     * @param manual whether this is a pull-to-refresh action
     */
    public final void requestData(boolean manual) {
        LogUtils.writeLogLine("live tab, requestData ---");

        // With a refresh flagged or no view yet, only the pull header shows progress, and not for
        // manual pulls, which already show it. Otherwise a loading overlay covers the list's
        // parent.
        if (isRefreshing || recyclerView == null) {
            if (headerView != null && !manual) {
                headerView.setState(ArrowRefreshHeader.STATE_REFRESHING);
            }
        } else {
            ImmersiveHelper.getInstance().showLoading(recyclerView.getParent(), true);
        }

        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        // The view model is null before onViewCreated, so an earlier call only touches the UI and
        // sends nothing.
        if (viewModel != null && viewModel.result != null) {
            // Skip while a request is already in progress
            if (viewModel.result.getValue() != null && viewModel.result.getValue().type == 2) {
                return;
            }
            MutableLiveData liveData = viewModel.result;
            HashMap params = new HashMap();
            ChatListResult loadingResult = new ChatListResult();
            loadingResult.type = 2;
            // setValue runs synchronously, so a second call right after sees type 2 and returns.
            liveData.setValue(loadingResult);
            // The endpoint takes no parameters. The empty map is still passed so the URL gets
            // signed.
            String url = ApiClient.buildSignedUrl("/Livebroadcast/get_live_broadcast_list", params);
            ApiClient.getWithSimpleCallback(url, new LiveTabListCallback(liveData));
            LogUtils.writeLogLine("live tab, requestData impl ---");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isContentVisible()) {
            Analytics.trackEvent(null, "event_live_tab_pv");
            // Marks the tab as loaded so onResume reloads it.
            loaded = true;
            if (!shouldRefresh()) {
                return;
            }
            requestData(false);
        } else {
            // Cleared when hidden, so onResume skips the reload.
            loaded = false;
        }
        LogUtils.writeLogLine("live tab, setUserVisibleHint ---" + isVisibleToUser);
    }
}
