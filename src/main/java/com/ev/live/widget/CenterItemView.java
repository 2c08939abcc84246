/*
 * A reusable menu row whose icon and title are fixed by an integer itemType read from XML
 * attributes. Types 0 to 8 each map to one icon and one string. Any other value, including the -1
 * default when the attribute is absent, hides the row. Only types 4, 5 and 6 get a click listener
 * here, and setPointVisibility shows or removes the badge text.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.live.fragments.AppStyleables;

import app.ui.ActionClickListener;

import com.ev.live.R;

public class CenterItemView extends FrameLayout {
    public Context context;
    /**
     * Stays -1 when the attribute is absent, which sends the switch to its default branch and
     * hides the row.
     */
    public int itemType = -1;
    public TextView pointTv;


    public CenterItemView(Context context) {
        this(context, null);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden badge takes no layout space.
     */
    public void setPointVisibility(boolean visibility) {
        pointTv.setVisibility(visibility ? VISIBLE : GONE);
    }

    public CenterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Index 0 is the first attribute in the AppStyleables.CenterItemView array and is read as
        // the item type.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.CenterItemView, defStyleAttr, 0);
        itemType = a.getInt(0, -1);
        View mRoot = LayoutInflater.from(this.context).inflate(R.layout.module_center_item, this);
        RelativeLayout layout = (RelativeLayout) mRoot.findViewById(R.id.center_item_layout);
        ImageView icon = (ImageView) mRoot.findViewById(R.id.center_item_icon_iv);
        TextView titleTv = (TextView) mRoot.findViewById(R.id.center_item_title_tv);
        pointTv = (TextView) mRoot.findViewById(R.id.center_item_point_tv);
        // Other types get no listener on this layout here, so taps on them do nothing unless a
        // caller adds one.
        if (itemType == 4 || itemType == 5 || itemType == 6) {
            layout.setOnClickListener(new ActionClickListener(this, 0));
        }

        switch (itemType) {
            case 0:
                icon.setImageResource(R.drawable.icon_center_order);
                titleTv.setText(R.string.tips_your_order);
                break;
            case 1:
                icon.setImageResource(R.drawable.icon_center_live_orders);
                titleTv.setText(R.string.tips_live_order);
                break;
            case 2:
                icon.setImageResource(R.drawable.icon_center_following);
                titleTv.setText(R.string.tips_following);
                break;
            case 3:
                icon.setImageResource(R.drawable.icon_center_chart);
                titleTv.setText(R.string.tips_birth_chart);
                break;
            case 4:
                icon.setImageResource(R.drawable.icon_center_faq);
                titleTv.setText("FAQ");
                break;
            case 5:
                icon.setImageResource(R.drawable.icon_center_contact_us);
                titleTv.setText(R.string.user_contact_us);
                break;
            case 6:
                icon.setImageResource(R.drawable.icon_center_user_setting);
                titleTv.setText(R.string.tips_setting);
                break;
            case 7:
                icon.setImageResource(R.drawable.icon_center_report_orders);
                titleTv.setText(R.string.report_title);
                break;
            case 8:
                icon.setImageResource(R.drawable.icon_center_user_media);
                titleTv.setText(R.string.center_media_channel);
                break;
            // Covers -1 and any value outside 0 to 8; the whole row is hidden, not just the icon
            // and title.
            default:
                layout.setVisibility(GONE);
        }
        // Recycled once the type is read; the TypedArray must not be used after this.
        a.recycle();
    }

}
