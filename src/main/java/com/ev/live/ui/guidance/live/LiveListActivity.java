/*
 * Hosts a LiveTabFragment as the content of this screen's layout, with a tag and a back stack
 * entry.
 */
package com.ev.live.ui.guidance.live;

import app.util2.StatusBarUtils;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import livetab.LiveTabFragment;

public class LiveListActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setLightStatusBar(LiveListActivity.this, false);
        setContentView(R.layout.live_list_activity);

        LiveTabFragment liveTabFragment = new LiveTabFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The "live_fragment" tag lets the fragment be found again with findFragmentByTag. Because
        // the transaction is recorded on the back stack as "live", popping that entry removes the
        // fragment from the container again.
        ft.replace(R.id.live_lst_fragment, liveTabFragment, "live_fragment");
        ft.addToBackStack("live");
        ft.commit();
    }
}
