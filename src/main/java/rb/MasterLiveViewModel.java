/*
 * Holds four independent MutableLiveData slots for a master's live session. Each reads null until
 * a producer posts to it: room info as ConsultNoteInfo, rank as JaltaVikOrderInfo, and wallet and
 * coin as BaseDto.
 */
package rb;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.model.BaseDto;

import app.consult.model.ConsultNoteInfo;
import app.consult.model.JaltaVikOrderInfo;

public final class MasterLiveViewModel extends ViewModel {
    public final MutableLiveData<ConsultNoteInfo> roomInfo = new MutableLiveData<>();
    public final MutableLiveData<BaseDto> walletInfo = new MutableLiveData<>();
    public final MutableLiveData<JaltaVikOrderInfo> rankInfo = new MutableLiveData<>();
    public final MutableLiveData<BaseDto> coinInfo = new MutableLiveData<>();
}
