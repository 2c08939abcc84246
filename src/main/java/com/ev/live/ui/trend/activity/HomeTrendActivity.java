package com.ev.live.ui.trend.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.TitleLayout;

import f.n.d.a_2;
import f.n.d.x;

import g.app.live.ui.trend.fragment.TrendFragment;

public class HomeTrendActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_trend);
        TitleLayout homeTrendTitle = (TitleLayout) findViewById(R.id.home_trend_title_layout);
        if (getIntent() != null) {
            String titleStr = getIntent().getStringExtra("title");
            // A missing or empty title keeps the layout's own title.
            if (!TextUtils.isEmpty(titleStr)) {
                homeTrendTitle.setTitleStr(titleStr);
            }
        }

        // The trend list is hosted in home_trend_frame_layout under the tag "trend".
        TrendFragment trendFragment = new TrendFragment();
        x fragmentManager = getSupportFragmentManager();
        a_2 fragmentTransaction = new a_2(fragmentManager);
        fragmentTransaction.i(R.id.home_trend_frame_layout, trendFragment, "trend", 1);
        fragmentTransaction.d();
    }
}
