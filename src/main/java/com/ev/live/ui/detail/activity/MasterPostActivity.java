/*
 * Hosts a TrendDetailFragment in frame_layout under the tag "post". The "master_id" and
 * "master_name" extras are kept in public fields.
 */
package com.ev.live.ui.detail.activity;

import helper.FragmentTransactionHelper;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.trend2.TrendDetailFragment;
import app.util2.StatusBarUtils;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

public class MasterPostActivity extends BaseActivity {

    public String masterId;
    public String masterName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_post);
        StatusBarUtils.setLightStatusBar(this, true);
        Intent intent = getIntent();
        if (intent != null) {
            masterId = intent.getStringExtra("master_id");
            masterName = intent.getStringExtra("master_name");
        }

        // After recreation, the fragment manager restores the existing fragment. Adding a new one
        // here would stack a duplicate over it.
        if (savedInstanceState != null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        TrendDetailFragment fragment = new TrendDetailFragment();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frame_layout, fragment, "post");
        transaction.commit();
    }
}
