/*
 * Binds a master's profile to the detail screen. A vertical RecyclerView holds one flat row list
 * built by bindMaster, and the linked tab view jumps between sections using the start indices
 * bindMaster computes. The constructor looks up its views from the activity's root view, so that
 * view must already be inflated, and it registers DetailAppBarListener, which reads toolBar and
 * titleLayout from this helper.
 */
package masterdetail;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import api.model.BaseDto;
import api.model.MasterProfile;
import api.model.TimeRange;

import evaluation2.Evaluation;

import live.schedule.ScheduleBuilder;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.detail.widget.DetailTabView;
import com.ev.live.widget.TitleLayout;
import com.google.android.material.appbar.AppBarLayout;

import ui.adapter2.MasterDetailAdapter;

import app.ui.callback.CallbackAdapter;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailViewHelper {
    public MasterDetailActivity activity;

    public View rootView;
    public TitleLayout titleLayout;
    public View toolBar;
    public AppBarLayout appBarLayout;
    public DetailTabView tabView;
    public RecyclerView recyclerView;
    public MasterDetailAdapter adapter;

    public AppBarLayout.Behavior appBarBehavior;

    public MasterDetailViewHelper(MasterDetailActivity activity) {
        this.activity = activity;

        this.rootView = activity.rootView;
        this.appBarLayout = (AppBarLayout) rootView.findViewById(R.id.master_detail_app_bar_layout);
        this.tabView = (DetailTabView) rootView.findViewById(R.id.detail_tab_view);
        this.toolBar = rootView.findViewById(R.id.detail_top_tool_bar);
        this.titleLayout = (TitleLayout) rootView.findViewById(R.id.detail_master_title_layout);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.master_detail_recycler_view);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        this.adapter = new MasterDetailAdapter();
        this.recyclerView.setAdapter(adapter);

        tabView.setRecyclerView(recyclerView);
        tabView.setOnClickListener(new CallbackAdapter(this, 2));
        // The offset listener is only attached on API 23 and above, so on older devices the
        // toolbar and title do not react to scrolling.
        if (Build.VERSION.SDK_INT >= 23) {
            appBarLayout.addOnOffsetChangedListener(new DetailAppBarListener(this));
        }
    }

    public void bindMaster(MasterProfile master) {
        if (master == null) {
            return;
        }
        if (titleLayout != null) {
            titleLayout.setTitleStr(master.name);
        }
        // pos holds each tab's first row index: pos[0] stays 0 for the master row, then the
        // schedule, reviews and posts headers, with -1 for a missing section. Example: two
        // schedule groups, three comments and no posts give master, schedule header, two groups, a
        // closing row, then the reviews header, so pos is {0, 1, 5, -1}.
        int[] pos = new int[4];
        List<BaseDto> items = new ArrayList<>();
        items.add(master);

        //deal schedule
        if (master.calendarState != 2 && master.reviewList != null && !master.reviewList.isEmpty()) {
            // Schedule rows appear only when calendarState is not 2 and reviewList has entries;
            // ScheduleBuilder is a shared instance whose groups are built from that list.
            pos[1] = items.size();
            Evaluation evaluation = new Evaluation();
            evaluation.text = activity.getResources().getString(R.string
                    .master_detail_activity_schedule);
            items.add(evaluation);
            ScheduleBuilder builder = ScheduleBuilder.getInstance();
            builder.build(activity, master.reviewList);
            int count = builder.groups.size();
            if (count > 3) {
                count = 3;
            }
            if (count > 0) {
                // at most three schedule groups
                items.addAll(builder.groups.subList(0, count));
            } else {
                items.addAll(builder.groups);
            }
            // The last added row is marked selected only if it is a TimeRange; with no groups it
            // is the header Evaluation and nothing is marked.
            BaseDto dto = items.get(items.size() - 1);
            if (dto instanceof TimeRange) {
                ((TimeRange) dto).selected = true;
            }
            // A closing row with type4 set to 4 carries the profile id and ends the schedule
            // section.
            Evaluation scheduleLookMore = new Evaluation();
            scheduleLookMore.type4 = 4;
            scheduleLookMore.time = master.profileId;
            items.add(scheduleLookMore);


        } else {
            pos[1] = -1;
        }

        pos[2] = items.size();
        Evaluation evaluation = new Evaluation();
        evaluation.text = activity.getResources().getString(R.string.reviews);
        items.add(evaluation);
        // Reviews section: header, the service config row, every comment, then a closing row of
        // type4 1 with the profile id; commentList is added directly, so it must not be null.
        items.add(master.serviceConfig);
        items.addAll(master.commentList);
        evaluation = new Evaluation();
        evaluation.time = master.profileId;
        evaluation.type4 = 1;
        items.add(evaluation);

        //发贴
        if (master.callConfig == null || master.callConfig.moments == null || master.callConfig.moments
                .isEmpty()) {
            pos[3] = -1;
        } else {
            // Posts get a header with score 7 and a closing row with type4 7, both carrying the
            // profile id and master name, around the moments list.
            pos[3] = items.size();
            evaluation = new Evaluation();
            evaluation.text = activity.getResources().getString(R.string
                    .master_detail_activity_post);
            evaluation.score = 7;//发贴类型
            evaluation.time = master.profileId;
            evaluation.nickname = master.name;
            items.add(evaluation);
            items.addAll(master.callConfig.moments);

            evaluation = new Evaluation();
            evaluation.type4 = 7;//发贴类型
            evaluation.time = master.profileId;
            evaluation.nickname = master.name;
            items.add(evaluation);
        }
        tabView.setTabPosition(pos);

        if (adapter != null) {
            // The adapter's list is replaced in place and fully refreshed, so rows from an earlier
            // master are dropped.
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        }

        boolean bool = master.calendarState == 1;
        if (bool) {
            Bundle bundle = new Bundle();
            bundle.putString("master_id", master.profileId);
            Analytics.logEvent(bundle, "profile_u_calendar_show");
        }
    }
}
