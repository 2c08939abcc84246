/*
 * Horizontal strip of skill labels. The constructor attaches a SkillAdapter to a RecyclerView, and
 * setDataList either hides the view for an empty list or hands the list to the adapter and
 * refreshes it.
 */
package com.ev.live.ui.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.solraria.MasterStripDecoration;

import com.ev.live.R;

import evaluation2.EvaluationText;

import java.util.ArrayList;
import java.util.List;

import ui.adapter2.SkillAdapter;

/**
 * Horizontal skill strip. The adapter ends up holding the caller's own list, not a copy.
 */
public class SpecialityListView extends FrameLayout {

    public RecyclerView recyclerView;
    public SkillAdapter adapter;

    public SpecialityListView(Context context) {
        this(context, null);
    }

    public SpecialityListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialityListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.master_detail_skill_list_view, this, true);

        recyclerView = findViewById(R.id.master_skill_list_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new SkillAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL. It replaces the VERTICAL value given to
        // the constructor, so the strip scrolls sideways.
        manager.setOrientation(0);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MasterStripDecoration());
        recyclerView.setAdapter(adapter);
    }

    public void setDataList(List<EvaluationText> skillList) {
        // A null or empty list hides the view without touching the adapter's current list.
        if (skillList == null || skillList.size() < 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // When a different list was set before, that earlier list is cleared in place, so a
            // caller still holding it sees it emptied. Passing the same list again skips the clear
            // and just refreshes.
            if (adapter.skills != null && adapter.skills != skillList) {
                adapter.skills.clear();
            } else {
                adapter.skills = new ArrayList<>();
            }
            adapter.skills = skillList;
            adapter.notifyDataSetChanged();
        }
    }

}
