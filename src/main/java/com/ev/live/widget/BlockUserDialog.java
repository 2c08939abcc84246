/*
 * Runs as a dialog-like activity that tells the user about an anti-spam block and, in most paths,
 * logs them out. start passes a block count and optional hint text. onCreate reads them, reports
 * one analytics event and picks the message. Counts below 3 without hint text show a first warning
 * whose OK button unlocks after a 15-second countdown driven by countdownHandler. Counts of 3 or
 * more allow closing at once. Back presses are swallowed and outside touches don't finish it, so
 * tapping OK is the way to close it.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.ScreenUtils;

import analytics.Analytics;

import com.ev.live.R;

import app.util5.LogoutHelper;

import share2.ShareUtils;

public class BlockUserDialog extends AppCompatActivity implements View.OnClickListener {
    public int blockNum;
    public String hintContent;
    public TextView okButton;
    /**
     * Gate for the OK button; set in onCreate from blockNum, and set again by the countdown when
     * it reaches zero.
     */
    public boolean canClose = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start it from a context that is not an activity, such as
     * the application.
     */
    public static void start(int blockNum, Context context, String hintContent) {
        Intent intent = new Intent(context, BlockUserDialog.class);
        intent.putExtra("block_num", blockNum);
        intent.putExtra("hint_content", hintContent);
        intent.setAction("dialog");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.block_user_rule_tv:
                ShareUtils.openUrl(this, "https://www.liveapp.example/terms-conditions/");
                break;
            case R.id.block_user_ok_tv:
                // Taps are ignored until canClose is true.
                if (canClose)
                    finish();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window must not dismiss the notice.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_block_user_layout);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fixed width of 278 dp, converted to pixels for the window attributes.
        lp.width = ScreenUtils.dpToPx(278);
        dialogWindow.setAttributes(lp);

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave blockNum 0 and hintContent null, which leads to the
            // first-warning path with a countdown.
            blockNum = intent.getIntExtra("block_num", 0);
            hintContent = intent.getStringExtra("hint_content");
        }

        // Don't allow close on first
        if (blockNum < 3) {
            // Counts 0 to 2, and also -1 or any other negative value, take this branch, so they
            // start closed and report the notice event.
            canClose = false;
            Analytics.trackEvent(null, "antispam_block_notice");
        } else {
            canClose = true;
            Analytics.trackEvent(null, "antispam_block_boom");
        }

        TextView showContent = (TextView) findViewById(R.id.block_user_tv);
        TextView ruleTv = (TextView) findViewById(R.id.block_user_rule_tv);
        ruleTv.setOnClickListener(this);
        // setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
        // switched back on right after.
        ruleTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ruleTv.getPaint().setAntiAlias(true);
        okButton = (TextView) findViewById(R.id.block_user_ok_tv);
        okButton.setOnClickListener(this);

        // Non-empty hint text overrides the count-based messages: the user is logged out and the
        // countdown is skipped, so with a count below 3 canClose stays false.
        if (!TextUtils.isEmpty(hintContent)) {
            LogoutHelper.logout2();
            showContent.setText(hintContent);
            return;
        }

        // -1 logs out at once; canClose was already set false above and no countdown starts here.
        if (blockNum == -1) {
            showContent.setText(getString(R.string.block_user_directly));
            LogoutHelper.logout2();
        } else if (blockNum < 3) {
            showContent.setText(getString(R.string.block_user_first));
            // Starts the countdown with 15 seconds as the payload; the handler counts it down one
            // second at a time.
            Message msg = countdownHandler.obtainMessage();
            msg.what = 10001;
            msg.obj = 15;
            countdownHandler.sendMessage(msg);
        } else {
            showContent.setText(getString(R.string.block_user_last));
            LogoutHelper.logout2();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the dialog from being dismissed any way but OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown message so the handler doesn't update the views of a
        // finished activity.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each message carries the seconds left: it shows them on the button and posts seconds minus 1
     * one second later. From 15 the label runs 15s down to 1s. The message carrying 0 then sets
     * canClose and restores the plain label, about 15 seconds after the start.
     */
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10001) {
                // Clears any queued tick so only one countdown chain runs.
                removeMessages(10001);
                Message message = obtainMessage();
                message.what = 10001;
                int seconds = (int) msg.obj;
                if (seconds <= 0) {
                    canClose = true;
                    if (okButton != null) {
                        okButton.setText(getString(R.string.block_user_ok));
                    }
                } else {
                    if (okButton != null) {
                        okButton.setText(getString(R.string.block_user_ok) + "(" + seconds + "s)");
                    }
                    message.obj = seconds - 1;
                    sendMessageDelayed(message, 1000);
                }
            }
        }
    };
}
