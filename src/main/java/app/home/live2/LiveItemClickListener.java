/*
 * Handles a tap on a live card row: it logs an analytics event with the item's live room as
 * session_id, then opens RealListActivity for that item with the source "home_block".
 */
package app.home.live2;

import android.os.Bundle;
import android.view.View;

import analytics.Analytics;

import com.ev.live.real.feed.RealListActivity;

import live.dto.LiveDto;

public final class LiveItemClickListener implements View.OnClickListener {

    public final LiveListAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View v) {
        LiveListAdapter adapter = this.adapter;
        int position = this.position;
        Bundle bundle = new Bundle();
        bundle.putString("session_id", ((LiveDto) adapter.items.get(position)).liveRoom);
        // A workshopState of 1 logs the workshop card event, and every other value logs a live
        // entry.
        if (((LiveDto) adapter.items.get(position)).workshopState == 1) {
            Analytics.trackEvent(bundle, "main_workshop_card_click");
        } else {
            Analytics.trackEvent(bundle, "m_live_enter");
        }
        RealListActivity.launch(adapter.context, (LiveDto) adapter.items.get(position), "home_block");
    }

    public LiveItemClickListener(LiveListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
