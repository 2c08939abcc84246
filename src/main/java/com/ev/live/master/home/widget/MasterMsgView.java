package com.ev.live.master.home.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.NoticeAdapter;
import app.master.home2.MasterHomeFragment;

import java.util.ArrayList;

import master.home.MasterScrollListener;

/**
 * One page of the master home message pager: a notice list (NoticeAdapter). Scrolling it tells the
 * home fragment, which moves its top bar.
 */
public class MasterMsgView extends FrameLayout {

    public RecyclerView recyclerView;
    public NoticeAdapter adapter;
    public MasterHomeFragment masterFragment;

    public MasterMsgView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NoticeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new MasterScrollListener(this, layoutManager));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only a MasterHomeFragment gets the scroll state; any other owner leaves masterFragment null.
     */
    public void setMasterFragment(Fragment fragment) {
        masterFragment = fragment instanceof MasterHomeFragment ? (MasterHomeFragment) fragment : null;
    }

    /**
     * A null list shows an empty page.
     */
    public void updateNoticeList(ArrayList list) {
        adapter.items = list != null ? list : new ArrayList();
        adapter.notifyDataSetChanged();
    }
}
