package com.ev.live.master.home.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ev.live.R;
import com.ev.live.ui.setting.ImprovedSettingActivity;

/**
 * Master home card for the phone settings a master should grant (overlay, battery, notification,
 * auto-start, permissions). DispatchRunnable type 0 counts the missing ones into noticeState and
 * shows needImprovedLayout or unimprovedLayout; a tap opens ImprovedSettingActivity.
 */
public class MasterNoticeView extends FrameLayout implements View.OnClickListener {

    /**
     * Bit mask of the unmet settings found by the last check: 1 overlay, 2 battery, 4 notification,
     * 8 auto-start, 0x10 background pop-up.
     */
    public static int noticeCount;
    /**
     * Sent with chat invite analytics as permMissInt.
     */
    public static int permissionMissCount;

    public Context context;
    public int noticeState;
    public View needImprovedLayout;
    public View unimprovedLayout;
    public TextView needImprovedTv;

    public MasterNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.master_notice_view, this);
        needImprovedLayout = findViewById(R.id.master_need_improved_layout);
        unimprovedLayout = findViewById(R.id.master_unimproved_layout);
        needImprovedTv = findViewById(R.id.master_need_improved_tv);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        context.startActivity(new Intent(context, ImprovedSettingActivity.class));
    }
}
