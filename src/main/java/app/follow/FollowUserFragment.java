/*
 * Shows the masters the user follows in a grid, for a HomeFragment base. The overrides give the
 * base pull-to-refresh on, load-more off, a grid decoration, a one-entry span map and the grid
 * view. Each markRefreshTime requests the follow list, and FollowListCallback posts the result
 * into dataLiveData. A LiveEventObserver bound to the view lifecycle hands the result back to this
 * fragment. The tip dialog is shown before the first request.
 */
package app.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.following.MasterBriefAdapter;
import app.list.HomeFragment;
import app.live.observer.LiveEventObserver;
import app.live.util.LogUtils;
import app.ui.GridItemDecoration;
import app.util5.ApiClient;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import cymetec.ConsultantInfo;

import follow.FollowListCallback;

import java.util.HashMap;
import java.util.List;

public class FollowUserFragment extends HomeFragment {
    public XRecyclerView followGrid;
    /**
     * Filled asynchronously by FollowListCallback; it is observed only while this fragment's view
     * exists.
     */
    public MutableLiveData<List<ConsultantInfo>> dataLiveData = new MutableLiveData<>();
    public MasterBriefAdapter adapter;
    public BaseActivity activity;

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new GridItemDecoration();
    }

    @Override
    public XRecyclerView findRecyclerView() {
        // Null until onCreateView has run.
        return this.followGrid;
    }


    @Override
    public HashMap createSpanMap() {
        HashMap spanMap = new HashMap();
        spanMap.put(Integer.valueOf(1), Integer.valueOf(1));
        return spanMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        LogUtils.writeLogLine("live follow crate ");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's XML layout parameters are not
        // applied.
        View view = inflater.inflate(R.layout.follow_user_fragment, null);
        followGrid = (XRecyclerView) view.findViewById(R.id.user_follow_recycler_view);
        adapter = new MasterBriefAdapter(getContext());
        followGrid.setAdapter(adapter);
        LogUtils.writeLogLine("live follow onCreateView ");
        return view;
    }

    @Override
    public void markRefreshTime() {
        super.markRefreshTime();
        // The request carries no extra parameters. Its response reaches this fragment through
        // dataLiveData, not through this method.
        ApiClient.getWithCallback(ApiClient.buildSignedUrl("/Usercenter/get_user_follow_master_list", null), false,
                new FollowListCallback(dataLiveData));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Using the view lifecycle owner stops delivery once the view is destroyed, and avoids
        // duplicate observers when the view is recreated.
        dataLiveData.observe(getViewLifecycleOwner(), new LiveEventObserver(FollowUserFragment.this, 11));
        activity.showTipDialog();
        markRefreshTime();
    }

}
