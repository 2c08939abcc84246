/*
 * Holds three LiveData slots, a ConsultDetail, a TitledDto and an OrderPage, that observers share
 * through one ViewModel instance.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.model.ConsultDetail;
import api.model.OrderPage;
import api.model.TitledDto;

public final class PagedStateViewModel extends ViewModel {
    public MutableLiveData<ConsultDetail> primaryState = new MutableLiveData<>();
    public MutableLiveData<TitledDto> secondaryState = new MutableLiveData<>();
    public MutableLiveData<OrderPage> tertiaryState = new MutableLiveData<>();
}
