/*
 * An androidx ViewModel subclass that declares no fields and no methods beyond its constructor.
 */
package app.master.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class MasterViewModel extends ViewModel {

    public MasterViewModel() {
        new MutableLiveData<>();
    }
}
