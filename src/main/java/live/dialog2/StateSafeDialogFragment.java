/*
 * A DialogFragment whose show and dismiss both allow state loss, so either can run after the host
 * has saved its state without the usual commit exception.
 */
package live.dialog2;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

public class StateSafeDialogFragment extends DialogFragment {
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, str);
        transaction.commitAllowingStateLoss();
    }
}
