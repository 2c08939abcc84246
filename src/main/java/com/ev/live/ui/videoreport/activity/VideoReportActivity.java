/*
 * Hosts the video report flow in one fragment container, starting with a VideoReportIntroFragment
 * given the id and name from the intent. showFragment swaps fragments in and adds each one to the
 * back stack. The current fragment registers itself through registerBackHandler, so it gets the
 * first chance to handle the back key.
 */
package com.ev.live.ui.videoreport.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.list.BackHandledFragment;
import app.list.FragmentHost;

import app.live.util.LogUtils;

import app.reportorder.VideoReportIntroFragment;

import app.util2.StatusBarUtils;

import app.util5.MainActivityLauncher;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

public class VideoReportActivity extends BaseActivity implements FragmentHost {

    public static final int defaultFlags = 0;
    /**
     * Only the most recently registered fragment is kept.
     */
    public BackHandledFragment currentFragment;
    public String detailId;
    public String detailIdName;


    public final void showFragment(BackHandledFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.need_change_fragment, fragment, "other");
        // The first fragment is added to the back stack too, so the stack already holds one entry
        // after onCreate.
        fragmentTransaction.addToBackStack("tag_video_report_intro");
        fragmentTransaction.commit();
    }

    @Override
    public final void registerBackHandler(BackHandledFragment fragment) {
        currentFragment = fragment;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // 如果当前Fragment能处理返回事件，交给Fragment处理；否则自己处理返回事件
        if (currentFragment == null || !currentFragment.handleBackPressed()) {
            LogUtils.logMessage("===============" + getSupportFragmentManager().getBackStackEntryCount());
            // When the fragment doesn't consume back, one or more back stack entries means the top
            // one is popped, and with none left the main activity opens; super is never called, so
            // back never finishes this activity directly.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

                MainActivityLauncher.openMainActivity(this);
            } else {
                getSupportFragmentManager().getBackStackEntryCount();
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack();

            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, true);
        // The need_change_fragment container used by showFragment comes from this layout.
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        detailId = intent.getStringExtra("detail_id_key");
        detailIdName = intent.getStringExtra("detail_id_name");

        VideoReportIntroFragment fragment = new VideoReportIntroFragment();
        // The intent's detail id and name are handed to the fragment as its master id and master
        // name.
        fragment.masterId = detailId;
        fragment.masterName = detailIdName;
        showFragment(fragment);
        //禁用平移特效
        overridePendingTransition(0, 0);
    }
}
