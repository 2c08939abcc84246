/*
 * Opens the block-user screen: it applies the status bar style, wires the back control to finish,
 * places a new MasterBlockFragment in the container and reports a guru_block_enter event each time
 * onCreate runs.
 */
package com.ev.live.master.block;

import app.util2.StatusBarUtils;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.live.masterblock.MasterBlockFragment;

public class MasterBlockActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.block_user_back) {
			finish();
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setLightStatusBar(this, false);
		setContentView(R.layout.master_block_activity);
		findViewById(R.id.block_user_back).setOnClickListener(this);
		FragmentManager manager = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
		// replace removes any fragment already in block_fragment_container before adding the new
		// one, and the null tag means the fragment can be found only by container id.
		transaction.replace(R.id.block_fragment_container, new MasterBlockFragment(), null);
		transaction.commit();

		Analytics.reportEvent(null, "guru_block_enter", true);
	}
}
