/*
 * Lists in-progress private live calls in a pull-to-refresh list with loading more turned off.
 * onCreate keeps the hosting BaseActivity, and onCreateView builds the vertical list and its
 * LiveCallAdapter. onViewCreated starts observing callListData for the view's lifetime, shows the
 * tip dialog, then asks for data. Each refresh sends the logged-in user's key to the in-progress
 * panel endpoint and passes callListData to MasterListCallback, whose updates reach the observer.
 */
package live.calls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.list.HomeFragment;
import app.live.callback2.CallbackDispatcher;
import app.jaltavik.JaltaVikCall;
import app.util.CommonUtils;
import app.util.MapUtil;
import app.util5.ApiClient;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.List;

import live.call.list.LiveCallAdapter;
import masterlist.MasterListCallback;

public class LiveCallListFragment extends HomeFragment {

    /**
     * Set once when the class loads, as whole minutes since the epoch; for example 150,000 ms
     * gives 2.
     */
    public static long epochMinutes;
    public XRecyclerView recyclerView;
    public View emptyView;
    public MutableLiveData<List<JaltaVikCall>> callListData;
    public LiveCallAdapter adapter;
    /**
     * Assigned in onCreate, which must run before onViewCreated calls showTipDialog on it.
     */
    public BaseActivity activity;

    @Override
    public final XRecyclerView findRecyclerView() {
        return recyclerView;
    }

    @Override
    public final HashMap createSpanMap() {
        HashMap map = new HashMap();
        map.put(1, 2);
        return map;
    }

    @Override
    public final void markRefreshTime() {
        super.markRefreshTime();
        // No request is sent unless SessionHelper.isLoggedIn() returns true. In that case callListData keeps whatever
        // it already held.
        if (SessionHelper.isLoggedIn()) {
            String keyId = CommonUtils.buildKeyId(SessionHelper.getUserName(), SessionHelper.getUserId());
            final MutableLiveData<List<JaltaVikCall>> listData = this.callListData;
            ApiClient.getWithSimpleCallback(MapUtil.buildParams("token_uid", keyId, "/Liveprivate/private_live_inprogress_panel"), new MasterListCallback(listData));
        }
    }
    static {
        epochMinutes = System.currentTimeMillis() / 60000L;
    }

    public LiveCallListFragment() {
        // Created with the fragment rather than its view, so a rebuilt view's new observer
        // receives the last list held.
        this.callListData = new MutableLiveData<>();
    }

    @Override
    public final boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public final boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.activity = (BaseActivity)this.getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.live_call_list_fragment, (ViewGroup)null);
        recyclerView = view.findViewById(R.id.live_call_recycler_view);
        // Orientation 1 is vertical, and false means items are not laid out in reverse.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), 1, false);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = view.findViewById(R.id.live_call_empty_view);
        adapter = new LiveCallAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        CallbackDispatcher observer = new CallbackDispatcher(this, 6);
        // Bound to the view lifecycle owner, so the observer is removed when the view is destroyed
        // and a new one is added on each onViewCreated.
        this.callListData.observe(this.getViewLifecycleOwner(), observer);
        this.activity.showTipDialog();
        this.markRefreshTime();
    }
}
