/*
 * Handles the side of a live room that watches remote streams. After the base binding in c, it
 * records a start time and attaches observers to the data source and call state, and it turns
 * remote video on or off when a report arrives.
 */
package com.ev.live.real.rtc.view;

import android.os.Bundle;
import android.view.View;

import com.ev.live.R;

import f.p.v;

import g.f.b.q.r.ChatUtils;
import g.f.b.r.b0.b.StreamListener;
import g.f.b.r.b0.b.SpeakerObserver;
import g.f.b.r.b0.b.ShiftObserver;
import g.f.b.r.b0.b.ViewObserver;
import g.f.b.r.v.CallState;
import g.f.b.x.UserSession;
import g.f.b.y.e1.ReportManager;

import analytics.Analytics;

public class UserViewHelper extends BaseViewHelper implements ReportManager.ReportListener{

    public boolean hasJoined;
    public long startTime;
    /**
     * 3 means remote video streams are muted and 4 means they play; it starts at 0 until the first
     * report.
     */
    public int videoMode;

    protected UserViewHelper() {
        super(null, null, null, null);
    }

    @Override
    public void c(v owner) {
        super.c(owner);
        startTime = System.currentTimeMillis();

        dataSource.viewData.f(owner, new ViewObserver(this));
        dataSource.speakerData.f(owner, new SpeakerObserver(this));
        dataSource.shiftData.f(owner, ShiftObserver.INSTANCE);
        callState.streamData.g(new StreamListener(this));
    }

    @Override
    public void onReport(int type) {
        // Type 4 selects mode 3 and type 3 selects mode 4; any other type keeps the previous mode
        // but still reapplies it and logs an event, which reports shiftaudio for any mode other
        // than 4, including the initial 0.
        if(type == 4){
            videoMode = 3;
        } else if(type == 3){
            videoMode = 4;
        }

        ChatUtils.log("live report, type = " + type + " now = " + (videoMode == 3));
        rtcEngine.muteAllRemoteVideoStreams(videoMode == 3);

        Analytics.logEvent(videoMode == 4 ? "live_mc_shiftvideo" : "live_mc_shiftaudio", null);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.live_name_voice_btn){
            if (UserSession.intercept(null)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("master_id", CallState.roomInfo.masterId);
            bundle.putString("report_user_id", "0");
            bundle.putString("source", "2");
            bundle.putString("live_room", CallState.roomInfo.roomId);
            // no report handler is set here, so the click ends in a NullPointerException
            throw null;
        }
    }
}
