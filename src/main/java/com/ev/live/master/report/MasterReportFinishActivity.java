/*
 * Shows the closing screen after a report. The close icon only finishes the activity. The other
 * two buttons each open the video report scheme and then finish: argument "1" for the remain
 * button and "2" for the check button. Each creation also sends message 1 to MasterWaitManager's
 * poll handler.
 */
package com.ev.live.master.report;

import app.util2.StatusBarUtils;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.master.request.MasterWaitManager;

public class MasterReportFinishActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.master_report_finish_remain_tv:
                SessionHelper.openScheme(this, SessionHelper.videoReportIntent("1"));
                this.finish();
                break;
            case R.id.master_report_finish_check_tv:
                SessionHelper.openScheme(this, SessionHelper.videoReportIntent("2"));
                this.finish();
                break;
            case R.id.master_report_finish_close_iv:
                this.finish();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_master_report_finish);
        StatusBarUtils.setLightStatusBar(this, false);

        findViewById(R.id.master_report_finish_close_iv).setOnClickListener(this);
        findViewById(R.id.master_report_finish_check_tv).setOnClickListener(this);
        findViewById(R.id.master_report_finish_remain_tv).setOnClickListener(this);

        // The message is sent on every creation, including recreation after a configuration
        // change.
        MasterWaitManager.pollHandler.sendEmptyMessage(1);
    }
}
