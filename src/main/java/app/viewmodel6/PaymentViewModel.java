package app.viewmodel6;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.m0_2;

import app.chat.ChatTimeDto;

public final class PaymentViewModel extends ViewModel {
    /**
     * Created at construction, so a new instance never holds a null liveState.
     */
    public m0_2<ChatTimeDto> liveState = new m0_2<>();
}
