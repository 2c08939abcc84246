package com.ev.live.master.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MasterMissAdapter;
import app.chat.viewholder.ChatClickListener;

import java.util.ArrayList;
import java.util.List;

import notice.TagInfo;

import viewmodel2.RoomViewModel;

/**
 * The master's missed chats: a row of the users' avatars, hidden while there is none. A click opens
 * the contacts and clears the list.
 */
public class MasterMissChatView extends FrameLayout {

    public Context context;
    public RoomViewModel homeVm;
    public final MasterMissAdapter adapter = new MasterMissAdapter();

    public MasterMissChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        RecyclerView listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new ChatClickListener(this, 1));
        setVisibility(GONE);
    }

    public void setHomeVm(RoomViewModel viewModel) {
        homeVm = viewModel;
        homeVm.messages.observe((LifecycleOwner) context, this::setMissChatList);
    }

    public void setMissChatList(List<TagInfo> messages) {
        adapter.masterList = messages != null ? messages : new ArrayList<>();
        adapter.notifyDataSetChanged();
        setVisibility(adapter.masterList.isEmpty() ? GONE : VISIBLE);
    }
}
