/*
 * Holds a LiveRoomList result in a LiveData that survives configuration changes of the screen
 * using it.
 */
package app.viewmodel5;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model3.LiveRoomList;

public final class ResultViewModel extends ViewModel {
    public MutableLiveData<LiveRoomList> resultLiveData = new MutableLiveData<>();
}
