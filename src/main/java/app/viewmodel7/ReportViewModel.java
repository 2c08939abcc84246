/*
 * Keeps a single LiveData of ChatListResult for as long as the ViewModel's owner scope lasts.
 */
package app.viewmodel7;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.model.ChatListResult;

public final class ReportViewModel extends ViewModel {
    public MutableLiveData<ChatListResult> result = new MutableLiveData<>();
}
