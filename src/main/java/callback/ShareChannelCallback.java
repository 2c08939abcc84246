package callback;

import com.ev.live.ui.detail.helper.MasterShareHelper;

import share2.ShareDialog;

/**
 * The channel picked in the master page's share dialog: kept on the helper, which then shares the
 * profile to it.
 */
public final class ShareChannelCallback implements ShareDialog.ShareSelectedListener {
    public final MasterShareHelper helper;
    public final int kind;

    public ShareChannelCallback(MasterShareHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public final void onShareSelected(String channel) {
        helper.shareChannel = channel;
        helper.shareProfile();
    }
}
