/*
 * Click handler shared by two lists and switched on kind. Kind 0 is a gift grid cell: it snapshots
 * the adapter's gifts, selects only the clicked one, passes its id to the dialog fragment, and
 * refreshes just the rows whose copies changed. Any other kind is an order row that opens the
 * master's detail, either through a scheme link or directly.
 */
package live.gift;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.model.OrderDetail;

import app.live.util.LogUtils;
import app.model3.GiftInfo;
import app.order.list.OrderListAdapter2;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;

public final class GiftItemClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final Serializable data;
    public final int kind;

    public GiftItemClickListener(RecyclerView.ViewHolder holder, int position, Serializable data, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.position = position;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                GiftListAdapter.GiftViewHolder holder0 = (GiftListAdapter.GiftViewHolder) holder;
                int index = position;
                GiftInfo data0 = (GiftInfo) data;
                GiftListAdapter adapter = holder0.outer;
                if (adapter.gifts != null && adapter.gifts.size() > 0) {
                    // Copies are taken so the snapshot keeps the old isSelected flags after the
                    // loop below changes the live objects; with an empty list the old snapshot is
                    // left as it was.
                    adapter.previousGifts.clear();
                    for (GiftInfo obj : adapter.gifts) {
                        GiftInfo info = GiftInfo.copyOf(obj);
                        adapter.previousGifts.add(info);
                    }
                }

                // Exactly one entry ends up selected, the one at the bound position; clicking the
                // selected item again changes no flag, and no row is refreshed.
                for (int i = 0; i < holder0.outer.gifts.size(); i++) {
                    if (i == index) {
                        holder0.outer.gifts.get(i).isSelected = true;
                    } else {
                        holder0.outer.gifts.get(i).isSelected = false;
                    }
                }

                GiftListAdapter.GiftSelectListener listener = holder0.outer.listener;
                if (listener != null) {
                    String selectedId = data0.giftId;
                    ((GiftDialogFragment) listener).giftId = selectedId;
                    LogUtils.writeLogLine("live gift select " + selectedId);
                }

                // 只刷新选中状态发生变化的条目
                GiftListAdapter current = holder0.outer;
                ArrayList<Integer> changed = new ArrayList<>();
                // Rows are compared pairwise up to the shorter list. With six gifts, moving the
                // selection from 1 to 4 gives [1, 4], which is not adjacent, so each row is
                // notified alone; moving from 2 to 3 gives one range of 2 starting at 2.
                int min = Math.min(current.previousGifts.size(), current.gifts.size());
                for (int i = 0; i < min; i++) {
                    if (!current.previousGifts.get(i).equals(current.gifts.get(i))) {
                        changed.add(Integer.valueOf(i));
                    }
                }
                int size = changed.size();
                if (size > 0) {
                    // Only when every compared row changed, as when the selection moves in a
                    // two-item list, is the whole set refreshed; the size < min branch is then
                    // skipped.
                    if (size == min) {
                        current.notifyDataSetChanged();
                    }
                    if (size < min) {
                        if (size == 1) {
                            current.notifyItemRangeChanged(changed.get(0).intValue(), 1);
                        } else if (size == 2 && Math.abs(changed.get(0).intValue()
                                - changed.get(1).intValue()) == 1) {
                            current.notifyItemRangeChanged(Math.min(changed.get(0).intValue(),
                                    changed.get(1).intValue()), 2);
                        } else {
                            for (int i = 0; i < size; i++) {
                                current.notifyItemRangeChanged(changed.get(i).intValue(), 1);
                            }
                        }
                    }
                }
                break;
            }
            default: {
                OrderListAdapter2.BaseOrderViewHolder holder0 = (OrderListAdapter2.BaseOrderViewHolder) holder;
                int index = position;
                OrderDetail data0 = (OrderDetail) data;
                // A position of 4 goes through the scheme link built from the master id; any other
                // position starts the detail activity.
                if (index == 4) {
                    SessionHelper.openScheme(holder0.itemView.getContext(), SessionHelper.masterDetailLink(data0.masterId));
                } else {
                    MasterDetailActivity.start(holder0.itemView.getContext(), data0.masterId);
                }
                break;
            }
        }
    }
}
