/*
 * Hosts the live call list by setting the activity layout and placing a new list fragment into the
 * live_call_fragment container.
 */
package com.ev.live.real.call.visitor.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import live.calls.LiveCallListFragment;

public class LiveCallListActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_call_list_activity);
        LiveCallListFragment fragment = new LiveCallListFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The tag lets the fragment be found again with findFragmentByTag, and replace removes any
        // fragment already in the container.
        transaction.replace(R.id.live_call_fragment, fragment, "live_call_fragment");
        // The initial fragment is kept off the back stack, so a single Back press closes the
        // activity.
        transaction.disallowAddToBackStack();
        transaction.commit();
    }

}
