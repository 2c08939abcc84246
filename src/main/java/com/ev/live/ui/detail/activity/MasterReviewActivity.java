/*
 * Hosts a ReviewFragment in frame_layout under the tag "review". The "master_id" extra is stored
 * in a public field before the fragment is added.
 */
package com.ev.live.ui.detail.activity;

import helper.FragmentTransactionHelper;
import androidx.fragment.app.FragmentTransaction;

import app.util2.StatusBarUtils;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import master.detail.ReviewFragment;

public class MasterReviewActivity extends BaseActivity {

    public String masterId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_review);
        StatusBarUtils.setLightStatusBar(this, true);
        Intent intent = getIntent();
        if (intent != null) {
            masterId = intent.getStringExtra("master_id");
        }
        // When restoring from saved state, the fragment manager brings back the earlier fragment.
        // Returning here keeps a second copy from being added.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        ReviewFragment fragment = new ReviewFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frame_layout, fragment, "review");
        transaction.commit();
    }
}
