package app.detail.viewmodel;

import androidx.lifecycle.f1;
import androidx.lifecycle.m0;

import app.notice.ProfileList;

public final class DetailViewModel extends f1 {
    /**
     * Created with the model, so the field is not null until something reassigns it.
     */
    public m0<ProfileList> liveData = new m0<>();
}
