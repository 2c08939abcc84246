/*
 * Shows a master's call schedule in a list. When the view is built, it observes the listLive of an
 * activity-scoped LiveDataViewModel through a LiveDataDispatcher. It then requests the master's
 * calendar list with master_id and passes the same listLive to CalendarCallback, so the server
 * reply reaches the observer through that LiveData. A tip dialog is shown while the request runs.
 */
package master.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.model.TimeRange;

import app.live.fragments.BaseLiveFragment;
import app.live.fragments.LiveDataDispatcher;

import app.master.CalendarCallback;
import app.master.MasterCache;

import app.viewmodel.LiveDataViewModel;

import app.util5.ApiClient;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterScheduleActivity;

import ui.adapter2.ScheduleAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Master Call Schedule Fragment
 */
public class ScheduleFragment extends BaseLiveFragment {

    public MasterScheduleActivity activity;
    public View rootView;
    public View emptyView;
    public TextView emptyHintView;
    public RecyclerView recyclerView;
    public ScheduleAdapter adapter;
    public LiveDataViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MasterScheduleActivity, or this cast throws. masterId and the
        // ViewModel scope both come from it.
        activity = (MasterScheduleActivity) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.master_detail_schedule_fragment_layout, container, false);
        TextView emptyTextView = rootView.findViewById(R.id.empty_tv);
        emptyTextView.setText(R.string.master_detail_activity_schedule_empty);
        emptyHintView = rootView.findViewById(R.id.master_detail_schedule_hint_tv);
        emptyView = rootView.findViewById(R.id.master_detail_schedule_empty_view);
        recyclerView = rootView.findViewById(R.id.master_detail_schedule_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        adapter = new ScheduleAdapter(activity);
        recyclerView.setAdapter(adapter);
        // The ViewModel is scoped to the activity, so its list LiveData is shared with the
        // activity. The observer is bound to the activity's lifecycle rather than the fragment
        // view's, so each rebuild of the view adds another observer that lasts as long as the
        // activity.
        viewModel = new ViewModelProvider(activity).get(LiveDataViewModel.class);
        viewModel.listLive.observe(activity, new LiveDataDispatcher(this, 17));
        // MasterCache is created lazily under the class lock so two threads cannot each build an
        // instance. This fragment does not use it afterwards.
        synchronized (MasterCache.class) {
            if (MasterCache.instance == null) {
                MasterCache.instance = new MasterCache();
            }
        }
        String masterId = activity.masterId;
        MutableLiveData<List<TimeRange>> listLive = viewModel.listLive;
        HashMap map = new HashMap<>();
        map.put("master_id", masterId);
        ApiClient.enqueue(ApiClient.buildRequest("/Astrology/master_calendar_list", map), new CalendarCallback(listLive));
        activity.showTipDialog();
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
