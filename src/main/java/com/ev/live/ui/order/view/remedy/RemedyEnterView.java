package com.ev.live.ui.order.view.remedy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.Analytics;

import app.live.fragments.BaseLiveFragment;

import api.model.OrderDetail;

import app.order.list.OrderListAdapter2;

import app.util2.AppUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.lock.LockPasswordManager;
import app.live.util.LogUtils;

/**
 * Entry button on an order item that opens the remedy dialog, either to read existing content or
 * to write new content.
 */
public class RemedyEnterView extends FrameLayout implements View.OnClickListener, RemedyDialogFragment.RemedyListener {
    //听单的操作
    public OrderDetail item;
    public int position;
    public Context context;
    public TextView enterTextView;
    public OrderListAdapter2 adapter;
    public BaseLiveFragment parentFragment;
    public static final int DEFAULT_VALUE = 0x00000000;

    public RemedyEnterView(@NonNull Context context) {
        this(context, null);
    }

    public RemedyEnterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemedyEnterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.remedy_enter_view, this);

        enterTextView = findViewById(R.id.remedy_enter_text_view);
        enterTextView.setOnClickListener(this);
    }

    /**
     * setRemedyInfo must have run first, because item and parentFragment are read here. The event
     * is tracked only when SessionHelper.isMasterMode() is false.
     */
    public void showRemedyDialog() {
        RemedyDialogFragment dialogFragment = new RemedyDialogFragment(context, this, parentFragment);
        Bundle bundle = new Bundle();
        bundle.putString(RemedyDialogFragment.EXTRA_REMEDY_CONTENT, item.remedyContent);
        bundle.putString(RemedyDialogFragment.ORDER_ID, item.callOrderId);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(parentFragment.getChildFragmentManager(), "remedy_show");
        //打点甄别听单认证
        if (!SessionHelper.isMasterMode()) {
            Analytics.trackEvent(null, "remedy_read_user");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.remedy_enter_text_view) {
            // Drops rapid repeat taps so only one dialog opens.
            if (AppUtils.isFastClick()) return;
            // When SessionHelper.isMasterMode() is true the dialog opens directly. Otherwise it opens only after
            // unlock, which needs context to be an Activity.
            if (SessionHelper.isMasterMode()) {
                showRemedyDialog();
            } else {
                LockPasswordManager passwordManager = LockPasswordManager.getInstance();
                passwordManager.requestUnlock(
                        (Activity) context, () -> showRemedyDialog()
                );
            }
        }
    }

    /**
     * Runs on every bind, so each branch sets visibility. Existing content shows the check label.
     * With no content, the write label shows only when SessionHelper.isMasterMode() is true and displayFlag is 1. In
     * every other case the view is hidden.
     */
    public void setRemedyInfo(OrderDetail item, int pos, BaseLiveFragment parent, OrderListAdapter2 listAdapter) {
        parentFragment = parent;
        adapter = listAdapter;
        this.item = item;
        this.position = pos;
        LogUtils.writeLogLine(new StringBuilder("live remedy, content = ").append(item.remedyContent).append(" display = ").append(item.remedyButtonDisplay).toString());
        if (!TextUtils.isEmpty(this.item.remedyContent)) {
            this.setVisibility(VISIBLE);
            enterTextView.setText(R.string.remedy_check);
        } else {
            if (SessionHelper.isMasterMode()) {
                if (item.remedyButtonDisplay == 1) {
                    this.setVisibility(VISIBLE);
                    enterTextView.setText(R.string.remedy_write);
                } else {
                    this.setVisibility(GONE);
                }
            } else {
                //隐藏
                this.setVisibility(GONE);
            }
        }
    }
}
