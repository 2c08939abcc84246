/*
 * Handles a tap on the free join button of an order row. It ignores taps that AppUtils.isFastClick
 * rejects, and otherwise checks the host view model's status. If that status holds an ItemList of
 * type 2, it shows a wait toast. Otherwise it opens a confirm dialog whose answer is handled by a
 * FreeSubscribeListener, which gets the position, host, dialog and masterId.
 */
package app.order.list;

import android.view.View;

import api.model.BaseDto;
import api.model.ItemList;
import api.model.OrderDetail;

import app.liveorder.FreeSubscribeListener;
import app.liveorder.MasterOrderFragment;
import app.order.list.OrderListAdapter2.OrderViewHolder;
import app.ui.ConfirmDialog;
import app.util2.AppUtils;
import app.util2.ToastUtil;

import com.ev.live.R;

public final class JoinFreeClickListener implements View.OnClickListener {
    public final OrderViewHolder holder;
    public final OrderDetail order;
    public final int position;

    public JoinFreeClickListener(int position, OrderDetail order, OrderViewHolder holder) {
        this.holder = holder;
        this.order = order;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Taps for which isFastClick returns true do nothing at all.
        if (!AppUtils.isFastClick()) {
            MasterOrderFragment host = holder.adapter.host;
            String masterId = order.masterId;
            int position = this.position;
            // A null status or any type other than 2 opens the dialog. A status value that is not
            // an ItemList makes this cast throw.
            BaseDto baseDto = (ItemList) host.mVm.status.getValue();

            if (baseDto == null || baseDto.type != 2) {
                ConfirmDialog dialog = new ConfirmDialog(host.getContext());
                dialog.setTitleRes(R.string.join_free_plus_confirm);
                dialog.setPositiveText(R.string.lock_first_hint_later);
                dialog.setNegativeText(R.string.lock_first_hint_yes);
                dialog.listener = new FreeSubscribeListener(position, host, dialog, masterId);
                dialog.show();
            } else {
                ToastUtil.show(R.string.wait_a_moment_tips);
            }
        }
    }
}
