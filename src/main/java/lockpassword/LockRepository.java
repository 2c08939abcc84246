/*
 * Lazily creates one shared LockRepository holding two MutableLiveData<BaseDto> channels;
 * synchronized getInstance keeps concurrent first calls from creating two instances.
 */
package lockpassword;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

public final class LockRepository {

    public static LockRepository instance;

    public MutableLiveData<BaseDto> resultLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseDto> otherLiveData = new MutableLiveData<>();

    //region creator

    public static synchronized LockRepository getInstance() {
        if (instance == null) {
            instance = new LockRepository();
        }

        return instance;
    }

    //endregion
}
