/*
 * Confirms discarding a filled question when back is pressed in the create fragment. Yes, the
 * negative button, shows a new intro fragment with the same master id, name and detail, so a
 * non-null detail is bound again without a new request. No, the positive button, only closes the
 * dialog.
 */
package app.reportorder;

import com.ev.live.ui.videoreport.activity.VideoReportActivity;

import app.ui.ConfirmDialog;

public final class ClearDialogListener implements ConfirmDialog.ConfirmListener {
    public final VideoReportCreateFragment fragment;
    public final ConfirmDialog dialog;

    public ClearDialogListener(VideoReportCreateFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        VideoReportCreateFragment fragment = this.fragment;
        VideoReportIntroFragment videoReportIntroFragment = new VideoReportIntroFragment();
        videoReportIntroFragment.masterId = fragment.masterId;
        videoReportIntroFragment.masterName = fragment.masterName;
        videoReportIntroFragment.detail = fragment.detail;
        ((VideoReportActivity) fragment.getActivity()).showFragment(videoReportIntroFragment);
        this.dialog.dismiss();
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();
    }
}
