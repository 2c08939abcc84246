/*
 * Shows master notifications in an XRecyclerView, one page per request, filtered by the type
 * passed in the fragment arguments. onCreateView builds the list and adapter and reads the type.
 * onViewCreated attaches observers for listData and noticeData and starts the first load through
 * markRefreshTime. markRefreshTime sends the current page number and type to the notification list
 * endpoint; with no logged-in user it posts a finished state instead.
 */
package live.follow;

import app.adapter.NoticeAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.live.fragments.LiveDataDispatcher;

import java.util.HashMap;

import app.list.HomeFragment;

import app.live.masterblock.DispatchObserver;

import api.model.BaseDto;

import app.util5.ApiClient;

import live.order.MessageListCallback;

import list.state.ListState;

import app.live.util.LogUtils;

public class MasterOperationFragment extends HomeFragment implements NoticeAdapter.NoticeCallback {
    
    public static final int defaultType = 0;
    
    public XRecyclerView recyclerView;
    public NoticeAdapter adapter;
    public BaseActivity activity;
    public View emptyView;

    /**
     * Read from the "type" argument in onCreateView; stays 0 when the fragment has no arguments.
     */
    public int type = defaultType;
    
    public MutableLiveData<ListState> listData = new MutableLiveData<>();
    public MutableLiveData<BaseDto> noticeData = new MutableLiveData<>();
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast to BaseActivity because onViewCreated calls showTipDialog on it; a host of any
        // other type throws ClassCastException.
        activity = (BaseActivity) getActivity();

    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_operation_fragment, container, false);
        
        recyclerView = view.findViewById(R.id.master_operation_recycler_view);
        emptyView = view.findViewById(R.id.empty_layout);

        adapter = new NoticeAdapter();
        adapter.callback = this;
        recyclerView.setAdapter(adapter);
        
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read here, before onViewCreated runs markRefreshTime, so the first request already
            // carries it; for type 3 the map holds "type" -> "3".
            type = bundle.getInt("type");
        }
        
        return view;
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed.
        listData.observe(getViewLifecycleOwner(), new DispatchObserver(this, 2));
        noticeData.observe(getViewLifecycleOwner(), new LiveDataDispatcher(this, 3));
        activity.showTipDialog();
        markRefreshTime();
        LogUtils.writeLogLine("live follow onViewCreated ");
    }
    
    @Override
    public final boolean isLoadMoreEnabled() {
        // Load-more follows the inherited hasNextPage flag.
        return hasNextPage;
    }
    
    @Override
    public final boolean isPullRefreshEnabled() {
        return true;
    }
    
    @Override
    public final XRecyclerView findRecyclerView() {
        return recyclerView;
    }
    
    @Override
    public final HashMap createSpanMap() {
        HashMap map = new HashMap();
        map.put(1, 2);
        map.put(2, 2);
        return map;
    }
    
    @Override
    public final void markRefreshTime() {
        super.markRefreshTime();

        // Copied into locals so the request uses the page number and type as they were at call
        // time.
        int page = this.pageNumber;
        int type = this.type;
        MutableLiveData<ListState> listData = this.listData;
        HashMap map = new HashMap<>();
        map.put("pageNo", String.valueOf(page));
        map.put("type", String.valueOf(type));
        if (!SessionHelper.isLoggedIn()) {
            // Not logged in: post an empty finished state
            BaseDto state = new ListState();
            state.flag = true;
            ((MutableLiveData) listData).postValue(state);
        } else {
            // master_id is added only for logged-in users, next to pageNo and type.
            map.put("master_id", String.valueOf(SessionHelper.getMasterId()));
            // The page number and listData go to MessageListCallback together with the request.
            ApiClient.enqueue(ApiClient.buildRequest("/Master/Astrology/master_notification_list", map),
                    new MessageListCallback(page, listData));
        }
    }
}
