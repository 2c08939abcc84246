package callbacks;

import android.os.Bundle;

import api.model.InviteInfo;

import app.ui2.ForwardingListener;

import com.ev.live.widget.PhoneVerifyDialog;

/**
 * Phone verification opened from the invite prompt: logs the success with its source and, like the
 * other verify entries, stores the invite info on the user page and rebinds its invite view.
 */
public final class InviteCallback implements PhoneVerifyDialog.InviteVerifyListener {
    public final int source;

    public InviteCallback(int source) {
        this.source = source;
    }

    @Override
    public void onPhoneVerified(InviteInfo inviteInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("source", String.valueOf(source));
        new ForwardingListener(bundle, 3).onPhoneVerified(inviteInfo);
    }
}
