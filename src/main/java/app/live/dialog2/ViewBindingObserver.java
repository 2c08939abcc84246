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

/**
 * The mode picks the binding. Mode 0 expects a RealFragmentView, a LiveMsgView and Boolean values.
 * Any other mode expects a RealMasterFinishActivity, three TextViews and MasterProfile values.
 * Other types fail in the casts.
 */
public final class ViewBindingObserver implements Observer {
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
                View view2 = secondaryView;
                View view3 = tertiaryView;
                Boolean bool = (Boolean) obj;
                fragmentView.getClass();
                // The Boolean is unboxed, so a null value throws. True hides the three views with
                // INVISIBLE, which keeps their layout space.
                if (bool) {
                    msgView.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    return;
                }
                msgView.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
                return;
            default:
                RealMasterFinishActivity finishActivity2 = (RealMasterFinishActivity) clickListener;
                TextView textView = (TextView) primaryView;
                TextView textView2 = (TextView) secondaryView;
                TextView textView3 = (TextView) tertiaryView;
                MasterProfile masterProfile = (MasterProfile) obj;
                int i2 = RealMasterFinishActivity.DEFAULT_VALUE;
                finishActivity2.getClass();
                // A null profile leaves every view as it was.
                if (masterProfile != null) {
                    textView.setText(ApkSignatureUtils.formatPriceString(masterProfile.makeMoney));
                    MasterFinishAdapter mLiveMasterFinishAdapter = finishActivity2.adapter;
                    ArrayList arrayList = masterProfile.userGifts;
                    mLiveMasterFinishAdapter.getClass();
                    // A null or empty gift list keeps the adapter's previous items.
                    if (arrayList != null && arrayList.size() != 0) {
                        mLiveMasterFinishAdapter.items = arrayList;
                        mLiveMasterFinishAdapter.notifyDataSetChanged();
                        LogUtils.writeLogLine("live finish adapter size = " + arrayList.size());
                    }
                    textView2.setText(masterProfile.followCount);
                    textView3.setText(masterProfile.shareNum);

                    if (masterProfile.voiceMicInfo != null) {
                        finishActivity2.micLayout.setVisibility(View.VISIBLE);
                        ImageLoader.load(finishActivity2, masterProfile.voiceMicInfo.voiceStaticUrl, finishActivity2.micImageView);
                        finishActivity2.micNameView.setText(masterProfile.voiceMicInfo.name);
                        // Type-six rooms show totalVoiceNum as minutes converted to milliseconds, so 5
                        // becomes 300000. Other rooms show a count, so 5 becomes "X5".
                        if (AppHelpers.isTypeSix(finishActivity2.liveType)) {
                            TextView textView4 = finishActivity2.micNumView;
                            textView4.setText(RealMasterFinishActivity.formatDuration(masterProfile.voiceMicInfo.totalVoiceNum * 60 * 1000));
                            return;
                        }
                        TextView textView5 = finishActivity2.micNumView;
                        textView5.setText("X" + masterProfile.voiceMicInfo.totalVoiceNum);
                        return;
                    }
                    finishActivity2.micLayout.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
