package com.ev.live.master.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ev.live.R;

/**
 * Master home card with the labels users gave the master; MasterLabelAdapter fills flowLayout and
 * the card (contentView) is hidden when there are none.
 */
public class MasterLabelView extends FrameLayout {

    public LayoutInflater inflater;
    public View contentView;
    public MasterLabelTagFlowLayout flowLayout;

    public MasterLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.master_label_view, this);
        contentView = findViewById(R.id.master_label_content);
        flowLayout = findViewById(R.id.master_label_flow_layout);
    }
}
