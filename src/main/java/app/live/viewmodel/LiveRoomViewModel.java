/*
 * Holds the LiveData fields of a live room screen: call state, refuse and exit results, and room,
 * master and token info.
 */
package app.live.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.model.BaseDto;

import app.model3.LiveRoom;

import app.rtc.RtcTokenInfo;
import app.rtc.RtmTokenInfo;

public final class LiveRoomViewModel extends ViewModel {

    public final MutableLiveData<RtcTokenInfo> liveRoomInfo = new MutableLiveData<>();
    public final MutableLiveData<LiveRoom> liveMasterInfo = new MutableLiveData<>();
    public final MutableLiveData<BaseDto> callState = new MutableLiveData<>();
    public final MutableLiveData<RtmTokenInfo> rtmTokenInfo = new MutableLiveData<>();
    /**
     * rtcTokenInfo is declared with RtmTokenInfo, the same value type as rtmTokenInfo.
     */
    public final MutableLiveData<RtmTokenInfo> rtcTokenInfo = new MutableLiveData<>();
    public final MutableLiveData<BaseDto> refuseResult = new MutableLiveData<>();
    public final MutableLiveData<BaseDto> exitResult = new MutableLiveData<>();
}
