/*
 * Applies one LiveData change to one of two screens, chosen by the mode fixed at construction.
 * Mode 0 treats the value as a Boolean and hides or shows three views of a RealFragmentView. Any
 * other mode treats it as a MasterProfile and fills the summary of a RealMasterFinishActivity. The
 * listener and the three views are cast to the types each mode expects, so constructor arguments
 * must match the mode.
 */
package app.live.dialog2;

import app.util2.ImageLoader;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.ev.live.real.community.msg.widget.LiveMsgView;
import com.ev.live.real.feed.fragment.RealFragmentView;
import com.ev.live.real.master.activity.RealMasterFinishActivity;

import app.apksig.ApkSignatureUtils;

import app.model3.MasterProfile;
import app.live.util.LogUtils;
import live.master.finish.MasterFinishAdapter;
import app.util3.AppHelpers;

import java.util.ArrayList;

public final class ViewBindingObserver implements Observer {
    /**
     * 0 selects the visibility toggle; every other value selects the finish summary.
     */
    public final int mode;
    public final View.OnClickListener clickListener;
    public final View primaryView;
    public final View secondaryView;
    public final View tertiaryView;

    public ViewBindingObserver(View.OnClickListener listener, View primary, View secondary, View tertiary, int m) {
        this.mode = m;
        clickListener = listener;
        primaryView = primary;
        secondaryView = secondary;
        tertiaryView = tertiary;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0:
                RealFragmentView fragmentView = (RealFragmentView) clickListener;
                LiveMsgView msgView = (LiveMsgView) primaryView;
                View bottomLayout = secondaryView;
                View giftView = tertiaryView;
                Boolean giftVisible = (Boolean) obj;
                fragmentView.getClass();
                // The value is unboxed, so this mode needs a non-null Boolean. True makes the
                // message view, bottom layout and gift view all INVISIBLE, which keeps their space
                // in the layout.
                if (giftVisible) {
                    msgView.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    giftView.setVisibility(View.INVISIBLE);
                    return;
                }
                msgView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                giftView.setVisibility(View.VISIBLE);
                return;
            default:
                RealMasterFinishActivity finishActivity = (RealMasterFinishActivity) clickListener;
                TextView costView = (TextView) primaryView;
                TextView followerView = (TextView) secondaryView;
                TextView shareView = (TextView) tertiaryView;
                MasterProfile masterProfile = (MasterProfile) obj;
                finishActivity.getClass();
                // A null profile leaves every view as it was.
                if (masterProfile != null) {
                    costView.setText(ApkSignatureUtils.formatPriceString(masterProfile.makeMoney));
                    MasterFinishAdapter adapter = finishActivity.adapter;
                    ArrayList gifts = masterProfile.userGifts;
                    adapter.getClass();
                    // A null or empty gift list keeps the adapter's previous items instead of
                    // clearing them.
                    if (gifts != null && gifts.size() != 0) {
                        adapter.items = gifts;
                        adapter.notifyDataSetChanged();
                        LogUtils.writeLogLine("live finish adapter size = " + gifts.size());
                    }
                    followerView.setText(masterProfile.followCount);
                    shareView.setText(masterProfile.shareNum);

                    // Without voice-mic info the whole mic section is GONE; with it, the image,
                    // name and a count or duration are shown, the format depending on the
                    // activity's liveType.
                    if (masterProfile.voiceMicInfo != null) {
                        finishActivity.micLayout.setVisibility(View.VISIBLE);
                        ImageLoader.load(finishActivity, masterProfile.voiceMicInfo.voiceStaticUrl, finishActivity.micImageView);
                        finishActivity.micNameView.setText(masterProfile.voiceMicInfo.name);
                        // Type-six rooms show totalVoiceNum as minutes converted to milliseconds, so 5
                        // becomes 300000. Other rooms show a count, so 5 becomes "X5".
                        if (AppHelpers.isTypeSix(finishActivity.liveType)) {
                            finishActivity.micNumView.setText(RealMasterFinishActivity.formatDuration(masterProfile.voiceMicInfo.totalVoiceNum * 60 * 1000));
                            return;
                        }
                        finishActivity.micNumView.setText("X" + masterProfile.voiceMicInfo.totalVoiceNum);
                        return;
                    }
                    finishActivity.micLayout.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
