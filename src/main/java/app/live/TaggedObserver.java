/*
 * Handles LiveData updates for four different screens with one Observer type. kind chooses the
 * branch, and target and extra carry the objects that branch casts and works on. Kind 0 applies an
 * RTC token result to a report recording screen, kind 1 switches LiveMsgView tabs when the link
 * state changes, and kind 2 shows a count tip in RealActivity. Any other kind handles a gift list
 * response for GiftQueueManager. Each branch casts arg without checks, so its type must match the
 * branch.
 */
package app.live;

import app.util2.ToastUtil;

import app.util.CommonUtils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.RequestBuilder;
import com.ev.live.R;
import com.ev.live.master.report.MasterRecordReportActivity;
import com.ev.live.master.report.helper.ReportRtcHelper;
import com.ev.live.master.report.helper.ReportTimeHelper;
import com.ev.live.master.report.helper.ReportViewHelper;
import com.ev.live.real.community.msg.widget.LiveMsgView;
import com.ev.live.real.master.activity.RealActivity;

import app.apksig.ApkSignatureUtils;

import app.live.rtc.GiftQueueManager;

import java.util.ArrayList;

import app.report.util.ReportRtcObserver;

import app.util5.ApiClient;

import app.rtc.RtcTokenInfo;
import app.viewmodel2.LiveViewModel;
import app.model3.GiftInfo;
import app.model3.GiftListResponse;
import app.live2.GiftListCallback;
import audio.LogHelper;
import brideDor.MultiCaseObserver;

/**
 * Observer shared by several screens; {@link #kind} selects which screen's handling runs.
 */
