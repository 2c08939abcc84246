package support;

import android.content.Intent;
import android.net.Uri;

import app.ui.BottomActionDialog;

import com.ev.live.utils.InitialManager;
import com.freshchat.consumer.sdk.Freshchat;

import support.DialogHelper;
import floatview.FloatViewHelper;

/**
 * The floating support button's action sheet: 1001 opens the support dialog, 1002 the dialer with
 * the support number, 1003 the FAQs.
 */
public final class SupportActionListener implements BottomActionDialog.ActionListener {
    public final FloatViewHelper helper;

    public SupportActionListener(FloatViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onItemSelected(int code) {
        if (code == 1001) {
            DialogHelper.showSupportDialog("");
        } else if (code == 1002) {
            helper.getActivity().startActivity(
                    new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + InitialManager.supportCallNumber)));
        } else if (code == 1003) {
            Freshchat.showFAQs(helper.getActivity());
        }
    }
}
