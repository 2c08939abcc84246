/*
 * Handles a tap on a unit tile. An option that needs phone verification opens PhoneVerifyDialog
 * with the adapter as its listener, and nothing else happens. Otherwise the listener copies the
 * current options into selectedItems and makes the tapped row the only active one. It then
 * compares the copies with the live rows to find which indices changed, redraws as few rows as it
 * can, and finally reports the tapped option to PaymentActivity.
 */
package app.payment3;

import android.view.View;

import api.model.RechargeOption;

import com.ev.live.payment.PaymentActivity;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.PhoneVerifyDialog;

import java.util.ArrayList;
import java.util.List;

public final class UnitClickListener implements View.OnClickListener {
    public final UnitAdapter.UnitViewHolder holder;
    public final RechargeOption item;
    public final int position;

    public UnitClickListener(UnitAdapter.UnitViewHolder holder, RechargeOption item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (this.item.verifyPhone == 1) {
            UnitAdapter adapter = this.holder.adapter;
            PhoneVerifyDialog dialog = new PhoneVerifyDialog();
            // The dialog reports back through the adapter's onInviteInfoChanged, which activates
            // the first verification-pending option.
            dialog.dialogType = 3;
            dialog.scene = 1;
            dialog.listener = adapter;
            // The context comes from the adapter's onCreateViewHolder and must be a BaseActivity
            // to supply the fragment manager.
            dialog.show(((BaseActivity) adapter.context).getSupportFragmentManager(), "phone_verify");
            return;
        }
        RechargeOption item;
        int i;
        UnitAdapter adapter = this.holder.adapter;
        // Snapshot the current state to find which rows change
        if (adapter.items != null && adapter.items.size() > 0) {
            // Only the listed fields are copied into fresh objects. Each copy is later compared
            // with the live option of the same index.
            adapter.selectedItems.clear();
            for (RechargeOption option : adapter.items) {
                item = new RechargeOption();
                item.id = option.id;
                item.amount = option.amount;
                item.diamond = option.diamond;
                item.taxRate = option.taxRate;
                item.taxRateHistory = option.taxRateHistory;
                item.currency = option.currency;
                item.active = option.active;
                item.popular = option.popular;
                item.firstRechargeTaxFree = option.firstRechargeTaxFree;
                adapter.selectedItems.add(item);
            }
        }
        for (i = 0; i < adapter.items.size(); i++) {
            if (i == this.position) {
                ((RechargeOption) adapter.items.get(i)).active = true;
            } else {
                ((RechargeOption) adapter.items.get(i)).active = false;
            }
        }
        List<Integer> bList = new ArrayList();
        // Compares only the indices present in both lists.
        int sizeMin = Math.min(adapter.selectedItems.size(), adapter.items.size());
        for (int i2 = 0; i2 < sizeMin; i2++) {
            if (!((RechargeOption) adapter.selectedItems.get(i2)).equals(adapter.items.get(i2))) {
                bList.add(Integer.valueOf(i2));
            }
        }
        int bSize = bList.size();
        // If every compared row changed, the whole list is refreshed. One changed row is redrawn
        // alone, and two neighbouring rows are redrawn as a single range. Any other set of changed
        // rows is redrawn one by one. Moving from 3 to 4 gives [3,4] and notifyItemRangeChanged(3,
        // 2); moving from 1 to 5 gives two single-row calls.
        if (bSize > 0) {
            if (bSize == sizeMin) {
                adapter.notifyDataSetChanged();
            }
            if (bSize < sizeMin) {
                if (bSize == 1) {
                    adapter.notifyItemRangeChanged(((Integer) bList.get(0)).intValue(), 1);
                } else if (bSize != 2 || Math.abs(((Integer) bList.get(0)).intValue() - ((Integer) bList.get(1)).intValue()) != 1) {
                    for (i = 0; i < bSize; i++) {
                        adapter.notifyItemRangeChanged(((Integer) bList.get(i)).intValue(), 1);
                    }
                } else {
                    adapter.notifyItemRangeChanged(Math.min(((Integer) bList.get(0)).intValue(), ((Integer) bList.get(1)).intValue()), 2);
                }
            }
        }
        // Reported on every non-verification tap, whether or not selection is locked.
        if (this.holder.adapter.listener != null) {
            item = this.item;
            ((PaymentActivity) this.holder.adapter.listener).setSelectedUnit(item);
        }
    }
}
