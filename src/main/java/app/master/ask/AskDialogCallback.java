/*
 * Confirm-dialog listener for the ask screen. The negative button moves the host
 * MasterAskActivity's pager to page 1, makes that page's fragment reload, and then closes the
 * dialog. The positive button does nothing.
 */
package app.master.ask;

import app.ask.AskPagerAdapter;
import app.ui.ConfirmDialog;

import com.ev.live.master.ask.activity.MasterAskActivity;

public final class AskDialogCallback implements ConfirmDialog.ConfirmListener {
    public final AskFragment fragment;
    public final ConfirmDialog dialog;

    public AskDialogCallback(AskFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        if (fragment.getActivity() instanceof MasterAskActivity) {
            MasterAskActivity activity = (MasterAskActivity) fragment.getActivity();
            if (activity.viewPager != null && activity.pagerAdapter != null) {
                activity.viewPager.setCurrentItem(1);
                AskPagerAdapter adapter = activity.pagerAdapter;
                // Read back after setCurrentItem(1), so with at least two pages it is 1; the
                // fragment stored there must be an AskFragment, or the cast fails.
                int index = activity.viewPager.getCurrentItem();
                AskFragment askFragment = (AskFragment) adapter.fragments.get(index);
                askFragment.onRetry();
            }
        }

        // Dismissal runs even when the host is not MasterAskActivity or the pager is not ready.
        dialog.dismiss();
    }

    @Override
    public final void onPositive() {

    }
}
