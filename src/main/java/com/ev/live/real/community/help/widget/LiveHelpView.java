/*
 * Hosts a help icon for a live room. setHelpViewShow stores the room, help text, fragment manager
 * and RTC engine, and shows the icon only when there is help text. Clicks on the icon go through a
 * ClickDispatcher. When the view is notified of a dismissal, it unmutes all remote audio on the
 * stored engine.
 */
package com.ev.live.real.community.help.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.ev.live.R;

import callbacks.DismissListener;

import live.order.ClickDispatcher;

import app.model3.LiveRoom;

import io.agora.rtc.RtcEngine;

public class LiveHelpView extends FrameLayout implements DismissListener {

    public View helpIcon;

    public FragmentManager fragmentManager;
    public LiveRoom helpInfo;
    public RtcEngine rtcEngine;
    public String helpText;

    public LiveHelpView(Context context) {
        super(context);
        setupView(context);
    }

    public LiveHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public LiveHelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    public final void setupView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_help_view, this);
        helpIcon = findViewById(R.id.live_help_iv);
        // The dispatcher receives this view and the code 1, and it decides what the click does.
        helpIcon.setOnClickListener(new ClickDispatcher(this, 1));
    }

    public void setHelpViewShow(LiveRoom masterInfo, String helpText, FragmentManager fragmentManager, RtcEngine rtcEngine) {
        // helpIcon is assigned in setupView, so this guard matters only if the layout lacks the
        // icon id.
        if (this.helpIcon != null) {
            this.helpInfo = masterInfo;
            this.rtcEngine = rtcEngine;
            this.helpText = helpText;
            this.fragmentManager = fragmentManager;
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
            // help text appears.
            this.helpIcon.setVisibility(TextUtils.isEmpty(helpText) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public final void onDismissed() {
        // The engine stays null until setHelpViewShow supplies one, and a dismissal before that
        // leaves audio untouched.
        if (rtcEngine != null) {
            rtcEngine.muteAllRemoteAudioStreams(false);
        }
    }
}
