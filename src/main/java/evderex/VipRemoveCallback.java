/*
 * Handles the response of a request made for one row of the VIP center's membership list. The tip
 * dialog is dismissed on every outcome, and errors show a network-error toast. A result deletes
 * the row at the stored position and refreshes the membership view.
 */
package evderex;

import app.master.notice.NoticeManager;
import app.util2.ToastUtil;

import com.ev.live.R;
import com.ev.live.ui.vip.VIPCenterActivity;

import java.io.Serializable;

public final class VipRemoveCallback extends NoticeManager.NoticeCallback {
    public final VIPCenterActivity activity;
    public final int position;

    public VipRemoveCallback(VIPCenterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onError() {
        activity.dismissTipDialog();
        ToastUtil.show(R.string.live_net_work_error);
    }

    @Override
    public final void onComplete() {
        activity.dismissTipDialog();
    }

    @Override
    public final void onResult(Serializable result) {
        activity.dismissTipDialog();
        // position must still point at the same entry as when the request began; if the list
        // changed meanwhile, another row is removed or an IndexOutOfBoundsException is thrown.
        activity.subscribeDetail.otherInfos.remove(position);
        activity.membershipView.setDataList(activity.subscribeDetail.otherInfos);
    }

}
