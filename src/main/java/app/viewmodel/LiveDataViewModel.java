/*
 * Keeps eight MutableLiveData holders, one per kind of data (profile, mic status, master status,
 * count, flag, evaluations, time ranges and item list), inside a ViewModel so they outlive
 * configuration changes; the class only holds them, and callers post and observe the values.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import api.model.ItemList;
import api.model.MasterProfile;
import api.model.MasterStatus;
import api.model.TimeRange;

import java.util.List;

import app.model3.MicStatus;

import evaluation2.EvaluationList;

public final class LiveDataViewModel extends ViewModel {
    public final MutableLiveData<MasterProfile> userLive = new MutableLiveData();
    public final MutableLiveData<MicStatus> profileLive = new MutableLiveData();
    public final MutableLiveData<MasterStatus> balanceLive = new MutableLiveData();
    public final MutableLiveData<Integer> countLive = new MutableLiveData();
    public final MutableLiveData<Boolean> flagLive = new MutableLiveData();
    public final MutableLiveData<EvaluationList> extraLive = new MutableLiveData();
    public final MutableLiveData<List<TimeRange>> listLive = new MutableLiveData();
    public final MutableLiveData<ItemList> configLive = new MutableLiveData();
}
