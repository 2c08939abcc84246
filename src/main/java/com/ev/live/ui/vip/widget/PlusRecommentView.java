/*
 * Shows MasterInfo entries in a horizontally scrolling RecyclerView backed by a RecommendAdapter
 * built in the constructor. setDataList copies the entries into the adapter's own items list,
 * refreshes it and then attaches the adapter.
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

import app.vip.adapter.RecommendAdapter;

import app.live.subscribe.MasterInfo;

import java.util.ArrayList;
import java.util.List;

public class PlusRecommentView extends FrameLayout {
    public RecyclerView recyclerView;
    public RecommendAdapter adapter;

    public PlusRecommentView(@NonNull Context context) {
        this(context,null);
    }

    public PlusRecommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PlusRecommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.vip_center_recomment_pro,this,true);
        recyclerView = findViewById(R.id.recomment_pros_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // This replaces the VERTICAL orientation passed to the constructor, so items are laid out
        // side by side and scroll horizontally.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is only attached in setDataList, so the list stays empty until that call.
        adapter = new RecommendAdapter();

    }

    public void setDataList(List<MasterInfo> masterInfos){
        RecommendAdapter adapter = this.adapter;
        // On null or empty input the previous items are kept, and only the attachment below runs.
        if (masterInfos != null && !masterInfos.isEmpty()) {
            // An existing items list is cleared and reused. A missing one is created first, so the
            // add loop never hits null.
            ArrayList<MasterInfo> list = adapter.items;
            if (list == null) {
                adapter.items = new ArrayList<>();
            } else {
                list.clear();
            }
            int size = masterInfos.size();
            for (int i = 0; i < size; i++) {
                adapter.items.add(masterInfos.get(i));
            }
            adapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(this.adapter);
    }

}
