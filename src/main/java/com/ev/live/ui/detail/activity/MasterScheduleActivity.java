/*
 * Hosts a ScheduleFragment in frame_layout under the tag "schedule". The "master_id" extra is
 * stored first; unlike the sibling activities, this one does not change the status bar style.
 */
package com.ev.live.ui.detail.activity;

import helper.FragmentTransactionHelper;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import master.detail.ScheduleFragment;

public class MasterScheduleActivity extends BaseActivity {

    public String masterId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_calendar);
        Intent intent = getIntent();
        if (intent != null) {
            masterId = intent.getStringExtra("master_id");
        }

        // Restored instances skip the add, because the fragment manager recreates the existing
        // fragment and a second add would duplicate it.
        if (savedInstanceState != null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        ScheduleFragment fragment = new ScheduleFragment();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frame_layout, fragment, "schedule");
        transaction.commit();
    }
}
