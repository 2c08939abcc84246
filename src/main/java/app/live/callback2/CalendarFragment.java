package app.live.callback2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.schedule.WeekHourList;

import com.ev.live.master.calendar.view.CalendarBlockView;
import com.ev.live.master.calendar.view.LeftHourView;

import live.call.viewmodel.CallViewModel;
import live.observer.ResultObserver;

/**
 * One week page of the master calendar: the hour column and the hour grid. Week 1 shows the
 * activity's weekHours, week 2 its selectedWeekHours. The page must sit in a BrideDorActivity,
 * whose CallViewModel it shares.
 */
public class CalendarFragment extends Fragment {
    public static final int defaultValue = 0;
    public static final int flag = 0;
    public CalendarBlockView calendarView;
    /** The week this page shows, 1 or 2. */
    public int index;
    /** The week the grid edits, the same as index. */
    public int blockIndex;

    /** Used when the system re-creates the page; the week comes back from the arguments. */
    public CalendarFragment() {
    }

    public CalendarFragment(int index) {
        Bundle args = new Bundle();
        args.putInt("calendar_week", index);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments() != null ? getArguments().getInt("calendar_week", 1) : 1;
        blockIndex = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireActivity());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(new LeftHourView(requireActivity()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        calendarView = new CalendarBlockView(requireActivity());
        root.addView(calendarView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CallViewModel viewModel = new ViewModelProvider(requireActivity()).get(CallViewModel.class);
        MutableLiveData<WeekHourList> weekData = index == 1 ? viewModel.weekHours : viewModel.selectedWeekHours;
        weekData.observe(getViewLifecycleOwner(), new ResultObserver(this, 2));
    }
}
