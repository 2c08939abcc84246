package live.dialog2;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import helper.FragmentTransactionHelper;

public class StateSafeDialogFragment extends DialogFragment {
    @Override
    public void dismiss() {
        // Dismissing after the host has saved its state would otherwise throw, so state loss is
        // accepted instead.
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        androidx.fragment.app.a_2 transaction = FragmentTransactionHelper.beginTransaction(fragmentManager, fragmentManager);
        transaction.d(0, this, str, 1);
        transaction.h();
    }
}
