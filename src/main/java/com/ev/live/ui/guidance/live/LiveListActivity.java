package com.ev.live.ui.guidance.live;

import app.util2.StatusBarUtils;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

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
        a_2 ft = new a_2(fm);
        // The fragment sits in live_lst_fragment under the tag "live_fragment", and "live" is
        // passed on the same transaction. A fresh instance is made on each onCreate.
        ft.e(R.id.live_lst_fragment, liveTabFragment, "live_fragment");
        ft.c("live");
        ft.g();
    }
}
