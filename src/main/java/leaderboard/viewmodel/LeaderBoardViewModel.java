/*
 * Holds three LiveData holders, one carrying a PhonePeOrder and two carrying ItemList values. The
 * class posts nothing itself; it only keeps them alive for the ViewModel's lifetime.
 */
package leaderboard.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.model.ItemList;

import live.recharge.PhonePeOrder;

public final class LeaderBoardViewModel extends ViewModel {
    public MutableLiveData<PhonePeOrder> firstLiveData = new MutableLiveData<>();

    public MutableLiveData<ItemList> secondLiveData = new MutableLiveData<>();

    public MutableLiveData<ItemList> thirdLiveData = new MutableLiveData<>();

}
