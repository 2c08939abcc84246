/*
 * Paged, pull-to-refresh list of master moments meant to live inside MasterGuidanceFragment.
 * markRefreshTime enqueues a request whose LoadingStateCallback feeds detailsData. An
 * ObserverDispatcher built with this fragment observes that LiveData for the lifetime of the view.
 * Visibility changes, resume and user-state changes all lead back to onRetry or markRefreshTime.
 * pendingRefresh records that the fragment became visible, so that onResume can refresh later.
 */
package app.master.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;

import app.list.HomeFragment;
import app.live.fragments.ObserverDispatcher;
import app.master.home2.LoadingStateCallback;
import app.trend.TrendAdapter;
import app.ui.ImmersiveHelper;
import app.util2.PrefsHelper;
import app.util5.ApiClient;
import moment.MomentPage;
import user.info.UserCoreInfo;

public class MasterPostsFragment extends HomeFragment {

    public View contentView3;
    public TrendAdapter adapter;
    public XRecyclerView recyclerView11;
    public MasterGuidanceFragment guidanceFragment;

    public MutableLiveData<MomentPage> detailsData = new MutableLiveData<>();
    public static final int DEFAULT_PAGE = 0;


    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    public MasterPostsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the parent to be a MasterGuidanceFragment: any other parent throws
        // ClassCastException, and a fragment with no parent stores null.
        guidanceFragment = (MasterGuidanceFragment) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container must be non-null because its context is used. Inflating with a null root means
        // the layout's root params are not resolved against the container.
        contentView3 = LayoutInflater.from(container.getContext()).inflate(R.layout.master_post_fragment,null);
        recyclerView11 = contentView3.findViewById(R.id.master_tab_recycler_view);
        // Tied to the view lifecycle, so delivery stops when the view is destroyed and a new
        // observer is added for each new view.
        detailsData.observe(getViewLifecycleOwner(),new ObserverDispatcher(this,3));
        return  contentView3;
    }

    @Override
    public XRecyclerView findRecyclerView() {
        return recyclerView11;
    }

    @Override
    public HashMap createSpanMap() {
        HashMap<Integer,Integer> spanMap = new HashMap<>();
        // Both keys map to the same value, 2.
        spanMap.put(1052,2);
        spanMap.put(1051,2);
        return spanMap;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume triggers a reload only if the fragment was marked visible earlier and the
        // inherited shouldRefresh check also allows it.
        if(pendingRefresh){
            if(shouldRefresh()){
                onRetry();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new TrendAdapter();
        recyclerView11.setAdapter(adapter);
        ImmersiveHelper.getInstance().apply(recyclerView11.getParent(),true);

    }

    public boolean pendingRefresh = false;
    public boolean loadPending;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isContentVisible()){
            // The flag is set even when shouldRefresh declines, so a later onResume can still
            // reload. Becoming invisible clears it.
            pendingRefresh = true;
            if(shouldRefresh()) {
                onRetry();
            }
        }else{
            pendingRefresh = false;
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if(recyclerView11 != null){
            // Jumps back to the top before the reload so new results appear from the first item.
            recyclerView11.scrollToPosition(0);
        }
        // While a load is pending, or before the view exists, only the refresh header is switched
        // to its refreshing state. Otherwise the immersive styling is reapplied to the list's
        // parent.
        if(loadPending || recyclerView11 == null ){
            if(refreshHeader != null){
                refreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
            }
        }else{
            ImmersiveHelper.getInstance().apply(recyclerView11.getParent(),true);
        }
    }

    @Override
    public boolean isContentVisible() {
        boolean visible = false;
        // Visible only when the fragment is added and not hidden, and its view is attached to a
        // window and set to VISIBLE.
        if(isAdded() && !isHidden()){
            View contentView = contentView3;
            if(contentView != null && contentView.getWindowToken() != null && contentView.getVisibility() == View.VISIBLE){
                visible = true;
            }
        }
        return visible;
    }

    @Override
    public void onStateChanged(UserCoreInfo result, int what) {
        // Any user-state change starts a new moments request for the current page.
        markRefreshTime();
    }

    @Override
    public void markRefreshTime() {
        super.markRefreshTime();
        long lastCheck = PrefsHelper.getLong("sp_check_moments_time_key");
        // A negative stored time is clamped, so -1 is sent as view_moments_time 0.
        if(lastCheck < 0){
            lastCheck = 0;
        }
        HashMap<String,String> params = new HashMap<>();
        // User and master ids are sent only for a logged-in user in master mode. Otherwise the
        // request carries just the time, page number and type.
        if(SessionHelper.isLoggedIn() && SessionHelper.isMasterMode()){
            params.put("user_id",SessionHelper.getUserId());
            params.put("master_id",String.valueOf(SessionHelper.getMasterId()));
        }
        params.put("view_moments_time",String.valueOf(lastCheck));
        params.put("pageNo",String.valueOf(pageNumber));
        params.put("type","0");
        ApiClient.enqueue(ApiClient.buildRequest("/Master/Moments/master_moments_details",params),new LoadingStateCallback(detailsData));
    }

}
