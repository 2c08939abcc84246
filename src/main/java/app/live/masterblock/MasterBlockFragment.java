/*
 * Shows the current master's blocked-user list in a pull-to-refresh, load-more recycler view built
 * on HomeFragment. Each call to markRefreshTime sends one page request with the inherited page
 * number and the master id, and passes blockedUsers to BlockUserListCallback. onViewCreated
 * observes blockedUsers and blockResult through the view's lifecycle and then triggers the first
 * request. The host activity, taken in onCreate, shows a tip dialog before that first load.
 */
package app.live.masterblock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.live.fragments.LiveDataDispatcher;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;

import app.live.util.LogUtils;

import app.list.HomeFragment;

import app.master.block.BlockListAdapter;
import blockapi.BlockUserListCallback;
import app.master.model.ServiceOrder;
import app.master.model.OrderList;
import app.util5.ApiClient;

public class MasterBlockFragment extends HomeFragment {


    public static final int DEFAULT_TYPE = 0;

    public XRecyclerView recyclerView;

    public View emptyView;


    @Override
    public final boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public final boolean isPullRefreshEnabled() {
        return true;

    }

    @Override
    public final XRecyclerView findRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Returns a single-entry raw map, key 100 to value 2, for the base class to use.
     */
    @Override
    public final HashMap createSpanMap() {

        HashMap map = new HashMap();
        map.put(100, 2);

        return map;
    }

    public BaseActivity activity;

    public BlockListAdapter adapter;
    public MutableLiveData<OrderList> blockedUsers = new MutableLiveData<>();

    public MutableLiveData<ServiceOrder> blockResult = new MutableLiveData<>();

    @Override
    public final void markRefreshTime() {
        // pageNumber is read only after super returns, so any change the base class makes to it
        // goes into this request.
        super.markRefreshTime();
        final int pageNumber = this.pageNumber;
        HashMap map = new HashMap();
        // Both parameters are sent as strings, and the same page number is also handed to the
        // callback along with the LiveData.
        map.put("pageNo", String.valueOf(pageNumber));
        map.put("master_id", String.valueOf(SessionHelper.getMasterId()));
        ApiClient.enqueue(ApiClient.buildRequest("/Astrology/get_master_block_user_list", map), new BlockUserListCallback(pageNumber, this.blockedUsers));
    }


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be hosted by a BaseActivity, or this cast throws ClassCastException;
        // onViewCreated later relies on this field to show the tip dialog.
        this.activity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.master_block_fragment, null);

        this.recyclerView = rootView.findViewById(R.id.master_block_recycler_view);

        this.emptyView = rootView.findViewById(R.id.block_fragment_empty);
        adapter = new BlockListAdapter(getContext(), this);
        this.recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both observers are bound to the view lifecycle owner, so they stop receiving updates
        // when the view is destroyed and are registered again each time a new view is created.
        this.blockedUsers.observe(getViewLifecycleOwner(), new DispatchObserver(this, 0));

        final LiveDataDispatcher dispatcher = new LiveDataDispatcher(this, 1);
        this.blockResult.observe(getViewLifecycleOwner(), dispatcher);

        this.activity.showTipDialog();
        this.markRefreshTime();

        LogUtils.writeLogLine("live follow onViewCreated ");
    }


}
