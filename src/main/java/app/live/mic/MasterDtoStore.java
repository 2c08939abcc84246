/*
 * Caches the current master's mic state as a MicUser and publishes it on masterLiveData.
 * updateMasterDto publishes when it sees a change, or on a repeat when FeeUtils.featureEnabled is
 * set.
 */
package app.live.mic;

import app.util2.AppUtils;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.live.rtc.FeeUtils;

import app.model3.MicUser;

import app.live.util.LogUtils;

/**
 * 缓存当前主播的麦位状态，变化时通知观察者
 */
public final class MasterDtoStore {

    public MicUser masterDto;

    public String masterUid;

    public MutableLiveData<MicUser> masterLiveData = new MutableLiveData<>();


    /**
     * setValue delivers at once on the main thread; postValue from other threads is delivered
     * later and keeps only the latest value.
     */
    public final void notifyMasterChanged() {
        if (AppUtils.isMainThread()) {
            this.masterLiveData.setValue(this.masterDto);

        } else {
            this.masterLiveData.postValue(this.masterDto);
        }
    }

    public final MicUser getMasterDto() {
        if (this.masterDto == null) {
            this.masterDto = new MicUser();
        }

        // Callers get what copy() returns, not the field itself, and a null field is first
        // replaced by a fresh MicUser.
        return this.masterDto.copy();
    }

    public final boolean isMasterOnline() {
        return this.getMasterDto().isCurrentUser() && this.getMasterDto().isFinalState();
    }


    public MasterDtoStore() {
        this.masterDto = new MicUser();
    }

    public final void updateMasterDto(final MicUser master) {

        LogUtils.writeLogLine("live timer1 mic, updateMasterDto 111");

        if (master != null) {
            if (!TextUtils.isEmpty(master.userId)) {

                boolean isHasLeft = Boolean.FALSE;

                // A different master replaces the field with the passed object itself and
                // notifies; an equal one notifies only when FeeUtils.featureEnabled is true.
                if (!master.equals(this.masterDto)) {
                    this.masterDto = master;
                    notifyMasterChanged();
                } else {
                    isHasLeft = Boolean.TRUE;
                }

                if (isHasLeft && FeeUtils.featureEnabled) {
                    notifyMasterChanged();
                }
            } else {
                // An empty userId keeps the current master and copies only masterState, without
                // notifying.
                this.masterDto.masterState = master.masterState;
            }
        }
    }
}
