/*
 * Holds one observable Integer counter, which has no value until first set.
 */
package ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class CounterViewModel extends ViewModel {

    public MutableLiveData<Integer> counter = new MutableLiveData<>();
}
