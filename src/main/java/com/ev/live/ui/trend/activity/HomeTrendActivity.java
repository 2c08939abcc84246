/*
 * Hosts a TrendFragment in home_trend_frame_layout under a title read from the intent's title
 * extra. The layout's own title stays when that extra is missing or empty.
 */
package com.ev.live.ui.trend.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.TitleLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.list.TrendFragment;

public class HomeTrendActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_trend);
        TitleLayout homeTrendTitle = (TitleLayout) findViewById(R.id.home_trend_title_layout);
        if (getIntent() != null) {
            String titleStr = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(titleStr)) {
                homeTrendTitle.setTitleStr(titleStr);
            }
        }

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second fragment with the same
        // "trend" tag.
        if (savedInstanceState == null) {
            TrendFragment trendFragment = new TrendFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.home_trend_frame_layout, trendFragment, "trend");
            fragmentTransaction.commit();
        }
    }
}
