/*
 * Paged list of a master's trend posts that shows a cached page first and then requests fresh
 * data. onViewCreated attaches a TrendAdapter and observes resultData through a
 * LiveDataDispatcher. It then posts any cached JSON parsed by MomentsRepository and calls
 * markRefreshTime, which asks MomentsRepository to load the current page into resultData only when
 * source is "source_post". The write button opens MasterWritePostsActivity and finishes the host
 * activity.
 */
package app.master.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.ev.live.R;
import com.ev.live.master.home.MasterWritePostsActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;

import org.json.JSONObject;

import app.list.HomeFragment;
import app.live.fragments.LiveDataDispatcher;
import app.moments.MomentsRepository;
import app.trend.TrendAdapter;
import app.util2.PrefsHelper;
import moment.MomentPage;

public class TrendTabFragment extends HomeFragment implements View.OnClickListener{


    public XRecyclerView recyclerView12;
    public TrendAdapter adapter;
    public View emptyView;
    public boolean hasData;

    public View writeView;

    public String source;
    public String masterId = "";
    public MutableLiveData<MomentPage> resultData = new MutableLiveData<>();
    public boolean pendingRefresh = false;

    public static final int DEFAULT_PAGE = 0;

    public TrendTabFragment() {
    }

    /**
     * Only this constructor sets source. It is kept in the saved instance state so a recreated
     * fragment restores it; otherwise source stays null and markRefreshTime sends no request.
     */
    public TrendTabFragment(int data) {
        source = "source_post";
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            // When the saved state has no source entry, the value set by the constructor is kept.
            source = savedInstanceState.getString("source", source);
        }
        final Bundle bundle = getArguments();
        if(bundle != null){
            // Bundle.getString returns null for a missing key, so arguments without master_id
            // replace the "" default with null.
            masterId = bundle.getString("master_id");
        }
        Log.e(TrendTabFragment.class.getSimpleName(),"live trend TrendTabFragment oncreate == "+masterId+" NO = "+pageNumber+" hasmore = "+hasNextPage);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("source", source);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trend_tab_fragment,container,false);
        recyclerView12 = view.findViewById(R.id.trend_tab_recycler_view);
        emptyView = view.findViewById(R.id.trend_tab_empty_view);
        writeView = view.findViewById(R.id.trend_master_write_view);
        writeView.setOnClickListener(this);
        return view;
    }

    @Override
    public XRecyclerView findRecyclerView() {
        return recyclerView12;
    }

    @Override
    public HashMap createSpanMap() {
        HashMap<Integer,Integer> spanMap = new HashMap<>();
        spanMap.put(1052,2);
        spanMap.put(1051,2);
        return spanMap;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter receives source here, so onCreate must restore it first.
        adapter = new TrendAdapter(source);
        recyclerView12.setAdapter(adapter);
        resultData.observe(getViewLifecycleOwner(),new LiveDataDispatcher(this,2));
        // Show the cached list first, then request fresh data
        String cacheData = PrefsHelper.getString(KEY_LAST_MASTER_TREND_FILE,"special_master_trend_"+source+masterId);
        if(cacheData != null){
            MomentPage momentPage = new MomentPage();
            // The default page with extraFlag set is posted unchanged in two cases: when the
            // cached string is empty, and when parsing throws, because the caught exception leaves
            // momentPage as it was.
            momentPage.extraFlag = true;
            try {
                if(!TextUtils.isEmpty(cacheData)){
                    JSONObject jsonObject = new JSONObject(cacheData);
                    momentPage = MomentsRepository.parseMoments(jsonObject,true,false);
                }
            } catch (Exception e) {
            }
            // postValue delivers on the main thread later, so the cached page reaches the observer
            // asynchronously while the fresh request below is already under way.
            resultData.postValue(momentPage);
        }
        markRefreshTime();
    }

    @Override
    public void markRefreshTime() {
        super.markRefreshTime();
        if("source_post".equals(source)){
            MomentsRepository.requestHomeTrend(pageNumber,resultData,masterId,source);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id == R.id.trend_master_write_view){
            if(getActivity() != null){
                Intent intent = new Intent(getActivity(), MasterWritePostsActivity.class);
                getActivity().startActivity(intent);
                // Finishing after starting the editor removes this screen's activity from the back
                // stack.
                getActivity().finish();
            }
        }
    }

    private static final String KEY_LAST_MASTER_TREND_FILE = "special_master_trend_file";

}
