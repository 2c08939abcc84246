/*
 * Process-wide holder of the current mic master record. updateMasterDto stores a new record only
 * when it differs from the current one. refreshMasterState copies the user id, name and
 * userHeadNum into plain fields and publishes the record through masterLiveData. parseMasterDto
 * reads the record from the first RTM channel attribute whose key starts with
 * "link_mic_json_master_".
 */
package live.sytato;

import androidx.lifecycle.MutableLiveData;

import app.util2.AppUtils;
import app.live.util.LogUtils;
import app.model3.MicUser;
import app.live.rtc.FeeUtils;

import io.agora.rtm.RtmChannelAttribute;

import java.util.List;

public final class SytaToMasterManager {
    public static SytaToMasterManager instance;
    public MicUser masterDto = new MicUser();
    public MutableLiveData<MicUser> masterLiveData = new MutableLiveData<>();
    public String masterUserId = "";
    public String masterUserName = "";
    public long masterTimestamp = 0;
    public String masterExtra;

    public static SytaToMasterManager getInstance() {
        if (instance == null) {
            instance = new SytaToMasterManager();
        }
        return instance;
    }

    public static MicUser parseMasterDto(List<RtmChannelAttribute> list) {
        // A null or empty list, or one with no matching key, yields null.
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                RtmChannelAttribute rtmChannelAttribute = list.get(i);
                if (rtmChannelAttribute.getKey() != null && rtmChannelAttribute.getKey().startsWith("link_mic_json_master_")) {
                    return MicUser.parse(rtmChannelAttribute.getValue());
                }
            }
        }
        return null;
    }

    public final void refreshMasterState() {
        long headNum;
        MicUser micUser = this.masterDto;
        String str = "";
        // A null record yields an empty id and name, and 0 for masterTimestamp.
        this.masterUserId = micUser == null ? str : micUser.userId;
        this.masterUserName = micUser == null ? str : micUser.userName;
        if (micUser == null) {
            headNum = 0;
        } else {
            headNum = micUser.userHeadNum;
        }
        this.masterTimestamp = headNum;
        // LiveData.setValue may only run on the main thread, so other threads use postValue, which
        // delivers later.
        if (AppUtils.isMainThread()) {
            this.masterLiveData.setValue(this.masterDto);
        } else {
            this.masterLiveData.postValue(this.masterDto);
        }
    }

    public final MicUser getMasterDto() {
        // A missing record is replaced by an empty MicUser first, so copy() is never called on
        // null.
        if (this.masterDto == null) {
            this.masterDto = new MicUser();
        }
        return this.masterDto.copy();
    }

    public final void updateMasterDto(MicUser micUser) {
        LogUtils.writeLogLine("live mic, updateMasterDto 111");
        boolean updated = true;
        // Only a non-null record that differs by MicUser.equals replaces the stored one and
        // triggers a refresh. Null or equal records leave the stored record unchanged.
        boolean equals = micUser != null && !micUser.equals(this.masterDto);
        if (equals) {
            this.masterDto = micUser;
            LogUtils.writeLogLine("live mic111, updateMasterDto not equals " + micUser);
            refreshMasterState();
        } else{
            LogUtils.writeLogLine("live mic111, updateMasterDto equals dto = " + micUser + "  that = " + this.masterDto);
            updated = false;
        }
        // When FeeUtils.featureEnabled is set, an unchanged or null update still republishes the
        // current record.
        if (!updated && FeeUtils.featureEnabled) {
            refreshMasterState();
        }
    }
}
