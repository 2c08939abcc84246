/*
 * Base screen for a live call: subclasses override getCallMode, onCallHangUp and
 * sendChannelMessage (here they return 0 or do nothing). Every touch on the activity is first
 * checked against the LiveCallCommonView held in callListener, which may toggle the media bar, and
 * then normal dispatch continues.
 */
package com.ev.live.real.call;

import app.util2.ScreenUtils;
import app.util2.StatusBarUtils;

import android.os.Bundle;
import android.view.MotionEvent;

import com.ev.live.real.call.widget.LiveCallCommonView;
import com.ev.live.ui.BaseActivity;

public class LiveCallBaseActivity extends BaseActivity {

    /**
     * Must be a LiveCallCommonView when set, since dispatchTouchEvent casts it; null turns the
     * touch check off.
     */
    public LiveCallListener callListener;

    public int getCallMode() {
        return 0;
    }

    public void onCallHangUp() {
    }

    public void sendChannelMessage(String msg) {
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        LiveCallListener callListener = this.callListener;
        if (callListener != null) {
            LiveCallCommonView view = (LiveCallCommonView) callListener;
            // a tap above the media bar hides it
            if (ev.getAction() == MotionEvent.ACTION_UP && !view.mediaVisible
                    && ev.getY() < view.bottomView.getTop() - ScreenUtils.dp2px(20) && !view.animationRunning) {
                view.toggleMediaBar();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, false);
    }

    public interface LiveCallListener {}
}
