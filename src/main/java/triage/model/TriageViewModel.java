/*
 * A ViewModel holding two LiveData streams for the triage screen, which survive configuration
 * changes: items carries BaseDto values and status carries ItemList values, and both start empty.
 */
package triage.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.model.BaseDto;
import api.model.ItemList;

public final class TriageViewModel extends ViewModel {

    public MutableLiveData<BaseDto> items = new MutableLiveData<>();

    public MutableLiveData<ItemList> status = new MutableLiveData<>();
}
