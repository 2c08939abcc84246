/*
 * Routes LiveData emissions to many screens and helpers through one Observer type, each pairing of
 * target and emitted value chosen by an integer case id. The constructor fixes the target and the
 * id. onChanged casts both the target and the value to the types that id expects, then updates
 * views, adapters, caches or navigation. State is shared through static singletons and fields on
 * other classes, such as the fee cache, the live view model's shared helper and the pending
 * recharge count. The target's runtime type must match its case, because a mismatch throws
 * ClassCastException at the cast.
 */
package app.live.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import analytics.Analytics;

import api.model.AppConfig;
import api.model.BaseDto;
import api.model.ItemList;

import app.apksig.ApkSignatureUtils;
import app.solraria.SolraRiaDialog;
import app.consult.model.ConsultDetailInfo;
import app.history.HomeFragment;
import app.live.masterblock.MasterBlockFragment;
import app.live.rtc.FeeRecordCache;
import app.live.rtc.NativeLibrarySplits;
import app.live.rtc.FeeUtils;
import app.live.rtm.RtmCallManager;
import app.live.util.LogUtils;
import app.main.ConfigLoader;
import app.master.block.BlockListAdapter;
import app.master.home.TrendTabFragment;
import app.master.model.ServiceOrder;
import app.message.center.MessageCenterFragment;
import app.model3.FeeRecord;
import app.model3.RealUser;
import app.model3.LiveChannelInfo;
import app.model3.MicUser;
import app.model3.RangeCounter;
import app.moment.net.MomentRepository;
import app.notice.BadgeGroup;
import app.notice.NoticeItem;
import app.rtc2.RtcHelper;
import app.util2.AppUtils;
import app.util3.AppHelpers;
import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;
import app.viewmodel2.LiveViewModel;

import app.payment2.PaytmOrderHelper;

import com.ev.live.R;
import com.ev.live.VisionApplication;
import com.ev.live.master.wait.widget.FloatMasterWaitView;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.payment.phonepe.PhonePeSdk;
import com.ev.live.real.call.master.ui.LiveCallMasterView;
import com.ev.live.real.call.user.ui.LiveCallUserView;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.real.master.activity.RealMasterFinishActivity;
import com.ev.live.real.master.sytato.SytaToHelper;
import com.ev.live.real.rtm.view.RtmViewHelper;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.lock.LockPasswordDialog;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.ui.trend.activity.ShowPostActivity;
import com.ev.live.ui.trend.activity.WriterQAActivity;

import camera.CameraHolder;

import appcontext.AppContextHolder;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtm.RtmChannelAttribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import live.follow.MasterOperationFragment;
import live.order.RefundDialog;
import live.schedule.ScheduleBuilder;

import master.detail.ScheduleFragment;

import message.center.MessageCenterAdapter;

import moment.MomentPage;


import ui.adapter2.ScheduleAdapter;

import user.info.UserCoreInfo;


/** Routes LiveData changes to the target selected by {@code caseId}. */
public final class LiveDataDispatcher implements Observer {

    /**
     * The dispatcher keeps a reference to the target for as long as it stays registered with the
     * LiveData.
     */
    public final Object target;
    /**
     * Ids 0 to 19 each have a branch; any other id falls to the default branch, which treats the
     * target as a WriterQAActivity.
     */
    public final int caseId;

