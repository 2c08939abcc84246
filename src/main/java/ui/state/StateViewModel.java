package ui.state;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.model2.ItemDataHolder;

public final class StateViewModel extends ViewModel {
    /**
     * Created eagerly, so the field is non-null as soon as the model exists.
     */
    public MutableLiveData<ItemDataHolder> state = new MutableLiveData<>();
    /** The phone login paths post into the same state as loginData / loginSource. */
    public MutableLiveData<ItemDataHolder> loginData = state;
    public MutableLiveData<ItemDataHolder> loginSource = state;
}
