package live.sytato;

import androidx.lifecycle.Observer;

/**
 * Passes each non-null wait-list string to the shared WaitListManager.
 */
public final class WaitListObserver implements Observer {
    @Override
    public final void onChanged(Object obj) {
        String str = (String) obj;
        if (str != null) {
            WaitListManager.getInstance().updateWaitList(str);
        }
    }
}