    public LiveDataDispatcher(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onChanged(Object arg) {
        switch(caseId) {
            // A flagged config triggers a reload while the application's count is below 3: counts
            // 0, 1 and 2 each increment and reload, so at most three reloads follow. A null config
            // is ignored.
            case 0: {
                VisionApplication application = (VisionApplication) target;
                AppConfig config = (AppConfig) arg;
                if (config != null) {
                    if (config.flag) {
                        int retryCount = application.count;
                        if (retryCount < 3) {
                            application.count = retryCount + 1;
                            ConfigLoader.loadInitialConfig(application.configLiveData);
                        }
                    } else {
                        // The assignment inside the argument writes rechargeCheckTimes to the
                        // static pendingCount and saves the same value to preferences in one step.
                        PrefsHelper.save("recharge_check_times",
                                PaytmOrderHelper.pendingCount = config.rechargeCheckTimes);
                    }
                }
                break;
            }
            case 1: {
                MasterBlockFragment blockFragment =
                        (MasterBlockFragment) target;
                ServiceOrder order = (ServiceOrder) arg;
                if (order != null) {

                    BlockListAdapter blockAdapter = blockFragment.adapter;

                    // Success needs a present adapter, type 3, flag false and code 0; any other
                    // combination falls through to the failure check below.
                    if (blockAdapter != null &&
                            order.type == 3
                            && !order.flag && order.code == 0) {

                        if (blockAdapter.items != null && blockAdapter.items.size() > 0) {
                            // indexOf uses ServiceOrder's equals to find the old entry; when
                            // nothing matches, the list is left as is but the toast below is still
                            // shown.
                            int blockPosition = blockAdapter.items.indexOf(order);
                            if (blockPosition >= 0) {
                                blockAdapter.items.set(blockPosition, order);
                                // The adapter position is one past the list index; for example,
                                // list index 2 is reported as adapter position 3.
                                blockAdapter.notifyItemChanged(blockPosition + 1);
                            }
                        }
                        int itemCount = blockAdapter.items == null
                                ? 0 : blockAdapter.items.size();
                        blockFragment.activity.dismissTipDialog();
                        // loaded == 1 selects the block message; any other value selects the
                        // unblock message.
                        ToastUtil.showToast(
                                order.loaded == 1 ? R.string.master_block_success_tips
                                        : R.string.master_unblock_success_tips);
                        // Returning here keeps the success path from reaching the failure check
                        // below.
                        return;
                    }
                }

                // A type-3 order that is flagged or has a nonzero code counts as a failure. A
                // successful order that reaches here because the adapter is null matches neither
                // check, so no toast is shown.
                if (order != null && order.type == 3 &&
                        (order.flag || order.code != 0)) {
                    blockFragment.activity.dismissTipDialog();
                    ToastUtil.showToast(R.string.live_net_work_error);
                }
                break;
            }
            case 2: {
                TrendTabFragment trendFragment = (TrendTabFragment) target;
                MomentPage page = (MomentPage) arg;
                // Paging fields are written only for an unflagged page with code 0; an unflagged
                // page with a nonzero code changes nothing.
                if (page != null && !page.flag && page.code == 0) {
                    trendFragment.hasNextPage = page.hasMore;
                    trendFragment.pageNumber = page.pageNo;
                    trendFragment.refreshing = false;
                    trendFragment.recyclerView12.refreshComplete();
                    // loadMoreComplete is called only when a load-more was pending, so a plain
                    // refresh does not end a load-more state.
                    if (trendFragment.loadingMore) {
                        trendFragment.loadingMore = false;
                        trendFragment.recyclerView12.loadMoreComplete();
                    }
                    // A page that reports no more data posts the no-more message, whether or not
                    // the page has items.
                    if (!trendFragment.hasNextPage) {
                        trendFragment.postNoMoreMessage();
                    }
                    // On a page without extraFlag with no items and an empty adapter, the empty
                    // view is shown unless data was seen before. Nothing is passed to the adapter
                    // in that case.
                    if (!page.extraFlag) {
                        ArrayList items = page.moments;
                        if ((items == null || items.size() == 0)
                                && trendFragment.adapter.getItemCount() == 0) {
                            if (!trendFragment.hasData) {
                                trendFragment.emptyView.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                    }
                    ArrayList items = page.moments;
                    // Items reach the adapter only when the page has at least one, which also
                    // marks that data has been seen and hides the empty view.
                    if (items != null && items.size() > 0) {
                        trendFragment.hasData = true;
                        trendFragment.emptyView.setVisibility(View.GONE);
                        trendFragment.adapter.refreshList(trendFragment.pageNumber, page.moments, false);
                    }
                } else if (page != null && page.flag) {
                    trendFragment.recyclerView12.refreshComplete();
                    trendFragment.refreshing = false;
                    trendFragment.loadingMore = false;
                }
                break;
            }
            case 3: {
                MasterOperationFragment operationFragment =
                        (MasterOperationFragment) target;
                BaseDto refundResult = (BaseDto) arg;
                if (refundResult != null) {
                    // Both dialog steps use the activity's fragment manager, so the tag is looked
                    // up among the activity's fragments.
                    FragmentManager manager = operationFragment.activity.getSupportFragmentManager();
                    // Both steps are skipped once the manager state is saved. An earlier dialog under the
                    // same tag is dismissed before a new one is shown, so repeated results do not
                    // stack dialogs.
                    if (!manager.isStateSaved()) {
                        Fragment preLiveFollowDialog = manager.findFragmentByTag(
                                "logbook_refund_dialog");
                        if (preLiveFollowDialog instanceof DialogFragment) {
                            ((DialogFragment) preLiveFollowDialog).dismiss();
                        }
                    }
                    // The saved-state check is repeated before show, which would otherwise throw
                    // once the state is saved.
                    if (!manager.isStateSaved()) {
                        RefundDialog liveFollowDialog = new RefundDialog();
                        liveFollowDialog.order = refundResult;
                        liveFollowDialog.show(manager, "logbook_refund_dialog");
                    }
                } else {
                    // A null result only dismisses the tip dialog; no refund dialog appears.
                    operationFragment.activity.dismissTipDialog();
                }
                break;
            }
            case 4: {
                FloatMasterWaitView waitView = (FloatMasterWaitView) target;
                // All handling of the queue value, null included, is left to the wait view's
                // static helper.
                FloatMasterWaitView.handleQueueUpdate(waitView, (BaseDto) arg);
                break;
            }
            case 5: {
                PhonePeSdk phonePeSdk = (PhonePeSdk) target;
                ItemList payResult = (ItemList) arg;
                if (payResult != null) {
                    if (!payResult.flag) {
                        // Each answer without the flag is logged with its code. Code 0 opens the
                        // result screen, code 8 also shows the server's message, and every other
                        // code only logs a failure.
                        Bundle bundle = phonePeSdk.buildExtras();
                        bundle.putInt("code", payResult.code);
                        int code = payResult.code;
                        if (code == 0) {
                            PaymentActivity paymentActivity = phonePeSdk.activity;
                            CameraHolder.navigateToResult(paymentActivity, null, payResult.title,
                                    paymentActivity.selectedUnit, paymentActivity.selectedCoupon,
                                    paymentActivity.paySource, "");
                            Analytics.logEvent(bundle, "upi_payment_success");
                        } else if (code == 8) {
                            ToastUtil.showText(payResult.message);
                            // netWork 0 tags failures answered by the server; the
                            // retries-exhausted path below uses 1.
                            bundle.putInt("netWork", 0);
                            Analytics.logEvent(bundle, "upi_payment_fail");
                        } else {
                            bundle.putInt("netWork", 0);
                            Analytics.logEvent(bundle, "upi_payment_fail");
                        }
                        // The payment is marked as no longer running after any unflagged answer,
                        // successful or not.
                        phonePeSdk.isPaymentStarted = false;
                    } else {
                        int retryCount = phonePeSdk.retryCount;
                        // A flagged answer re-verifies while retryCount is below 3: counts 0, 1
                        // and 2 each verify again. At 3 the payment is given up with a network
                        // error.
                        if (retryCount < 3) {
                            phonePeSdk.retryCount = retryCount + 1;
                            phonePeSdk.verifyOrderTransaction();
                        } else {
                            Bundle bundle = phonePeSdk.buildExtras();
                            bundle.putInt("netWork", 1);
                            Analytics.logEvent(bundle, "upi_payment_fail");
                            phonePeSdk.isPaymentStarted = false;
                            ToastUtil.showToast(R.string.network_error);
                        }
                    }
                }
                break;
            }
            case 6: {
                RtmCallManager callManager = (RtmCallManager) target;
                ConsultDetailInfo consultInfo = (ConsultDetailInfo) arg;
                // A null or flagged result is dropped, so loginIfNeeded never receives one.
                if (consultInfo != null && !consultInfo.flag) {
                    callManager.loginIfNeeded(consultInfo);
                }
                break;
            }
            case 7: {
                LiveCallMasterView masterView = (LiveCallMasterView) target;
                RangeCounter videoState = (RangeCounter) arg;
                if (videoState != null) {
                    // upperBound is logged as the video state and count as the reason; lowerBound
                    // holds the uid that is compared below.
                    LogUtils.writeLogLine(new StringBuilder("live call, master remote video state = ")
                            .append(videoState.upperBound).append(" reason = ").append(videoState.count).toString());
                    // parseInt runs only after AppUtils.isInteger accepts the user id. Events for
                    // any other uid are ignored.
                    if (AppUtils.isInteger(masterView.inviteDto.userId)
                            && Integer.parseInt(masterView.inviteDto.userId) == videoState.lowerBound) {
                        // Only states 0 (muted) and 2 (unmuted) are handled; any other state
                        // changes nothing.
                        int state = videoState.upperBound;
                        if (state == 0) {
                            LogUtils.log("live call, master remote video muted");
                            RtcHelper.removeCanvasFromParent(masterView.remoteCanvas);
                        } else if (state == 2) {
                            LogUtils.log("live call, master remote video unmuted");
                            // The remote canvas is built once on the first unmute and reused on
                            // later unmutes, so the renderer view is not recreated.
                            if (masterView.remoteCanvas == null) {
                                SurfaceView surfaceView =
                                        RtcEngine.CreateRendererView(AppContextHolder.appContext);
                                VideoCanvas canvas = masterView.remoteCanvas = new VideoCanvas(surfaceView, 1,
                                        Integer.parseInt(masterView.inviteDto.userId));
                                masterView.rtcEngine.setupRemoteVideo(canvas);
                            }
                            // The view is re-added only when the grid is empty or shows another
                            // view first, so a repeated unmute leaves the layout alone.
                            if (masterView.gridLayout.getChildCount() <= 0
                                    || masterView.gridLayout.getChildAt(0) != masterView.remoteCanvas.view) {
                                masterView.gridLayout.removeAllViews();
                                // The canvas view is detached from any old parent before addView,
                                // which throws IllegalStateException for a view that already has a
                                // parent.
                                RtcHelper.removeCanvasFromParent(masterView.remoteCanvas);
                                masterView.gridLayout.addView(masterView.remoteCanvas.view);
                            }
                        }
                    }
                }
                break;
            }
            case 8: {
                LiveCallUserView userView = (LiveCallUserView) target;
                RangeCounter audioState = (RangeCounter) arg;
                if (audioState != null) {
                    // State 0 shows the mute indicator and state 2 hides it; other states leave it
                    // as is.
                    int state = audioState.upperBound;
                    if (state == 0) {
                        LogUtils.log("live call, user muted his audio");
                        userView.commonView.getAudioMuteView().setLayoutVisible(true);
                    } else if (state == 2) {
                        LogUtils.log("live call, user unmuted his audio");
                        userView.commonView.getAudioMuteView().setLayoutVisible(false);
                    }
                }
                break;
            }
            case 9: {
                SytaToHelper_feed feedMicHelper =
                        (SytaToHelper_feed) target;
                MicUser micState = (MicUser) arg;
                LogUtils.log("live mic, maste state observer ---");
                // The value is passed on unchecked, so a null MicUser reaches both the view and
                // the view model.
                feedMicHelper.micLinkStateView.setStateData(micState);
                // The link's user is the room's video user, whose video the room shows.
                feedMicHelper.micViewModel.micUser.setValue(micState);
                break;
            }
            case 10: {
                RtmViewHelper_feed feedRtmHelper =
                        (RtmViewHelper_feed) target;
                Boolean followed = (Boolean) arg;
                // The Boolean is unboxed here; only true sends message type 10 with the localized
                // follow text.
                if (followed) {
                    String atta =
                            feedRtmHelper.hostFragment.getActivity().getString(R.string.live_user_follow);
                    feedRtmHelper.sendMsg(10, atta,
                            LiveViewModel.sharedTimer.callAvailable);
                }
                break;
            }
            case 11: {
                RealActivity realActivity =
                        (RealActivity) target;
                BaseDto exitResult = (BaseDto) arg;
                // Only type-3 results are handled; a flagged one keeps the activity open and shows
                // a network error.
                if (exitResult != null && exitResult.type == 3) {
                    if (!exitResult.flag) {
                        Intent finishIntent = new Intent(realActivity,
                                RealMasterFinishActivity.class);
                        LiveChannelInfo info = LiveViewModel.sharedHelper;
                        // Concatenating with an empty string turns masterId into a String extra.
                        finishIntent.putExtra("key_master_id",
                                "" + info.masterId);
                        finishIntent.putExtra("key_live_type",
                                info.liveType);
                        // key_hot is added only when a room view model exists, using the current
                        // join count.
                        if (realActivity.roomViewModel != null) {
                            finishIntent.putExtra("key_hot",
                                    realActivity.roomViewModel.joinCount.getValue());
                        }
                        finishIntent.putExtra("key_live_room",
                                realActivity.sessionKey);
                        // Duration is the milliseconds since the activity's startTime.
                        long duration = System.currentTimeMillis() - realActivity.startTime;
                        finishIntent.putExtra("key_duration", duration);
                        realActivity.startActivity(finishIntent);
                        Analytics.track(realActivity.buildLogBundle(), "live_mc_exit");
                        // The finish screen is started before this activity finishes, so the task
                        // keeps a screen in front.
                        realActivity.finish();
                    } else {
                        realActivity.dismissTipDialog();
                        ToastUtil.showToast(R.string.live_net_work_error);
                    }
                }
                break;
            }
            case 12: {
                SytaToHelper micHelper =
                        (SytaToHelper) target;
                List queueUsers = (List) arg;
                if (queueUsers != null) {
                    // A null list leaves the queue heads as they are.
                    micHelper.micLinkStateView.setQueueUserHead(queueUsers);
                }
                break;
            }
            case 13: {
                RtmViewHelper rtmHelper
                        = (RtmViewHelper) target;
                MicUser micUser = (MicUser) arg;
                if (micUser != null) {
                    // A fee is recorded only with a live channel and a nonzero truePrice; other
                    // notifications are dropped.
                    if (rtmHelper.channel != null && micUser.truePrice != 0) {
                        // The fee adds onto her entry in the fee list, which her gifts add onto too.
                        RealUser savedUser = NativeLibrarySplits.getInstance().findById(micUser.userId);
                        // Without a saved user the saved fee falls back to an empty string and
                        // both gift flags below become 0.
                        String savedFee = savedUser != null ? savedUser.giftSendRupee : "";
                        FeeRecord savedDurationRecord = FeeRecordCache.getInstance().get(micUser.userId);
                        int savedDuration = savedDurationRecord != null ? savedDurationRecord.duration : 0;
                        double totalFee = ApkSignatureUtils.parseDoubleOrZero(savedFee);
                        // Server time in milliseconds is turned into seconds before
                        // waitStartLinkTime is subtracted. For example, 1_000_120_000 ms becomes
                        // 1_000_120 s, and a start of 1_000_000 gives 120 seconds.
                        int elapsedSeconds = (int) (FeeUtils.currentServerTime() / 1000L - micUser.waitStartLinkTime);
                        double addedFee;
                        // For this live type, paid minutes replace the elapsed time and add price
                        // × minutes. For example, price 10.0 and 3 minutes give 180 seconds and
                        // add 30.0. With 0 paid minutes the elapsed time stays and no fee is
                        // added.
                        if (AppHelpers.isTypeSix(micUser.liveType)) {
                            double unitPrice = ApkSignatureUtils.parseDoubleOrZero(micUser.orderPrice);
                            int paidMinutes = micUser.deductionCount;
                            if (paidMinutes > 0) {
                                elapsedSeconds = paidMinutes * 60;
                                addedFee = unitPrice * paidMinutes;
                                totalFee += addedFee;
                            }
                        } else {
                            // For other live types the shared call fee is added once per
                            // notification, whatever the elapsed time.
                            addedFee = ApkSignatureUtils.parseDoubleOrZero(LiveViewModel.sharedHelper.callFee);
                            totalFee += addedFee;
                        }
                        String uid = micUser.userId;
                        String nickName = micUser.userName;
                        // The new duration adds this notification's seconds onto the cached total
                        // for the uid.
                        int duration = savedDuration + elapsedSeconds;
                        // The gift flags become 1 or 0 from the saved user; all other fields come
                        // from the notification.
                        String feeJson = FeeUtils.mergeFeeRecord(FeeUtils.buildFeeJson(uid, totalFee, nickName,
                                savedUser != null && savedUser.hasTarotGift ? 1 : 0, savedUser != null && savedUser.hasVedicGift ? 1 : 0,
                                duration, micUser.userHeadNum, micUser.isMasterPlus, micUser.rtmId));
                        ArrayList list = new ArrayList<>();
                        list.add(new RtmChannelAttribute("channel_fee", feeJson));
                        // The attribute is published first, then the cache is overwritten with the
                        // same totals. The next notification for this uid therefore adds onto
                        // its duration.
                        AppHelpers.setRtmChannelAttributes(rtmHelper.client, rtmHelper.rtmChannelName,
                                list, rtmHelper.liveViewModel.setAttrCallback);
                        // The cached record carries the same fee, duration and profile fields that
                        // were just published.
                        FeeRecord record = new FeeRecord();
                        record.uid = micUser.userId;
                        record.nickName = micUser.userName;
                        record.fee = String.valueOf(totalFee);
                        record.duration = duration;
                        record.level = micUser.userHeadNum;
                        record.avatar = micUser.rtmId;
                        record.vipLevel = micUser.isMasterPlus;
                        record.status = 0;
                        FeeRecordCache.getInstance().put(record);
                    }
                }
                break;
            }
            case 14: {
                HomeFragment homeFragment =
                        (HomeFragment) target;
                List cards = (List) arg;
                if (cards != null) {
                    // The cached items are merged with the new cards; a null list leaves the
                    // screen unchanged.
                    homeFragment.showMergedList(homeFragment.cachedItems, cards);
                }
                break;
            }
            case 15: {
                BaseActivity baseActivity =
                        (BaseActivity) target;
                UserCoreInfo userInfo = (UserCoreInfo) arg;
                // The login state becomes 1 with no user, 3 for a user with masterId above 0, and
                // 2 otherwise; the initial 3 is always overwritten.
                int login_state = 3;
                if (userInfo != null) {
                    login_state = userInfo.masterId > 0
                            ? 3 : 2;
                } else {
                    login_state = 1;
                }
                // A counter of 0 marks the first emission, which only records the state. Later,
                // the callback runs only on a change; for example, a counter of 2 and a user who
                // gains a masterId calls onUserInfoChanged with 3.
                if (baseActivity.counter != 0
                        && baseActivity.counter != login_state) {
                    baseActivity.onUserInfoChanged(userInfo, login_state);
                }
                baseActivity.counter = login_state;
                break;
            }
            case 16: {
                MessageCenterFragment messageFragment =
                        (MessageCenterFragment) target;
                BadgeGroup badgeGroup = (BadgeGroup) arg;
                if (badgeGroup != null) {
                    messageFragment.activity.dismissTipDialog();
                    // The size is taken before a header item may be inserted below, so it counts
                    // only the received badges.
                    int size = badgeGroup.badges.size();
                    // With hasMore set, a page under 100 badges ends paging and a page of 100 or
                    // more allows another.
                    if (badgeGroup.hasMore) {
                        if (size < 100) {
                            messageFragment.hasNextPage = false;
                            messageFragment.postNoMoreMessage();
                        } else {
                            messageFragment.hasNextPage = true;
                        }
                    } else {
                        // Without hasMore, the fragment is marked ready and the group's visible
                        // flag decides whether a next page exists.
                        messageFragment.ready = true;
                        if (!(messageFragment.hasNextPage = badgeGroup.visible)) {
                            messageFragment.postNoMoreMessage();
                        }
                    }
                    if (messageFragment.refreshing) {
                        messageFragment.refreshing = false;
                        messageFragment.contactsList.refreshComplete();
                    }
                    if (messageFragment.loadingMore) {
                        messageFragment.loadingMore = false;
                        messageFragment.contactsList.loadMoreComplete();
                    }
                    // For the first page a placeholder goes in front of the badges. Because size
                    // was taken earlier, a first page with no badges still shows the empty view.
                    if (badgeGroup.position == 1) {
                        badgeGroup.badges.add(0, new NoticeItem());
                    }
                    if (size > 0) {
                        messageFragment.contactsList.setVisibility(View.VISIBLE);
                        messageFragment.emptyView.setVisibility(View.GONE);
                        messageFragment.loginView.setVisibility(View.GONE);
                        MessageCenterAdapter messageAdapter = messageFragment.adapter;
                        List<Object> badges = badgeGroup.badges;
                        int position = badgeGroup.position;
                        LogUtils.log("live contact, adapter user setDataList," + position);
                        // Position 1 replaces the adapter's list, creating it when null; any other
                        // position appends to the existing list.
                        if (position == 1) {
                            ArrayList dataList = messageAdapter.items;
                            if (dataList == null) {
                                messageAdapter.items = new ArrayList<>();
                            } else {
                                dataList.clear();
                            }
                            messageAdapter.items.addAll(badges);
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            // The range notification starts after the old items and spans only the
                            // newly appended ones.
                            int oldSize = messageAdapter.items.size();
                            messageAdapter.items.addAll(badges);
                            // Position offset by one for the list header.
                            messageAdapter.notifyItemRangeInserted(oldSize + 1,
                                    messageAdapter.items.size() - oldSize);
                        }
                    } else {
                        messageFragment.emptyView.setVisibility(View.VISIBLE);
                        messageFragment.loginView.setVisibility(View.GONE);
                        messageFragment.contactsList.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 17: {
                ScheduleFragment scheduleFragment =
                        (ScheduleFragment) target;
                List schedules =
                        (List) arg;
                // The tip dialog is dismissed for every emission, null and empty included.
                scheduleFragment.activity.dismissTipDialog();
                if (schedules == null || schedules.size() == 0) {
                    scheduleFragment.emptyView.setVisibility(View.VISIBLE);
                    scheduleFragment.recyclerView.setVisibility(View.GONE);
                } else {
                    // The observed list is sorted in place, so its elements must be Comparable to
                    // each other.
                    Collections.sort(schedules);
                    // Without an adapter the list is sorted, but neither view's visibility
                    // changes.
                    if (scheduleFragment.adapter != null) {
                        scheduleFragment.emptyView.setVisibility(View.GONE);
                        scheduleFragment.recyclerView.setVisibility(View.VISIBLE);
                        ScheduleAdapter scheduleAdapter = scheduleFragment.adapter;
                        scheduleAdapter.items.clear();
                        ArrayList items = scheduleAdapter.items;
                        ScheduleBuilder builder;
                        // The builder singleton is created lazily under the class lock, so
                        // concurrent callers share one instance.
                        synchronized (ScheduleBuilder.class) {
                            if (ScheduleBuilder.instance == null) {
                                ScheduleBuilder.instance = new ScheduleBuilder();
                            }
                            builder = ScheduleBuilder.instance;
                        }
                        // The adapter's list was cleared above, so only the built rows from this
                        // emission remain.
                        items.addAll(builder.build(scheduleAdapter.activity, schedules));
                        scheduleAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 18: {
                SolraRiaDialog solraRiaDialog =
                        (SolraRiaDialog) target;
                List cards = (List) arg;
                // The loading dialog closes on every emission, even a null or empty one.
                Dialog loadingDialog = solraRiaDialog.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // An empty or null result keeps the earlier search results on screen.
                if (cards != null && cards.size() > 0) {
                    solraRiaDialog.searchResults.clear();
                    solraRiaDialog.searchResults.addAll(cards);
                    solraRiaDialog.searchAdapter.setPlaceList(solraRiaDialog.searchResults);
                }
                break;
            }
            case 19: {
                LockPasswordDialog lockDialog =
                        (LockPasswordDialog) target;
                BaseDto unlockResult = (BaseDto) arg;
                if (unlockResult != null) {
                    // The progress dialog is dismissed and cleared for any non-null result, before
                    // success is checked.
                    if (lockDialog.progressDialog != null) {
                        lockDialog.progressDialog.dismiss();
                    }
                    lockDialog.progressDialog = null;
                    // Success needs both an unflagged result and code 0; otherwise a network error
                    // is shown with the code.
                    if (!unlockResult.flag && unlockResult.code == 0) {
                        // 关闭锁屏
                        LockPasswordManager.getInstance().savePasswordState(0);
                        LockPasswordManager.getInstance().removePassword();
                        ToastUtil.showText("Your password is disabled");
                        // The callback runs at once, and the dialog itself is dismissed 300 ms
                        // later on the background executor.
                        if (lockDialog.callback != null) {
                            lockDialog.callback.onUnlocked();
                        }
                        BackgroundExecutor.getInstance().postDelayed(
                                () -> lockDialog.dismiss(), 300L);
                    } else {
                        ToastUtil.showToastWithCode(R.string.network_error,
                                unlockResult.code);
                    }
                }
                break;
            }
            default: {
                WriterQAActivity writerActivity =
                        (WriterQAActivity) target;
                BaseDto postResult = (BaseDto) arg;
                // Any pending submit helper is cancelled on every emission, null included.
                if (writerActivity.submitHelper != null) {
                    writerActivity.submitHelper.cancel();
                }
                if (postResult != null) {
                    writerActivity.dismissTipDialog();
                    writerActivity.submitProgress.setVisibility(View.GONE);
                    // On code 0 the message field is used as the content id and as the post id to
                    // open.
                    int code = postResult.code;
                    if (code == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content_id", postResult.message);
                        Analytics.track(bundle, "content_qa_u_post_send_click");
                        ToastUtil.showToast(R.string.qa_send_success);
                        String postId = postResult.message;
                        Intent intent = new Intent(writerActivity, ShowPostActivity.class);
                        intent.putExtra("post_id", postId);
                        writerActivity.startActivity(intent);
                        writerActivity.finish();
                    } else {
                        // Clearing submitting on failure lets the user send again.
                        writerActivity.submitting = false;
                        ToastUtil.showToastWithCode(R.string.live_net_work_error, code);
                    }
                    // addLive is set back to null after a handled result, so the observable no
                    // longer holds this result.
                    MomentRepository.getInstance().addLive.setValue(null);
                }
                break;
            }
        }
    }
}
