package com.ev.live.real.call.visitor.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import live.calls.LiveCallListFragment;

/**
 * Hosts the call list fragment in the live_call_fragment container.
 */
public class LiveCallListActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_call_list_activity);
        LiveCallListFragment fragment = new LiveCallListFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.live_call_fragment, fragment, "live_call_fragment");
        // Because the transaction is on the back stack, the first Back press pops the fragment and
        // leaves the container empty. Only a second Back closes the activity.
        transaction.addToBackStack("live_call");
        transaction.commit();
    }

}
