/*
 * Shows the call tips layout and attaches a CallTipsCloseListener, built with this activity, to
 * its ok view.
 */
package com.ev.live.ui.call;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ev.live.R;

import call.tips.CallTipsCloseListener;

public class CallTipsActivity extends Activity  implements View.OnClickListener {

	public View okTextView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, otherwise okTextView is null and setting the
		// listener throws.
		setContentView(R.layout.call_tips_dialog);
		okTextView = findViewById(R.id.ok_tv);
		okTextView.setOnClickListener(new CallTipsCloseListener(this));
	}

	@Override
	public void onClick(View view) {

	}
}
