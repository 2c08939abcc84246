/*
 * Holds one observable ChatTimeDto value that survives configuration changes through ViewModel.
 */
package app.viewmodel6;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.chat.ChatTimeDto;

public final class PaymentViewModel extends ViewModel {
    public MutableLiveData<ChatTimeDto> liveState = new MutableLiveData<>();
}
