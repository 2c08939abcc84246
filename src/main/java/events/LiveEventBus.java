/*
 * Holds one app-wide LiveData of payment orders that observers watch and that postEvent updates
 * from any thread.
 */
package events;

import app.payment.PaymentOrder;
import app.util2.AppUtils;

import androidx.lifecycle.MutableLiveData;

public final class LiveEventBus {
    public static volatile LiveEventBus instance;
    public MutableLiveData<PaymentOrder> eventLiveData = new MutableLiveData<>();
    
    /**
     * Double-checked locking on the volatile field creates the instance only once, even with
     * concurrent first calls.
     */
    public static LiveEventBus getInstance() {
        if (instance == null) {
            synchronized (LiveEventBus.class) {
                if (instance == null) {
                    instance = new LiveEventBus();
                }
            }
        }
        return instance;
    }
    
    /**
     * setValue notifies observers at once on the main thread. postValue hands the value to the
     * main thread, and several posts made before dispatch deliver only the last.
     */
    public final void postEvent(PaymentOrder event) {
        if (AppUtils.isMainThread()) {
            eventLiveData.setValue(event);
        } else {
            eventLiveData.postValue(event);
        }
    }
}
