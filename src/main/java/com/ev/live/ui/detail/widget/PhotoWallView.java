/*
 * Horizontal photo strip. The constructor wires a horizontal RecyclerView to a PhotoListAdapter
 * with an empty list, and setDataList later fills that adapter or hides the whole view.
 */
package com.ev.live.ui.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.model.LinkItem;

import app.solraria.PhotoStripDecoration;

import com.ev.live.R;

import java.util.ArrayList;
import java.util.List;

import ui.adapter2.PhotoListAdapter;

public class PhotoWallView extends FrameLayout {
    public RecyclerView recyclerView;
    public PhotoListAdapter adapter;

    public PhotoWallView(Context context) {
        this(context, null);
    }

    public PhotoWallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.master_detail_photo_list_view, this, true);

        recyclerView = findViewById(R.id.master_photo_list_recycler_view);
        // With nested scrolling off, the strip's scrolls are not dispatched to a nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new PhotoListAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new PhotoStripDecoration());
        ArrayList<LinkItem> emptyList = new ArrayList<>();
        // Makes sure adapter.items is a non-null, empty list before the adapter is attached, so it
        // starts with zero rows.
        if (adapter.items != null) {
            adapter.items.clear();
        } else {
            adapter.items = new ArrayList<>();
        }
        adapter.items.addAll(emptyList);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    public void setDataList(List<LinkItem> items) {
        // Fewer than three photos hides the view and leaves the previous adapter contents in
        // place. For example, two photos hide it and three show it.
        if (items == null || items.size() < 3) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The adapter keeps its own list and copies the caller's entries into it, so later
            // changes to the caller's list don't reach the adapter.
            if (adapter.items != null) {
                adapter.items.clear();
            } else {
                adapter.items = new ArrayList<>();
            }
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }
}
