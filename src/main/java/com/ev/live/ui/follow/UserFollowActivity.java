/*
 * Shows a single FollowUserFragment in the follow_fragment_container of its layout. replace drops
 * anything already in that container, and the transaction is committed without a back stack entry.
 */
package com.ev.live.ui.follow;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.follow.FollowUserFragment;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

public class UserFollowActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.follow_user_activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.follow_fragment_container, new FollowUserFragment(), null);
        ft.commit();
    }
}
