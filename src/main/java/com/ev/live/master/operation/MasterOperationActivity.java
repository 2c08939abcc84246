/*
 * Shows a titled screen that hosts one MasterOperationFragment. The "type" intent extra picks the
 * title: 0 gives the info string and any other value gives the operation string. The same type
 * goes to the fragment in its arguments. On first creation the fragment is added under the tag
 * "operation". After recreation from saved state nothing is added, so the commit is empty and the
 * restored fragment stays. An analytics event is logged on every creation.
 */
package com.ev.live.master.operation;


import app.util2.StatusBarUtils;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.TitleLayout;

import live.follow.MasterOperationFragment;

public class MasterOperationActivity extends BaseActivity {
    /**
     * Stays 0 when there is no intent or no "type" extra, which selects the info title and is what
     * the fragment receives.
     */
    public int type = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setLightStatusBar(this, false);

        setContentView(R.layout.master_operation_activity);
        TitleLayout mTitleLayout = (TitleLayout) findViewById(R.id.operation_title);

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            String title = type == 0 ? getString(R.string.master_home_msg_info) : getString(R.string.master_home_msg_operation);
            mTitleLayout.setTitleStr(title);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        MasterOperationFragment secondFragment = new MasterOperationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        secondFragment.setArguments(bundle);
        if (savedInstanceState == null) {
            transaction.add(R.id.operation_fragment_container, secondFragment, "operation");
        }
        transaction.commit();

        Analytics.trackEvent(null, "guru_log_enter", true);
    }
}
