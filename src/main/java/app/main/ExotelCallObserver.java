/*
 * When the observed value is true, resets the stored call time to 0 and posts false to the shared
 * call LiveData; false is ignored.
 */
package app.main;

import androidx.lifecycle.Observer;

import app.util2.PrefsHelper;

import appcontext.AppContextHolder;
public final class ExotelCallObserver implements Observer {

    public ExotelCallObserver() {
    }

    @Override
    public final void onChanged(Object obj) {
        if ((Boolean) obj) {
            PrefsHelper.putLong("exotel_call_time", 0L);
            AppContextHolder.liveHolder.callLiveData.postValue(Boolean.FALSE);
        }
    }
}
