package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.model.ConsultDetail;
import api.model.OrderPage;
import api.model.TitledDto;

/**
 * Three independent LiveData values for observers. Each holds no value until one is set.
 */
public final class PagedStateViewModel extends ViewModel {
    public MutableLiveData<OrderPage> primaryState = new MutableLiveData<>();
    public MutableLiveData<ConsultDetail> secondaryState = new MutableLiveData<>();
    public MutableLiveData<TitledDto> tertiaryState = new MutableLiveData<>();
}
