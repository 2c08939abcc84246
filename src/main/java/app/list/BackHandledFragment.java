package app.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * This class will automatically casting the hosting activity to a {FragmentHost}
 *
 */

public abstract class BackHandledFragment extends Fragment {

    /**
     * Set in onCreate from the hosting activity, so it is null before that.
     */
    public FragmentHost backHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails as soon as the fragment is created if its activity cannot take back-handler
        // registration.
        if(!(getActivity() instanceof FragmentHost)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.backHandler = (FragmentHost) getActivity();
        }
    }

    /**
     * Registers again on every start, so the host always knows the most recently started fragment.
     */
    @Override
    public final void onStart() {
        super.onStart();

        // When the fragment is ready and active, informs the hosting activity of the current fragment
        this.backHandler.registerBackHandler(this);
    }

    public abstract boolean handleBackPressed();
}
