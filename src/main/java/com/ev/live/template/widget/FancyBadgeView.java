/*
 * Renders a horizontal row of badge icons from a bit mask. setBadgeInt clears the row, tests the
 * bits 1 through 64 in ascending order, and calls addBadgeView once for each set bit with a
 * running index. addBadgeView inflates one item layout per badge, picks a drawable by the bit
 * value, and gives a 3dp left margin to every badge but the first, so the icons are spaced only
 * between each other.
 */
package com.ev.live.template.widget;

import app.util2.ScreenUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ev.live.R;

public class FancyBadgeView extends LinearLayout {
    /**
     * Kept so addBadgeView can inflate items with the context the view was built with.
     */
    public Context context;

    public FancyBadgeView(Context context) {
        this(context, null);
    }

    public FancyBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void setTextColor(int color) {

    }

    /**
     * Bits above 64 are ignored, and a zero mask leaves the row empty. For example, 5 (bits 1 and
     * 4) yields the vedic badge at index 0 and the palm badge at index 1, with a margin.
     */
    public void setBadgeInt(int badge) {
        // Clearing first means repeated calls replace the badges instead of appending to them.
        removeAllViews();
        //one badge per set bit, in bit order
        int index = 0;
        if ((badge & 1) == 1) {
            addBadgeView(1, index++);
        }
        if ((badge & 2) == 2) {
            addBadgeView(2, index++);
        }
        if ((badge & 4) == 4) {
            addBadgeView(4, index++);
        }
        if ((badge & 8) == 8) {
            addBadgeView(8, index++);
        }
        if ((badge & 16) == 16) {
            addBadgeView(16, index++);
        }
        if ((badge & 32) == 32) {
            addBadgeView(32, index++);
        }
        if ((badge & 64) == 64) {
            addBadgeView(64, index);
        }
    }

    public final void addBadgeView(int type, int index) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.home_overlay_view_fancy, null);
        ImageView badgeIv = itemView.findViewById(R.id.home_overlay_iv);
        // This default covers type 1 and any value not matched below.
        int resType = R.drawable.home_badge_vedic;
        if (type == 2) {
            resType = R.drawable.home_badge_tarot;
        } else if (type == 4) {
            resType = R.drawable.home_badge_palm;
        } else if (type == 8) {
            resType = R.drawable.home_badge_numerology;
        } else if (type == 16) {
            resType = R.drawable.home_badge_vastu;
        } else if (type == 32) {
            resType = R.drawable.home_badge_doctor;
        } else if (type == 64) {
            resType = R.drawable.home_badge_ayurveda;
        }
        badgeIv.setImageResource(resType);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Only index 0 skips the margin, so there is no gap before the first icon.
        if (index != 0) {
            params.leftMargin = ScreenUtils.dp(3);
        }
        addView(itemView, params);
    }
}
