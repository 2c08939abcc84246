/*
 * Holds seven LiveData fields for a live call screen and nothing else: no methods and no starting
 * values. Other code posts values into these fields, and observers react to each new one.
 */
package live.call;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.model.BaseDto;

import app.consult.model.MasterConsultInfo;
import app.consult.model.JaltaVikOrderInfo;

import app.model3.JaltaVikInfo;

public final class LiveViewModel extends ViewModel {
    public final MutableLiveData<MasterConsultInfo> callStatus = new MutableLiveData<>();
    public final MutableLiveData<JaltaVikInfo> liveRoom = new MutableLiveData<>();
    public final MutableLiveData<BaseDto> queueState = new MutableLiveData<>();
    public final MutableLiveData<BaseDto> queueResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<BaseDto> statusUpdate = new MutableLiveData<>();
    public final MutableLiveData<JaltaVikOrderInfo> errorState = new MutableLiveData<>();
}
