/*
 * Shows a subscription summary as a horizontal, page-snapping list of member items with a
 * saved-money line, or a placeholder layout when there are no members. The constructor inflates
 * the layout and wires the recycler with a horizontal LinearLayoutManager, a spacing decoration
 * and a PagerSnapHelper. setPlusDto switches between the list and placeholder states. It replaces
 * the adapter only when the incoming member list differs from the one last shown, which it keeps
 * in plusItems.
 */
package com.ev.live.user.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;

import api.model.SubscribeSummary;

import app.apksig.ApkSignatureUtils;
import app.ui.dialogs.DispatchingClickListener;
import app.ui.dialogs.FrameClickListener;
import app.ui.dialogs.SpacingItemDecoration;

import analytics.Analytics;

import adapter.PlusAdapter;

import com.ev.live.R;

import java.util.ArrayList;

public class CenterPlusView extends FrameLayout {

    public Context context;
    public TextView saveUpTv;
    public TextView checkTv;
    public TextView learnMoreTv;
    public LinearLayout noPlusLayout;
    public RecyclerView plusRecycler;

    /**
     * Copy of the member list last handed to an adapter; setPlusDto compares it position by
     * position so an identical list does not rebuild the adapter. Equality depends on the items'
     * own equals.
     */
    public ArrayList plusItems = new ArrayList<>();
    public SpacingItemDecoration spacingDecoration;

    public CenterPlusView(Context context) {
        this(context, null);
    }

    public CenterPlusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterPlusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.module_plus_layout, this);

        saveUpTv = findViewById(R.id.plus_save_up_tv);
        checkTv = findViewById(R.id.plus_check_tv);
        learnMoreTv = findViewById(R.id.plus_learn_more_tv);
        noPlusLayout = findViewById(R.id.plus_no_layout);
        plusRecycler = findViewById(R.id.plus_list_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The PagerSnapHelper makes a fling settle on a single item, so the horizontal list pages
        // one member at a time.
        SnapHelper snapHelper = new PagerSnapHelper();

        spacingDecoration = new SpacingItemDecoration();
        plusRecycler.addItemDecoration(spacingDecoration);
        plusRecycler.setLayoutManager(layoutManager);

        snapHelper.attachToRecyclerView(plusRecycler);

        checkTv.setOnClickListener(new DispatchingClickListener(this, 0));
        learnMoreTv.setOnClickListener(new FrameClickListener(this, 0));
    }

    public void setPlusDto(SubscribeSummary subscribeSummary) {
        // A null summary, a null member list and an empty list all take the placeholder path. The
        // exposure event with Entrance 0 is logged on every such call, not just the first.
        // plusItems is left untouched here.
        if (subscribeSummary == null || subscribeSummary.members == null
                || subscribeSummary.members.size() == 0) {
            plusRecycler.setVisibility(GONE);
            noPlusLayout.setVisibility(VISIBLE);
            saveUpTv.setVisibility(GONE);

            Bundle bundle = new Bundle();
            bundle.putInt("Entrance", 0);
            Analytics.logEvent(bundle, "plus_prvilege_introduce_block_exp");
            return;
        }

        plusRecycler.setVisibility(VISIBLE);
        noPlusLayout.setVisibility(GONE);

        // The decoration receives the current member count on every non-empty call, before the
        // equality check, so it is updated even when the adapter is kept. For example, three
        // members set spanCount to 3.
        spacingDecoration.spanCount = subscribeSummary.members.size();

        saveUpTv.setVisibility(VISIBLE);
        // Only a savedMoney above zero is formatted into plus_save_up; zero or a negative amount
        // shows plus_no_save_up instead.
        if (subscribeSummary.savedMoney > 0) {
            saveUpTv.setText(context.getString(R.string.plus_save_up, ApkSignatureUtils.formatPriceDouble(subscribeSummary.savedMoney)));
        } else {
            saveUpTv.setText(R.string.plus_no_save_up);
        }

        // equals stays true only when the sizes match and every position is equal. For example,
        // old [A, B] and new [A, C] fail at index 1, so the adapter is rebuilt; old [A] and new
        // [A, B] skip the loop because the sizes differ.
        boolean equals = false;
        ArrayList newMembers = subscribeSummary.members;
        if (newMembers.size() == plusItems.size()) {
            equals = true;
            for (int index=0; index<plusItems.size(); ++index) {
                if (!plusItems.get(index).equals(newMembers.get(index))) {
                    equals = false;
                    break;
                }
            }
        }

        if (!equals) {
            plusItems.clear();
            plusItems.addAll(subscribeSummary.members);
            PlusAdapter adapter;
            // A single member gets PlusAdapter(true); any larger list gets PlusAdapter(false). The
            // adapter is attached to the recycler before its items are set.
            if (subscribeSummary.members.size() == 1) {
                adapter = new PlusAdapter(true);
            } else {
                adapter = new PlusAdapter(false);
            }
            plusRecycler.setAdapter(adapter);
            adapter.setItems(subscribeSummary.members);
        }
    }
}
