package live.order;

import android.os.Bundle;
import android.view.View;

import callbacks.VideoDialogFragment;

import com.ev.live.master.operation.MsgContentActivity;
import com.ev.live.real.community.help.widget.LiveHelpView;
import com.ev.live.real.widget.guide.LiveGuideView;
import com.ev.live.widget.TitleLayout;

/**
 * One click listener for several views; the case number picks the target: 0 closes the message
 * page, 1 plays the live room's help video, 2 closes the first-time guide, 3 is the title bar's
 * right icon.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int caseId;

    public ClickDispatcher(Object target, int caseId) {
        this.target = target;
        this.caseId = caseId;
    }

    @Override
    public final void onClick(View v) {
        switch (caseId) {
            case 0:
                ((MsgContentActivity) target).finish();
                break;
            case 1: {
                LiveHelpView helpView = (LiveHelpView) target;
                if (helpView.fragmentManager == null || helpView.fragmentManager.isStateSaved()) {
                    return;
                }
                // The room's sound is muted while the help video plays; onDismissed turns it on.
                if (helpView.rtcEngine != null) {
                    helpView.rtcEngine.muteAllRemoteAudioStreams(true);
                }
                VideoDialogFragment fragment = new VideoDialogFragment();
                Bundle args = new Bundle();
                args.putString("video_url", helpView.helpText);
                fragment.setArguments(args);
                fragment.dismissListener = helpView;
                fragment.show(helpView.fragmentManager, "live_help_show");
                break;
            }
            case 2: {
                LiveGuideView guideView = (LiveGuideView) target;
                guideView.removeAllViews();
                guideView.setVisibility(View.GONE);
                break;
            }
            case 3: {
                TitleLayout titleLayout = (TitleLayout) target;
                if (titleLayout.rightClickListener != null) {
                    titleLayout.rightClickListener.onRightClick();
                }
                break;
            }
        }
    }
}
