package com.ev.live.master.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ev.live.R;

/**
 * Master home entry card for user questions; newQueriesTipsTv is shown when there are new ones.
 */
public class MasterAskAndCalenderView extends FrameLayout {

    public TextView newQueriesTipsTv;

    public MasterAskAndCalenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        newQueriesTipsTv = new TextView(context);
        newQueriesTipsTv.setText(R.string.master_new_queries_tips);
        newQueriesTipsTv.setVisibility(View.GONE);
        addView(newQueriesTipsTv);
    }
}
