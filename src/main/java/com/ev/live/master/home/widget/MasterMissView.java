package com.ev.live.master.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MasterMissAdapter;

import java.util.List;

import notice.TagInfo;

/**
 * Row of avatars of users whose calls the master missed (MasterOrderView, all tab).
 */
public class MasterMissView extends RecyclerView {

    public final MasterMissAdapter adapter = new MasterMissAdapter();

    public MasterMissView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
    }

    public void setMissList(List<TagInfo> list) {
        adapter.masterList = list;
        adapter.notifyDataSetChanged();
    }
}
