/*
 * Passes each non-null encoded wait-list string to WaitListManager.updateWaitList and ignores
 * nulls.
 */
package live.sytato;

import androidx.lifecycle.Observer;

public final class WaitListObserver implements Observer {
    @Override
    public final void onChanged(Object obj) {
        String encodedList = (String) obj;
        if (encodedList != null) {
            WaitListManager.getInstance().updateWaitList(encodedList);
        }
    }
}
