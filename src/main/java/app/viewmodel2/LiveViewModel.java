/*
 * Keeps the observable state of a live call screen as LiveData the UI observes: order, token, mic
 * queue, gift, balance and status values. Two static fields are shared across every instance, and
 * MicUser.isCurrentUser reads sharedTimer.id to recognise the local user. The constructor sets the
 * retry limit to 3, and clearOrderState resets the order values between calls.
 */
package app.viewmodel2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.model.BaseDto;

import app.model3.LiveChannelInfo;
import app.model3.LiveRoom;
import app.model3.MicDeduction;
import app.model3.MicStatus;
import app.model3.MicUser;
import app.model3.RealUser;

import java.util.List;

public final class LiveViewModel extends ViewModel {//视频

    /**
     * Static, so every view model and other classes see one shared object, unlike the per-instance
     * helper below.
     */
    public static LiveChannelInfo sharedHelper = new LiveChannelInfo();//通道信息

    public static RealUser sharedTimer = new RealUser();//真实用户身份信息


    public LiveChannelInfo helper = new LiveChannelInfo();//通道信息

    public final MutableLiveData<Integer> maxRetryCount = new MutableLiveData<>();

    /** The most viewers the master's room has had so far. */
    public final MutableLiveData<Integer> maxOnlineCount = new MutableLiveData<>();

    public final MutableLiveData<LiveRoom> orderStatus = new MutableLiveData<>();

    public final MutableLiveData<LiveRoom> orderStartState = new MutableLiveData<>();//视频任务开始

    public final MutableLiveData<LiveRoom> orderInfo = new MutableLiveData<>();//视频任务信息

    public final MutableLiveData<MicStatus> orderToken = new MutableLiveData<>();//视频任务token

    public final MutableLiveData<LiveRoom> orderRtmToken = new MutableLiveData<>();//聊天tokent

    public final MutableLiveData<BaseDto> rtcInfo = new MutableLiveData<>();

    public final MutableLiveData<BaseDto> rtmInfo = new MutableLiveData<>();

    public final MutableLiveData<Integer> giftCount = new MutableLiveData<>();//礼物计数

    public final MutableLiveData<List<MicUser>> micUsers = new MutableLiveData<>();//视频用户


    public final MutableLiveData<MicUser> micUser = new MutableLiveData<>();//视频用户

    public final MutableLiveData<MicUser> micUserNext = new MutableLiveData<>();//视频用户

    public final MutableLiveData<MicUser> micOrder = new MutableLiveData<>();//视频用户 任务

    public final MutableLiveData<MicUser> micOrderNext = new MutableLiveData<>();//视频用户  New 任务

    public final MutableLiveData<Boolean> micMuted = new MutableLiveData<>();//是否静音

    public final MutableLiveData<Boolean> micLocked = new MutableLiveData<>();//是否锁麦

    public final MutableLiveData<MicUser> inviteUser = new MutableLiveData<>();//邀请用户

    public final MutableLiveData<MicDeduction> masterInfo = new MutableLiveData<>();//大师 金额

    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();//是否加载

    /** True once the call's order has started: the user's call screen starts its timer. */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public final MutableLiveData<Boolean> isOrderActive = new MutableLiveData<>();//视频任务是否开启

    public final MutableLiveData<Boolean> isInviteShown = new MutableLiveData<>();//是否展示  邀请

    public final MutableLiveData<Boolean> isMicActive = new MutableLiveData<>();//麦序是否开启

    public final MutableLiveData<Boolean> isMasterOnline = new MutableLiveData<>();//大师是否在线

    public final MutableLiveData<BaseDto> balanceInfo = new MutableLiveData<>();


    public LiveViewModel() {
        // setValue must run on the main thread, so the view model has to be created there.
        maxRetryCount.setValue(3);
    }

    /**
     * Uses setValue, so it must be called on the main thread. Sets the order, both tokens and the
     * master amount to null, and sets the two flags to false so observers receive a definite
     * false. The mic users, orderStatus and orderStartState keep their values.
     */
    public final void clearOrderState() {
        orderInfo.setValue(null);
        orderToken.setValue(null);
        orderRtmToken.setValue(null);
        masterInfo.setValue(null);
        isOrderActive.setValue(false);
        isLoading.setValue(false);
    }

}
