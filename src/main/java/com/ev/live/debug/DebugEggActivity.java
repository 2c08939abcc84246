/*
 * Shows the debug egg layout and closes the screen when its test button is tapped; onCreate
 * registers the activity itself as that button's click listener, so onClick only has to compare
 * view ids.
 */
package com.ev.live.debug;

import android.os.Bundle;
import android.view.View;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

public class DebugEggActivity extends BaseActivity implements View.OnClickListener {
	public View liveTestButton;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.debug_live_test){
			finish();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_egg_layout);
		liveTestButton = findViewById(R.id.debug_live_test);
		liveTestButton.setOnClickListener(this);
	}
}
