/*
 * Shows a vertical list of MasterInfo entries in a RecyclerView backed by a MasterAdapter built in
 * the constructor. Callers set the click callback through setAdapterCallback and feed data through
 * setDataList. setDataList copies the entries into the adapter's own items list, refreshes it and
 * attaches the adapter to the list view.
 */
package com.ev.live.ui.vip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import app.vip.adapter.MasterAdapter;

import app.live.subscribe.MasterInfo;

import java.util.ArrayList;
import java.util.List;

public class PlusMembershipView extends FrameLayout {
    public RecyclerView recyclerView;
    public MasterAdapter adapter;

    public PlusMembershipView(@NonNull Context context) {
        this(context, null);
    }

    public PlusMembershipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusMembershipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.vip_center_other_master, this, true);
        recyclerView = findViewById(R.id.other_pros_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is not attached here, so recyclerView shows nothing until setDataList is
        // called.
        adapter = new MasterAdapter();
    }

    public void setAdapterCallback(MasterAdapter.MasterCallback callback) {
        adapter.callback = callback;
    }

    public void setDataList(List<MasterInfo> datas) {
        MasterAdapter adapter = this.adapter;
        // A null or empty list leaves the adapter's previous items untouched, but the adapter is
        // still attached below.
        if (datas != null && !datas.isEmpty()) {
            // An existing list is cleared and reused. A missing one is created first, so the add
            // loop never hits null.
            ArrayList<MasterInfo> list = adapter.items;
            if (list == null) {
                adapter.items = new ArrayList<>();
            } else {
                list.clear();
            }
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                // Each element is added to the adapter's own list, so later structural changes to
                // datas do not reach the adapter.
                adapter.items.add(datas.get(i));
            }
            adapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(this.adapter);
    }
}
