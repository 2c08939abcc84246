/*
 * Holds screen state as LiveData for observers: loading and refresh flags, a result DTO, labeled
 * items and two week-hour schedules, plus two plain lists that start null. The constructor seeds
 * both flags with false so that observers see a value at once. Because it uses setValue, the model
 * must be created on the main thread.
 */
package live.call.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.model.BaseDto;

import app.schedule.LabeledItem;
import app.schedule.WeekHourList;

import java.util.ArrayList;

public final class CallViewModel extends ViewModel {
    public ArrayList dataList;
    public ArrayList selectedList;
    public final MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>();
    public final MutableLiveData<Boolean> refreshFlag = new MutableLiveData<>();
    public final MutableLiveData<BaseDto> resultDto = new MutableLiveData<>();
    public final MutableLiveData<LabeledItem> labelItems = new MutableLiveData<>();
    public final MutableLiveData<WeekHourList> weekHours = new MutableLiveData<>();
    public final MutableLiveData<WeekHourList> selectedWeekHours = new MutableLiveData<>();

    public CallViewModel() {
        Boolean bool = Boolean.FALSE;
        this.loadingFlag.setValue(bool);
        this.refreshFlag.setValue(bool);
    }
}
