/*
 * Shows the history screen: it sets the layout, reads an optional "title" extra, and on a fresh
 * start only adds one HistoryFragment into frame_layout under the tag "history".
 */
package com.ev.live.template.activity;

import helper.FragmentTransactionHelper;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.history.HistoryFragment;

public class HomeHistoryActivity extends BaseActivity {

    public static final int NONE = 0;

    public String title = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_history);

        if (getIntent() != null) {
            // getStringExtra gives null when the extra is missing, so title can end up null rather
            // than the initial empty string.
            title = getIntent().getStringExtra("title");
        }

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // again here would stack a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }

        HistoryFragment fragmentHistory = new HistoryFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = FragmentTransactionHelper.beginTransaction(fm, fm);

        // Adds the fragment into the container
        ft.add(R.id.frame_layout, fragmentHistory, "history");

        ft.commit();
    }
}
