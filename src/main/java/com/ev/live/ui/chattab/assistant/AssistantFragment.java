/*
 * Lists assistant message records in an XRecyclerView, with a date header where a new day starts.
 * onViewCreated builds the adapter, issues the request through markRefreshTime, and observes the
 * view model's live data through an ObserverDispatcher. AssistInfoCallback writes the response
 * into that same live data. DateHeaderDecoration calls back into isFirstOfDay to decide where
 * headers go. The host activity must be an AssistantActivity, because its targetName picks the
 * request source.
 */
package com.ev.live.ui.chattab.assistant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.remote.AssistInfoCallback;
import app.detail.viewmodel.DetailViewModel;
import app.list.HomeFragment;
import app.notice.NamedCount;
import app.notice.ProfileList;
import app.observer.ObserverDispatcher;
import app.live.util.LogUtils;
import app.util5.ApiClient;

import assistant.AssistantAdapter;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AssistantFragment extends HomeFragment implements DateHeaderDecoration.DateHeaderHost {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Assigned in onViewCreated; markRefreshTime reads targetName through it, so it must not run
     * before that point.
     */
    public AssistantActivity activity;
    public XRecyclerView recyclerView2;
    public AssistantAdapter adapter;

    public DetailViewModel viewModel;

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration() {
        return new DateHeaderDecoration(this);
    }

    @Override
    public final XRecyclerView findRecyclerView() {
        return recyclerView2;
    }

    @Override
    public final HashMap<Integer, Integer> createSpanMap() {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 2);
        return hashMap;
    }

    @Override
    public final void markRefreshTime() {
        super.markRefreshTime();
        String assistantId   = activity.targetName;
        // The request time is sent in whole seconds since the epoch.
        long recordTime      = System.currentTimeMillis() / 1000;
        MutableLiveData<ProfileList> liveData = viewModel.liveData;
        HashMap<String, String> params = new HashMap<String, String>();
        // "-402" maps to source 2 and "-401" to source 1; any other id sends no source parameter.
        if("-402".equals(assistantId)){
            params.put("source", "2");
        }else if("-401".equals(assistantId)){
            params.put("source", "1");
        }
        params.put("record_time", String.valueOf(recordTime));
        params.put("user_id", SessionHelper.getUserId());
        // The signed request is answered asynchronously, and AssistInfoCallback posts the result
        // into the view model's live data that onViewCreated observes.
        String url = ApiClient.buildSignedUrl("/Messageassistant/get_assistant_message_record", params);
        ApiClient.getWithSimpleCallback(url, new AssistInfoCallback(liveData));
    }

    /**
     * The position is offset by one from the item index, so position 1 checks item 0. Item 0
     * always starts a day. A later item starts a day when its year or day of year differs from the
     * previous item's. Returns false for a null adapter, null items or an out-of-range index.
     */
    public final boolean isFirstOfDay(int position) {
        int thisHeaderPosition = position - 1;
        if(null != adapter) {
            List<NamedCount> items = adapter.items;
            if (null != items) {
                if(thisHeaderPosition == 0) {
                    return true;
                }
                if(thisHeaderPosition > 0 &&
                        items.size() > thisHeaderPosition) {
                    // Each item's count is treated as seconds and scaled to milliseconds for
                    // Calendar.
                    long prevValue = items.get(thisHeaderPosition -1).count * 1000l;
                    long currentValue = items.get(thisHeaderPosition).count * 1000l;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(prevValue);
                    int prevDay = calendar.get(Calendar.DAY_OF_YEAR);
                    int prevYear = calendar.get(Calendar.YEAR);
                    calendar.setTimeInMillis(currentValue);
                    int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
                    int currentYear = calendar.get(Calendar.YEAR);
                    LogUtils.writeLogLine("live app, gap = " + prevDay + " " + currentDay);
                    // Example: items on day 45 and day 46 of the same year differ, so this returns
                    // true. Dec 31 followed by Jan 1 also returns true. The same day-of-year in
                    // different years is caught by the year comparison.
                    if(Math.abs(prevDay - currentDay) > 0 || prevYear != currentYear) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment, so it outlives configuration changes together
        // with the fragment.
        ViewModelProvider vmp = new ViewModelProvider(this);
        viewModel = vmp.get(DetailViewModel.class);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, using the container's context; a null container would throw
        // here.
        contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.assistant_fragment, null);
        recyclerView2 = (XRecyclerView) contentView.findViewById(R.id.assistant_recycler_view);
        return contentView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws if the host is not an AssistantActivity.
        activity = (AssistantActivity) getActivity();
        adapter = new AssistantAdapter(activity);
        recyclerView2.setAdapter(adapter);
        // The activity and adapter are set before the request, because markRefreshTime reads
        // activity.targetName.
        markRefreshTime();
        activity.showTipDialog();
        // The observer is tied to the view lifecycle, so it detaches when the view is destroyed.
        viewModel.liveData.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 15));
    }

}
