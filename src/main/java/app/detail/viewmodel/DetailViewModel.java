/*
 * Holds a ProfileList in observable LiveData, kept across configuration changes by the ViewModel.
 */
package app.detail.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.notice.ProfileList;

public final class DetailViewModel extends ViewModel {
    public MutableLiveData<ProfileList> liveData = new MutableLiveData<>();
}
