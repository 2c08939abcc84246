package callback;

import com.ev.live.ui.detail.helper.MasterShareHelper;

import share2.ShareDialog;

/**
 * The channel picked in the master page's share dialog: kept on the helper, which then shares the
 * profile to it.
 */
public final class ShareChannelCallback implements ShareDialog.ShareSelectedListener {
    public final MasterShareHelper helper;

    public ShareChannelCallback(MasterShareHelper helper, int kind) {
        this.helper = helper;
    }

    @Override
    public final void onShareSelected(String channel) {
        helper.shareChannel = channel;
        helper.shareProfile();
    }
}
