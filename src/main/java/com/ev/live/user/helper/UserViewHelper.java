/*
 * Binds the user-center invite and solra-ria widgets to home-page data once the host's lifecycle
 * reaches create. The constructor only stores the root view. onCreate casts the owner to
 * UserCenterFragment, finds both child widgets and passes the fragment to the invite widget. It
 * binds data only if centerInfo was assigned before that callback. The other lifecycle callbacks
 * do nothing.
 */
package com.ev.live.user.helper;

import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import api.model.HomePageData;

import app.user.events.UserCenterFragment;

import com.ev.live.R;
import com.ev.live.user.widget.UserSolraRiaView;
import com.ev.live.user.widget.UserInviteEnterView;

public class UserViewHelper implements DefaultLifecycleObserver {
    public UserCenterFragment hostFragment;
    public HomePageData centerInfo;
    public UserInviteEnterView inviteEnterView;
    public UserSolraRiaView solraRiaView;
    public View rootView;
    public UserViewHelper(View viewRoot) {
        rootView = viewRoot;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // The cast means this observer may only be registered on a UserCenterFragment's lifecycle;
        // any other owner throws ClassCastException here.
        hostFragment = (UserCenterFragment) owner;
        inviteEnterView = rootView.findViewById(R.id.user_invite_view);
        solraRiaView = rootView.findViewById(R.id.user_solraria);

        inviteEnterView.setmFragment(hostFragment);
        // centerInfo must be set before onCreate runs; nothing in this class rebinds the widgets
        // if it is assigned later.
        if (centerInfo != null) {
            inviteEnterView.bindInviteInfo(centerInfo.recommendInfo);
            solraRiaView.bindBirthData(centerInfo.consultInfo);
        }
    }

    @Override
    public final void onStart(LifecycleOwner owner) {

    }

    @Override
    public final void onResume(LifecycleOwner owner) {

    }

    @Override
    public final void onPause(LifecycleOwner owner) {

    }

    @Override
    public final void onStop(LifecycleOwner owner) {

    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {

    }
}
