/*
 * Click handler for a master header in OrderListAdapter3 rows that picks between two ways of
 * opening the master's detail page, depending on the state value captured when the row was bound.
 */
package app.order.list;

import android.view.View;

import app.model3.VoiceMicOrder;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

// header click: opens the master detail page unless the state is 4
public final class MasterStateClickListener implements View.OnClickListener {
    public final OrderListAdapter3.BaseViewHolder holder;
    public final int stateType;
    public final VoiceMicOrder masterInfo;

    public MasterStateClickListener(OrderListAdapter3.BaseViewHolder holder, int stateType, VoiceMicOrder masterInfo) {
        this.holder = holder;
        this.stateType = stateType;
        this.masterInfo = masterInfo;
    }

    @Override
    public void onClick(View v) {
        // State 4 goes through a scheme link built from the master id; any other value starts
        // MasterDetailActivity directly with that id.
        if (this.stateType == 4) {
            SessionHelper.openScheme(holder.adapter.context, SessionHelper.masterDetailLink(masterInfo.masterId));
        } else {
            MasterDetailActivity.start(holder.adapter.context, masterInfo.masterId);
        }
    }
}
