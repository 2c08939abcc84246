package app.live.masterblock;

import app.master.model.ServiceOrder;
import app.master.request.UnblockCallback;
import app.ui.ConfirmDialog;
import app.util.MapUtil;
import app.util5.ApiClient;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.manager.SessionHelper;

import java.util.HashMap;

/**
 * Confirm listener for unblocking one user from the block list; the negative button only dismisses
 * the dialog.
 */
public final class BlockUserListener
implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final ServiceOrder blockedUser;
    public final MasterBlockFragment fragment;

    public BlockUserListener(MasterBlockFragment masterBlockFragment, ServiceOrder blockedUser, ConfirmDialog confirmDialog) {
        this.fragment = masterBlockFragment;
        this.blockedUser = blockedUser;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onNegative() {
        this.dialog.dismiss();
    }

    @Override
    public final void onPositive() {
        int masterId = SessionHelper.getMasterId();
        this.fragment.activity.showTipDialog();
        String masterIdText = String.valueOf(masterId);
        // The user's orderId is sent as block_id, next to master_id from SessionHelper.getMasterId().
        String blockId = String.valueOf(this.blockedUser.orderId);
        ServiceOrder user = this.blockedUser;
        MutableLiveData<ServiceOrder> blockResult = this.fragment.blockResult;
        if (user != null) {
            HashMap params = MapUtil.mapOf("master_id", masterIdText, "block_id", blockId);
            // Type 2 is posted to blockResult before the request is sent, so observers see it at
            // once. The same user and LiveData are handed to UnblockCallback for the reply.
            user.type = 2;
            blockResult.setValue(user);
            String url = ApiClient.buildSignedUrl("/Astrology/master_cancel_block_user", params);
            ApiClient.getWithSimpleCallback(url, new UnblockCallback(user, blockResult));
        }
    }
}
