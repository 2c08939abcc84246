/*
 * Keeps one shared instance that holds the gift catalog in LiveData, looks gifts up in it, and
 * drives gift animations. The two GiftAnimViews, the SVGA view and the queue contents are assigned
 * from outside, and playGift needs all three views set. The constructor and getInstance attach a
 * TaggedObserver to giftLiveData for a FragmentActivity, and the three Boolean flags are written
 * only at construction and by resetPlayState. The constructor and resetPlayState use setValue, so
 * they belong on the main thread.
 */
package app.live.rtc;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.ev.live.real.community.gift.GiftAnimView;
import com.ev.live.real.widget.SvgaAnimView;

import app.live.TaggedObserver;

import app.model3.GiftInfo;

import app.model3.GiftListResponse;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * 礼物队列管理器
 *
 * 管理礼物播放队列，支持双礼物UI轮播：
 * - primaryAnimView: 第一个礼物动画视图
 * - secondaryAnimView: 第二个礼物动画视图
 * - svgaAnimView: SVGA动画视图
 *
 * 当一个礼物动画播放完毕时，自动从队列中取出下一个礼物继续播放。
 * 通过 GiftViewCallback 接收播放完成事件。
 */
public final class GiftQueueManager implements GiftAnimView.GiftViewCallback {

    /**
     * Created on the first getInstance call. Later calls register their activity's observer only
     * when no observer remains, for example after the earlier activity was destroyed.
     */
    public static GiftQueueManager instance;

    /**
     * Gift catalog; the lookup and peek methods read its current value, so they return null until
     * a GiftListResponse is set.
     */
    public final MutableLiveData<GiftListResponse> giftLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> playingLiveData;
    public final MutableLiveData<Boolean> svgaLiveData;
    public final MutableLiveData<Boolean> queueLiveData;

    // 两个礼物动画视图，支持同时显示两个礼物
    public GiftAnimView primaryAnimView;
    public GiftAnimView secondaryAnimView;
    public SvgaAnimView svgaAnimView;

    // 礼物播放队列
    public ConcurrentLinkedDeque<GiftInfo> giftQueue = new ConcurrentLinkedDeque<>();
    public int playCount;

    @Override
    public final void onDismissed() {
        // 当一个礼物动画播放完毕时，取队列中下一个礼物
        GiftInfo poll = giftQueue.poll();
        // One gift is taken per dismissal; with an empty queue poll returns null and nothing is
        // played.
        if (poll != null) {
            playGift(poll);
        }
    }

    /**
     * 播放礼物
     * @return true 表示礼物已播放，false 表示无空闲视图
     */
    public final boolean playGift(GiftInfo giftInfo) {
        boolean used = false;
        // The primary view is preferred; the secondary is used only while the primary is
        // animating, and with both busy nothing is shown and false is returned.
        if (!this.primaryAnimView.isAnimating) {
            this.primaryAnimView.showGift(giftInfo);
            used = true;
        } else if (!this.secondaryAnimView.isAnimating) {
            this.secondaryAnimView.showGift(giftInfo);
            used = true;
        }
        // The SVGA view loads the gift's dynamicUrl only when one of the two views took the gift.
        if (used) {
            svgaAnimView.loadSvga(giftInfo.dynamicUrl);
        }

        return used;
    }

    public GiftQueueManager(FragmentActivity activity) {
        Boolean bool = Boolean.FALSE;
        this.playingLiveData = new MutableLiveData<>();
        this.svgaLiveData = new MutableLiveData<>();
        this.queueLiveData = new MutableLiveData<>();
        // LiveData.setValue must run on the main thread, so the instance is created there.
        this.playingLiveData.setValue(bool);
        this.svgaLiveData.setValue(bool);
        this.queueLiveData.setValue(bool);
        this.playCount = 0;
        // With a null activity no observer is attached; getInstance can attach one later.
        if (activity != null) {
            this.giftLiveData.observe(activity, new TaggedObserver(3, this, activity));
        }
    }

    /**
     * 获取单例实例
     */
    public static GiftQueueManager getInstance(FragmentActivity fragmentActivity) {
        if (instance == null) {
            instance = new GiftQueueManager(fragmentActivity);
        } else if (fragmentActivity != null && !instance.giftLiveData.hasObservers()) {
            instance.giftLiveData.observe(fragmentActivity, new TaggedObserver(3, instance, fragmentActivity));
        }
        return instance;
    }

    /**
     * 根据礼物ID查找礼物信息
     *
     * @param giftId 礼物ID
     * @return 匹配的礼物信息，未找到返回null
     */
    public final GiftInfo findGiftById(String giftId) {
        // A null or empty id or a missing catalog gives null; matching uses equals, so it is
        // case-sensitive, and the first match wins.
        if (this.giftLiveData.getValue() != null && !TextUtils.isEmpty(giftId)) {
            GiftListResponse response = this.giftLiveData.getValue();
            ArrayList liveGifts = response.liveGifts;
            if (liveGifts != null && liveGifts.size() > 0) {
                for (int index = 0, size = response.liveGifts.size(); index < size; index++) {
                    GiftInfo giftInfo = (GiftInfo) response.liveGifts.get(index);
                    if (giftId.equals(giftInfo.giftId)) {
                        return giftInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取塔罗礼物列表的第一项
     *
     * @return 塔罗礼物列表首项，无数据时返回null
     */
    public final GiftInfo peekFirstGift() {

        GiftListResponse response;
        GiftInfo giftInfo;
        // A null catalog or an empty tarot list gives null.
        if (this.giftLiveData.getValue() != null) {
            response = this.giftLiveData.getValue();
            if (response.tarotGifts != null && response.tarotGifts.size() > 0) {
                giftInfo = (GiftInfo) response.tarotGifts.get(0);
            } else {
                giftInfo = null;
            }
        } else {
            giftInfo = null;
        }
        return giftInfo;
    }

    /**
     * 获取Kundli礼物列表的第一项
     *
     * @return Kundli礼物列表首项，无数据时返回null
     */
    public final GiftInfo peekSecondGift() {
        GiftListResponse response;
        GiftInfo giftInfo;
        // A null catalog or an empty Kundli list gives null.
        if (this.giftLiveData.getValue() != null) {
            response = this.giftLiveData.getValue();
            if (response.kundliGifts != null && response.kundliGifts.size() > 0) {
                giftInfo = (GiftInfo) response.kundliGifts.get(0);
            } else {
                giftInfo = null;
            }
        } else {
            giftInfo = null;
        }
        return giftInfo;
    }

    /**
     * 重置播放状态
     */
    public final void resetPlayState() {

        // setValue dispatches even when a flag is already FALSE, so observers are notified on
        // every reset.
        Boolean bool = Boolean.FALSE;
        this.playingLiveData.setValue(bool);
        this.svgaLiveData.setValue(bool);
        this.queueLiveData.setValue(bool);
    }
}