public final class TaggedObserver implements Observer {
    /**
     * Values 0, 1 and 2 select their own branches; any other value falls through to the gift-list
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public TaggedObserver(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onChanged(Object arg) {
        switch (kind) {
            case 0: {
                MasterRecordReportActivity _self = (MasterRecordReportActivity) target;
                ReportTimeHelper timeHelper = (ReportTimeHelper) extra;
                RtcTokenInfo info = (RtcTokenInfo) arg;
                // The dialog is dismissed first, so it closes for every result, including null.
                _self.dismissTipDialog();
                // A null info only closes the dialog. A non-null info with flag set shows a
                // generic network error, and with flag clear a non-zero code is shown alongside
                // that error.
                if (info != null && !info.flag) {
                    int code = info.code;
                    if (code == 0) {
                        // Durations come in minutes; 0 means the default of 5 and 15 minutes
                        int minMinutes = info.readingMinLength;
                        long minDuration;
                        if (minMinutes == 0) {
                            minDuration = 300L;
                        } else {
                            // For example, readingMinLength 3 and readingMaxLength 20 give 180 and
                            // 1200 seconds. startTime takes the 1200 and limitSeconds the 180, and
                            // the tip then shows 3 and 20.
                            minDuration = minMinutes * 60L;
                        }
                        int maxMinutes = info.readingMaxLength;
                        long maxDuration;
                        if (maxMinutes == 0) {
                            maxDuration = 900L;
                        } else {
                            maxDuration = maxMinutes * 60L;
                        }
                        timeHelper.startTime = maxDuration;
                        timeHelper.limitSeconds = minDuration;
                        ReportViewHelper viewHelper = _self.viewHelper;
                        // The tip is shown only when tipText exists; the duration limits above are
                        // set either way.
                        if (viewHelper.tipText != null) {
                            viewHelper.tipLayout.setVisibility(View.VISIBLE);
                            viewHelper.tipText.setVisibility(View.VISIBLE);
                            String tip = CommonUtils.formatString(R.string.report_master_tip, String.valueOf(minDuration / 60L),
                                    String.valueOf(maxDuration / 60L));
                            viewHelper.tipText.setText(tip);
                        }
                        ReportRtcHelper rtcHelper = _self.rtcHelper;
                        String reportId = _self.tokenUid;
                        // supportsRecording is set only when joinChannel returns 0.
                        if (rtcHelper.engine.joinChannel(info.token, info.liveRoom, "", info.tokenUid) == 0) {
                            rtcHelper.activity.supportsRecording = true;
                        }
                        // Both observers are registered whether or not the join succeeded. They
                        // are scoped to the activity's lifecycle and given the info and tokenUid
                        // captured here.
                        rtcHelper.rtcHandlerHolder.tokenExpireLiveData.observe(rtcHelper.activity, new ReportRtcObserver(rtcHelper, info, reportId));
                        rtcHelper.viewModel.liveMasterInfo.observe(rtcHelper.activity, new MultiCaseObserver(1, rtcHelper, reportId));
                    } else {
                        ToastUtil.showWithCode(R.string.live_net_work_error, code);
                    }
                } else if (info != null) {
                    ToastUtil.show(R.string.live_net_work_error);
                }
                break;
            }
            case 1: {
                LiveMsgView _self = (LiveMsgView) target;
                LiveViewModel finalVm = (LiveViewModel) extra;
                Boolean isJoin = (Boolean) arg;
                // This condition holds exactly when isJoin differs from isLinkMe, so tabs are
                // rebuilt only when the link state flips. arg must be non-null because it is
                // unboxed.
                if (isJoin && !_self.isLinkMe || !isJoin && _self.isLinkMe) {
                    _self.isLinkMe = isJoin;
                    _self.showTabs(isJoin, finalVm);
                }
                break;
            }
            case 2: {
                RealActivity _self = (RealActivity) target;
                TextView finalTipText = (TextView) extra;
                Integer cnt = (Integer) arg;
                // cnt must be non-null because it is unboxed. A positive count shows the number
                // and posts message 1200 to the activity handler after 1000 ms. Zero or a negative
                // count hides the tip with INVISIBLE, which keeps its layout space.
                if (cnt > 0) {
                    finalTipText.setVisibility(View.VISIBLE);
                    finalTipText.setText(String.valueOf(cnt));
                    _self.handler.sendEmptyMessageDelayed(1200, 1000);
                } else {
                    finalTipText.setVisibility(View.INVISIBLE);
                }
                break;
            }
            default: {
                GiftQueueManager _self = (GiftQueueManager) target;
                FragmentActivity activity = (FragmentActivity) extra;
                GiftListResponse bean = (GiftListResponse) arg;
                if (bean != null) {
                    ArrayList liveGifts = bean.liveGifts;
                    if (liveGifts != null && liveGifts.size() > 0) {
                        int count = bean.liveGifts.size();
                        LogHelper.logWithValue("live gift list size = ", count);
                        // Preload every gift image into the cache
                        int itemType = 0;
                        while (itemType < count) {
                            String url2 = ((GiftInfo) bean.liveGifts.get(itemType)).staticUrl;
                            RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(url2);
                            // submit() starts the Glide load without a view target, so the image
                            // is fetched ahead of display.
                            requestBuilder.submit();
                            itemType++;
                        }
                        // hasMoney on the shared timer is true only when balance parses to a value
                        // above zero.
                        boolean hasBalance = ApkSignatureUtils.parseDoubleOrZero(bean.balance) > 0.0d;
                        LiveViewModel.sharedTimer.hasMoney = hasBalance;
                        // Returning here skips the retry path, so a non-empty list never triggers
                        // a reload.
                        return;
                    }
                }
                // Retry loading the gift list at most three times
                if (bean != null && bean.flag) {
                    int retryCount = _self.playCount;
                    if (retryCount < 3) {
                        _self.playCount = retryCount + 1;
                        MutableLiveData<GiftListResponse> giftLiveData = _self.giftLiveData;
                        ApiClient.enqueue(ApiClient.buildRequest("/Livegift/get_live_gift_list", null), new GiftListCallback(giftLiveData));
                    }
                }
                break;
            }
        }
    }
}
