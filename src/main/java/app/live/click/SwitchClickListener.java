/*
 * Click handler shared by four kinds of list rows; the mode decides how the holder and data are
 * cast and what happens. Mode 0 maps a chat message's type to an action on the listening fragment
 * view. Mode 1 logs an event and opens the plus purchase screen for a consulted master. Mode 2
 * logs a banner click and opens the live list screen, and any other mode shows a dialog for a
 * trend post's master. Fields are set once in the constructor and only read here.
 */
package app.live.click;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.home.live.MasterHistoryViewHolder;
import app.home.live2.LiveListAdapter;
import app.model3.ChatMessage;
import app.trend.ui.TrendMasterHolder;
import analytics.Analytics;

import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.feed.fragment.RealFragmentView;
import com.ev.live.ui.vip.PlusBuyActivity;

import cymetec.ConsultedItem;

import appcontext.AppContextHolder;
import live.dto.LiveDto;

import moment.Moment;

import dialogs.FragmentDialogs;

public final class SwitchClickListener implements View.OnClickListener {

    public final int mode;
    public final Object data;
    public final RecyclerView.ViewHolder viewHolder;

    public SwitchClickListener(RecyclerView.ViewHolder viewHolder, Object data, int mode) {
        this.mode = mode;
        this.viewHolder = viewHolder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                LiveMessageAdapter.UserMessageHolder viewHolder = (LiveMessageAdapter.UserMessageHolder) this.viewHolder;
                ChatMessage data = (ChatMessage) this.data;
                // The adapter's item listener is cast to a RealFragmentView; a null listener or a
                // null message makes the click a no-op.
                final LiveMessageAdapter.MessageItemListener itemListener = viewHolder.adapter.itemListener;
                if (itemListener != null) {
                    RealFragmentView fragmentView = (RealFragmentView) itemListener;
                    if (data != null) {
                        final int type = data.messageType;
                        // Type 12 buys or consumes with argument 1, 10 enters the mic, 11 follows
                        // the master and 9 shows share; any other type does nothing.
                        if (type == 12) fragmentView.buyPlusOrConsume(1);
                        else if (type == 10) fragmentView.enterMic();
                        else if (type == 11) fragmentView.followMaster();
                        else if (type == 9) fragmentView.showShare();
                    }
                }
                break;
            }
            case 1: {
                MasterHistoryViewHolder viewHolder = (MasterHistoryViewHolder) this.viewHolder;
                ConsultedItem data = (ConsultedItem) this.data;
                // The click is tracked before launching, and data must be non-null because its
                // name is read.
                Analytics.track(null, "history_mastercard_plus_click");
                PlusBuyActivity.launch(7, viewHolder.context, data.name);
                break;
            }
            case 2: {
                LiveListAdapter.NormalViewHolder viewHolder = (LiveListAdapter.NormalViewHolder) this.viewHolder;
                LiveDto data = (LiveDto) this.data;
                final LiveListAdapter adapter = viewHolder.adapter;
                Bundle bundle = new Bundle();
                // A liveState of 1 is logged as "ongoing", and any other state as "upcoming".
                bundle.putString("note", data.liveState == 1 ? "ongoing" : "upcoming");
                Analytics.logEvent(bundle, "live_user_tab_bannerclick");
                RealListActivity.launch(adapter.context, data, "live_tab");
                break;
            }
            default: {
                TrendMasterHolder viewHolder = (TrendMasterHolder) this.viewHolder;
                Moment moment = (Moment) this.data;
                // Stops before context is cast to FragmentActivity, so no dialog is attached to a
                // destroyed context.
                if (AppContextHolder.isContextDestroyed(viewHolder.context)) {
                    break;
                }
                int type;
                // The dialog type is 1 when isFollowMaster equals 1 and 2 for any other value, so
                // 0 gives 2.
                if (moment.isFollowMaster != 1) {
                    type = 2;
                } else {
                    type = 1;
                }
                Bundle bundle = new Bundle();
                bundle.putString("master_id", moment.masterId);
                // The report user id and source are fixed strings, and the moment's id is sent
                // under live_room.
                bundle.putString("report_user_id", "0");
                bundle.putString("source", "4");
                bundle.putString("live_room", moment.id);
                // context must be a FragmentActivity. The holder itself is passed along with the
                // bundle.
                FragmentDialogs.show(((FragmentActivity) viewHolder.context).getSupportFragmentManager(), type, bundle, viewHolder);
            }
            break;
        }
    }
}
