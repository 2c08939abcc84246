/*
 * Turns Agora RTC engine callbacks into LiveData that the call UI can observe. The single
 * rtcEventHandler instance is what the engine calls back into. Each callback logs, sends an
 * analytics event, posts a LiveData value, or does a mix of these. postValue is used throughout
 * because it can be called from any thread and delivers the value to observers later on the main
 * thread. Remote audio and video state changes reuse RangeCounter as a triple, network and
 * last-mile quality reuse CallState, and join/offline events drive one shared online flag.
 */
package livecall.vm;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.model3.CallState;
import app.model3.RangeCounter;

import analytics.Analytics;

import audio.LogHelper;

import com.bumptech.glide.manager.SessionHelper;

import app.live.util.LogUtils;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * live call view model
 * liveData and rtc event handler
 */
public final class LiveCallViewModel extends ViewModel {

    /**
     * live data
     */
    public final MutableLiveData<CallState> networkQualityLiveData = new MutableLiveData<>();
    /**
     * The handler never creates this value. onLastmileQuality only updates a CallState already
     * present whose status is 0, so nothing is posted until some value has been set.
     */
    public final MutableLiveData<CallState> lastMileLiveData = new MutableLiveData<>();
    /**
     * Each value packs one remote audio event: lowerBound holds the uid, upperBound the state and
     * count the reason code.
     */
    public final MutableLiveData<RangeCounter> remoteAudioStateLiveData = new MutableLiveData<>();

    /**
     * Rtc callback to LiveData value
     */
    public final MutableLiveData<Boolean> tokenExpireLiveData = new MutableLiveData<>();
    /**
     * Counts local publish fallbacks to audio only. Example: starting with no value, the first
     * fallback posts 0 and the second posts 1.
     */
    public final MutableLiveData<Integer> audioOnlyCountLiveData = new MutableLiveData<>();

    /**
     * Rtc handle
     */
    public final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onRemoteAudioStateChanged(final int uid, final int state, final int reason, int elapsed) {
            LogUtils.writeLogLine("live call bug onRemoteAudioStateChanged, state =  " + state + " reason = " + reason + " uid = " + uid);
            // A new RangeCounter per event keeps an object that was already posted from being
            // changed while an observer holds it.
            RangeCounter counter = new RangeCounter();
            counter.lowerBound = uid;
            counter.upperBound = state;
            counter.count = reason;
            remoteAudioStateLiveData.postValue(counter);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            LogUtils.writeLogLine("live call login" + " onConnectionStateChanged, state =  " + state + "reason = " + reason);
        }

        @Override
        public void onError(int err) {
            Analytics.logValueEvent("rtc_init_error", String.valueOf(err));
            LogHelper.logWithValue("live call user onError ", err);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            LogUtils.writeLogLine("live call bug onJoinChannelSuccess\uff0cchannel = " + channel);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            // Only rxQuality is kept, in index; uid and txQuality are dropped. Reports for
            // different users therefore overwrite each other, and the latest one wins.
            CallState state = new CallState();
            state.index = rxQuality;
            networkQualityLiveData.postValue(state);
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            // Posts true on every expiry warning; nothing in this handler resets it to false.
            tokenExpireLiveData.postValue(true);
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int code, int missed, int cached) {
            LogHelper.logWithValue("live call onStreamMessageError ", code);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            LogHelper.logWithValue("live call bug onUserOffline ", reason);
            // The online flag is not keyed by uid, so any remote user going offline posts false,
            // even if another user is still in the channel.
            remoteUserOnlineLiveData.postValue(false);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            LogHelper.logWithValue("live call bug onUserJoined ", uid);
            remoteUserOnlineLiveData.postValue(true);
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, final int state, final int reason, int elapsed) {
            LogUtils.writeLogLine("live call bug onRemoteVideoStateChanged, state =  " + state + " reason = " + reason + " uid = " + uid);
            RangeCounter counter = new RangeCounter();
            counter.lowerBound = uid;
            counter.upperBound = state;
            counter.count = reason;
            // remoteVideoStateLiveData and remoteUserOnlineLiveData are declared after this
            // handler. That order does not matter, because the handler reads them only when a
            // callback runs, after the view model is fully built.
            remoteVideoStateLiveData.postValue(counter);
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int i2, int i3, int i4) {
            super.onFirstRemoteVideoFrame(uid, i2, i3, i4);
            LogUtils.writeLogLine("live call login onFirstRemoteVideoFrame ");
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
            // true means the remote stream fell back to audio only; false means its video
            // recovered.
            if (isFallbackOrRecover) {
                Analytics.logFlaggedEvent(null, "user_audio_only", true);
            } else {
                Analytics.logFlaggedEvent(null, "user_video_recovery", true);
            }
            LogUtils.writeLogLine("live call, remote audio only " + isFallbackOrRecover + " uid = " + uid);
        }

        // Cached copy of the fallback count, seeded once from audioOnlyCountLiveData and then
        // advanced here on each local fallback.
        private Integer audioOnlyCount;

        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
            Bundle params = new Bundle();
            params.putInt("master_id", SessionHelper.getMasterId());
            if (isFallbackOrRecover) {
                // The read, increment and post share one lock so concurrent fallbacks each add
                // one. The count is kept in the field instead of being reread from the LiveData
                // because postValue applies later, so getValue could still return the previous
                // count.
                synchronized (this) {
                    if (audioOnlyCount == null) {
                        audioOnlyCount = audioOnlyCountLiveData.getValue();
                    }
                    if (audioOnlyCount != null) {
                        audioOnlyCount = audioOnlyCount + 1;
                    } else {
                        audioOnlyCount = 0;
                    }
                    audioOnlyCountLiveData.postValue(audioOnlyCount);
                }
                Analytics.logFlaggedEvent(params, "master_audio_only", true);
            } else {
                Analytics.logFlaggedEvent(params, "master_video_recovery", true);
            }
            LogUtils.writeLogLine("live call, local audio only " + isFallbackOrRecover);
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
            // The existing CallState is changed in place and posted again; posting the same
            // instance still notifies observers. Example: status 0, retryCount 2 and quality 3
            // give errorCode 3 and retryCount 3.
            CallState state = lastMileLiveData.getValue();
            if (state != null && state.status == 0) {
                state.errorCode = quality;
                state.retryCount += 1;
                lastMileLiveData.postValue(state);
            }
            LogHelper.logWithValue("live call network vm, quality = ", quality);
        }
    };

    /**
     * RemoteUserStatus
     */
    public final MutableLiveData<Boolean> remoteUserOnlineLiveData = new MutableLiveData<>();
    /**
     * VideoStateLiveData
     */
    public final MutableLiveData<RangeCounter> remoteVideoStateLiveData = new MutableLiveData<>();
}
