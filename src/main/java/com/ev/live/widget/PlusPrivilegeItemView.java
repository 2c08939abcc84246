/*
 * Builds one tappable privilege row from a shared layout and picks its icon and default title from
 * a styled type attribute that is read once in the constructor. Callers may later replace the
 * title with setTitle and attach a MemberSubscription, which sits in a public field next to the
 * type and index. Taps on the row go to ActionClickListener, which is given this view.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.model.MemberSubscription;

import app.chat.viewholder.ActionClickListener;
import app.live.fragments.AppStyleables;

import com.ev.live.R;

public class PlusPrivilegeItemView extends FrameLayout {
    public final TextView titleView;
    /**
     * Read from styled attribute index 1. Values 0 to 3 pick an icon and a title; any other value,
     * including the default -1, keeps whatever the inflated layout shows.
     */
    public int privilegeType = -1;
    /**
     * Read from styled attribute index 0, default -1, and kept in this public field for callers.
     */
    public int privilegeIndex = -1;
    public MemberSubscription masterInfo;

    public PlusPrivilegeItemView(Context context) {
        this(context, null);
    }

    public PlusPrivilegeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusPrivilegeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.PlusPrivilegeItemView, defStyleAttr, 0);
        privilegeType = typedArray.getInt(1, -1);
        privilegeIndex = typedArray.getInt(0, -1);
        LayoutInflater.from(context).inflate(R.layout.module_plus_privilege_item, this);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.plus_privilege_item_layout);
        ImageView iconView = (ImageView) findViewById(R.id.plus_privilege_item_icon_iv);
        titleView = (TextView) findViewById(R.id.plus_privilege_item_title_tv);
        // The listener is attached to the inner root, not to this frame, and it receives this view
        // as well as the context.
        root.setOnClickListener(new ActionClickListener(3, this, context));
        switch (privilegeType) {
            case 0:
                iconView.setImageResource(R.drawable.icon_privilege_coupon);
                // The discount string takes one format argument, and an empty string fills it
                // until setTitle supplies real text.
                titleView.setText(context.getString(R.string.plus_privilege_discount, ""));
                break;
            case 1:
                iconView.setImageResource(R.drawable.icon_privilege_waitlist);
                titleView.setText(R.string.plus_privilege_wait);
                break;
            case 2:
                iconView.setImageResource(R.drawable.icon_privilege_price);
                titleView.setText(context.getString(R.string.plus_privilege_price));
                break;
            case 3:
                iconView.setImageResource(R.drawable.icon_privilege_service);
                titleView.setText(R.string.plus_privilege_consumer);
                break;
        }
        typedArray.recycle();
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, so the default text set in the constructor stays.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setMasterInfo(MemberSubscription masterInfo) {
        this.masterInfo = masterInfo;
    }
}
