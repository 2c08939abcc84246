package follow;

import app.util2.ToastUtil;

import com.ev.live.R;
import com.ev.live.ui.follow.FollowActivity;

/**
 * Result of saving the master's hello text: the new text is kept on the activity and the edit
 * dialog closes; a failure leaves the dialog open with a network toast.
 */
public final class FollowCallback extends GreetingListener {
    public final FollowActivity activity;

    public FollowCallback(FollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onResult(T greeting) {
        activity.dismissTipDialog();
        activity.helloText = (String) greeting;
        if (activity.helloDialog != null) {
            activity.helloDialog.dismiss();
        }
    }

    @Override
    public void onError() {
        activity.dismissTipDialog();
        ToastUtil.show(R.string.network_error);
    }

    @Override
    public void onFailure() {
        activity.dismissTipDialog();
        ToastUtil.show(R.string.network_error);
    }
}
