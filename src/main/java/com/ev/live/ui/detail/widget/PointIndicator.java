/*
 * Row of dot views marking which page is selected. Each setWhichSelcted call clears the row and
 * inflates one dot per page, giving the selected one its highlight drawable. The one-argument form
 * reuses the count remembered from the last call, so it draws nothing until a positive count has
 * been passed once.
 */
package com.ev.live.ui.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.live.util.LogUtils;

import com.ev.live.R;

public class PointIndicator extends LinearLayout {

    public Context context;
    public int count;
    public int dotSize;
    public int dotMargin;

    public PointIndicator(Context context) {
        this(context, null);
    }

    public PointIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Dot size and margin are read once here, in pixels. Each dot takes dotSize plus two
        // margins, so 4 dots span 4 × (4dp + 2dp + 2dp) = 32dp.
        this.dotSize = this.context.getResources().getDimensionPixelSize(R.dimen.size_4dp);
        this.dotMargin = this.context.getResources().getDimensionPixelSize(R.dimen.size_2dp);
    }

    public void setWhichSelcted(int which) {
        setWhichSelcted(which, this.count);
    }

    public void setWhichSelcted(int which, int count) {
        // A zero or negative count returns before anything changes, keeping the stored count and
        // the existing dots.
        if (count <= 0) {
            return;
        }
        // A single page hides the row but still builds its one dot below.
        if (count == 1) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        this.count = count;
        removeAllViews();

        for (int index = 0; index < count; index++) {
            // A which outside 0 to count-1 matches no index, so no dot is highlighted.
            boolean isSelect = (index == which);
            View v = LayoutInflater.from(context).inflate(R.layout.point_indicator_item, null);
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.leftMargin = dotMargin;
            params.rightMargin = dotMargin;
            params.gravity = Gravity.CENTER;
            // Unselected dots keep whatever background the item layout gives them.
            if (isSelect) {
                v.setBackground(context.getDrawable(R.drawable.master_detail_indicator_select));
            }
            addView(v, params);
        }
        String info = "switch, select = " + which + " count = " + count;
        LogUtils.writeLogLine(info);
    }
}
