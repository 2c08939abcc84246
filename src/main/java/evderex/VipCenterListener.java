/*
 * Pairs the VIP center activity with one SubscribeInfo entry for the master adapter's callback; no
 * callback methods are declared here.
 */
package evderex;

import app.live.subscribe.SubscribeInfo;
import app.vip.adapter.MasterAdapter;

import com.ev.live.ui.vip.VIPCenterActivity;

public final class VipCenterListener implements MasterAdapter.MasterCallback {
    public final VIPCenterActivity activity;
    public final SubscribeInfo model;

    public VipCenterListener(VIPCenterActivity activity, SubscribeInfo model) {
        this.activity = activity;
        this.model = model;
    }

}
