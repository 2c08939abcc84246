/*
 * Click handler shared by block-list rows, where kind picks the behaviour and target and payload
 * carry the row's view holder and its order. A click either shows a wait toast or opens a confirm
 * dialog whose wording depends on whether the user is already blocked. The actual block or unblock
 * call is left to BlockUserListener.
 */
package app.master.block;

import app.util2.ToastUtil;

import app.ui.ConfirmDialog;

import android.view.View;

import app.live.masterblock.BlockUserListener;
import app.live.masterblock.MasterBlockFragment;

import app.master.model.ServiceOrder;

import com.ev.live.R;

/**
 * Dispatches on kind: 0 is the block/unblock button of a block-list row; other kinds do nothing.
 */
public final class BlockActionListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object payload;

    public BlockActionListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            default:
                break;
            case 0: {
                // For kind 0, target must be a BlockItemViewHolder and payload a ServiceOrder, or
                // these casts throw.
                BlockListAdapter.BlockItemViewHolder holder = (BlockListAdapter.BlockItemViewHolder) this.target;
                ServiceOrder cur = (ServiceOrder) this.payload;
                MasterBlockFragment presenter = holder.getAdapter().presenter;
                // a block request is still in progress
                if (presenter.blockResult.getValue() != null && presenter.blockResult.getValue().type == 2) {
                    // Blocks a second request while one is pending, so two requests for the same
                    // row cannot run at once.
                    ToastUtil.show(R.string.wait_a_moment_tips);
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(presenter.getContext());
                    // With loaded equal to 1 the user is treated as blocked, so the dialog offers
                    // to unblock; this matches the button text set in BlockListAdapter.bind.
                    dialog.setTitleRes(cur.loaded == 1 ? R.string.master_unblock_user_tips : R.string.master_block_in_order_tips);
                    dialog.setPositiveText(cur.loaded == 1 ? R.string.master_unblock_btn : R.string.master_block_btn);
                    dialog.setNegativeText(cur.loaded == 1 ? R.string.master_block_keeping_btn : R.string.master_unblock_keeping_btn);
                    // The listener gets the fragment, the order and the dialog, so it can send the
                    // request and close the dialog itself.
                    dialog.listener = new BlockUserListener(presenter, cur, dialog);
                    dialog.show();
                }
                break;
            }
        }
    }
}
