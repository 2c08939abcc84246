/*
 * Shows service cards as a horizontally scrolling list. initView creates the HomeLabelAdapter once
 * and attaches it along with a spacing decoration. setDataList copies new cards into the adapter's
 * own item list and refreshes it, and does nothing when the lists match.
 */
package com.ev.live.template.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.model.ServiceCard;
import app.adapter2.HomeLabelAdapter;
import astrology.data.AstrologyRepository;
import live.decoration.SpacingItemDecoration;

import java.util.List;

public class HomeLabelView extends RecyclerView {
    public HomeLabelAdapter adapter;

    public HomeLabelView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeLabelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor calls this, so the layout manager, adapter and decoration exist before any
     * setDataList call.
     */
    public final void initView(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.setLayoutManager(linearLayoutManager);
        adapter = new HomeLabelAdapter();
        this.setAdapter(adapter);
        //divider
        SpacingItemDecoration spacing = new SpacingItemDecoration();
        addItemDecoration(spacing);

    }

    public void setDataList(List<ServiceCard> serviceCards) {
        // If AstrologyRepository reports the lists as the same, nothing is rebound.
        if (AstrologyRepository.isSameList(adapter.items, serviceCards)) {
            return;
        }
        // A null or empty list is ignored, so the cards already shown stay on screen instead of
        // being cleared.
        if (serviceCards != null && serviceCards.size() > 0) {
            // Cards are copied into the adapter's list rather than replacing it, so the adapter
            // keeps its own collection. notifyDataSetChanged then rebinds every row.
            adapter.items.clear();
            adapter.items.addAll(serviceCards);
            adapter.notifyDataSetChanged();
        }
    }

}
