/*
 * Shows the master's contacts as a paged recycler list that is filled through a fragment-scoped
 * ItemDataViewModel. onCreateView must run first, because it binds recyclerView4. onViewCreated
 * then attaches a MessageCenterAdapter, observes viewModel.liveData with a ResultObserver, and
 * triggers the first load. markRefreshTime feeds the same liveData from one of two sources. One is
 * the friendship list fetched through ChatListLoader. The other is stored messages read from the
 * local database on a background thread and wrapped in a BadgeGroup.
 */
package com.ev.live.ui.chattab.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.list.HomeFragment;
import app.live.util.LogUtils;
import app.messages.MessageCenterAdapter;
import live.observer.ResultObserver;
import app.chat.remote.ChatListLoader;
import app.notice.BadgeGroup;
import app.util2.BackgroundExecutor;
import app.viewmodel4.ItemDataViewModel;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.VisionApplication;
import com.ev.live.ui.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;

public class ContactsFragment_master extends HomeFragment {

    public static final int STATE_DEFAULT = 0;

    public XRecyclerView recyclerView4;

    public BaseActivity activity;
    public MessageCenterAdapter adapter;
    public ItemDataViewModel viewModel;

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_fragment_master, container, false);

        // recyclerView4 is assigned here and is returned by findRecyclerView, so onViewCreated and
        // the base class depend on this inflate step having run.
        recyclerView4 = view.findViewById(R.id.contacts_recycler_view);

        return view;
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast fails with ClassCastException unless the host is a BaseActivity.
        // markRefreshTime needs this field for showTipDialog.
        activity = (BaseActivity) getActivity();

        adapter = new MessageCenterAdapter(activity);
        recyclerView4.setAdapter(adapter);

        // Scoping the view model to this fragment means both load paths in markRefreshTime post
        // into one liveData, and this single observer sees both.
        viewModel = new ViewModelProvider(this).get(ItemDataViewModel.class);
        viewModel.liveData.observe(getViewLifecycleOwner(), new ResultObserver(this, 12));

        // The first load runs only after adapter, activity and viewModel are set, because
        // markRefreshTime dereferences activity and viewModel.liveData.
        markRefreshTime();
    }

    /**
     * Nothing in this class sets it back to false.
     */
    public boolean dataLoaded = false;

    /**
     * Once a refresh has happened, dataLoaded stays true and every later call fetches the
     * friendship list for pageNumber directly. Before that, the page is read from the stored
     * contacts (100 rows a page) on a background thread.
     */
    @Override public final void markRefreshTime() {

        if(refreshing){
            dataLoaded = true;
        }

        if(dataLoaded){
            activity.showTipDialog();
            ChatListLoader.fetchFriendshipList(pageNumber, viewModel.liveData);
        }else{
            // The database query runs off the main thread, so the result is delivered with
            // postValue rather than setValue.
            BackgroundExecutor.getInstance().execute(() -> {
                BadgeGroup group = new BadgeGroup();
                group.badges.addAll(VisionApplication.getDatabase().getMessageDao().findMessages(pageNumber, SessionHelper.getUserId()));
                // The group carries the page number with its rows, so the observer gets both the
                // page and its data in one value.
                group.position = pageNumber;
                viewModel.liveData.postValue(group);
            });
        }
    }

    @Override public final XRecyclerView findRecyclerView() {
        return recyclerView4;
    }

    @Override public final HashMap createSpanMap() {
        HashMap map = new HashMap();
        map.put(1, 2);
        return map;
    }

    @Override public final RecyclerView.ItemDecoration createItemDecoration() {
        // Returning null means no item decoration is supplied for this list.
        return null;
    }

    /**
     * Pull refresh is on, and markRefreshTime switches to the network path once it sees refreshing
     * set to true.
     */
    @Override public final boolean isPullRefreshEnabled() {
        return true;
    }

    @Override public final boolean isLoadMoreEnabled() {
        return true;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records fragment creation in the log; it does no other work.
        LogUtils.writeLogLine("live contact, fragment create");
    }

}
