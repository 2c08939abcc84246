/*
 * Hosts a vertical message list: the constructor inflates its own layout, finds the RecyclerView
 * inside it, gives it a vertical LinearLayoutManager and a LiveMessageAdapter, and turns off its
 * item animations. Both the list and the adapter are public fields, so callers reach the messages
 * through the adapter directly.
 */
package com.ev.live.real.call.widget.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import app.live.click.LiveMessageAdapter;

import app.util5.RecyclerAnimatorUtils;

public class LiveCallMsgView extends FrameLayout {

    public RecyclerView recyclerView;

    public LiveMessageAdapter adapter;

    public LiveCallMsgView(@NonNull Context context) {
        this(context, null);
    }

    public LiveCallMsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCallMsgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout is attached to this view, so the findViewById below searches this
        // view's own children.
        LayoutInflater.from(context).inflate(R.layout.live_call_msg_view, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.live_msg_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new LiveMessageAdapter(context, 0);
        recyclerView.setAdapter(adapter);
        RecyclerAnimatorUtils.disableItemAnimations(recyclerView);
    }

}
