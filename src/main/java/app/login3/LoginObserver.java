/*
 * Holds two LiveData result slots for a login screen. The constructor attaches an observer to each
 * slot, scoped to the given activity's lifecycle, so values posted to either slot are delivered
 * only while that activity is active.
 */
package app.login3;

import androidx.lifecycle.MutableLiveData;

import com.ev.live.ui.login.LoginBaseActivity;

import api.model.BaseDto;

import live.observer.ResultObserver;

import app.live.fragments.ObserverDispatcher;

public final class LoginObserver {
    public LoginBaseActivity activity;
    public MutableLiveData<BaseDto> firstResult = new MutableLiveData<>();
    public MutableLiveData<BaseDto> secondResult = new MutableLiveData<>();

    public LoginObserver(LoginBaseActivity activity) {
        this.activity = activity;
        firstResult.observe(activity, new ResultObserver(this, 16));
        secondResult.observe(this.activity, new ObserverDispatcher(this, 13));
    }
}
