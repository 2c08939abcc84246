package app.viewmodel3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Activity-scoped flag of the message tab: raised when a chat message arrives. */
public class BooleanViewModel extends ViewModel {

  public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
}
