/*
 * Holds the chat title and recharge icon views and builds the title text from the invite data or,
 * without it, from the peer's cached profile. The recharge icon is hidden in master mode and shown
 * otherwise. updateTitle is called again after the typing indicator to restore the name.
 */
package com.ev.live.chat.ui;

import app.model.MasterInfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import app.chat.ChatInviteDto;

import app.permission.SessionCache;

public class ChatUiHelper implements DefaultLifecycleObserver {
    public ChatInviteDto userInfo;
    public TextView titleView;
    public View rechargeIcon;
    public String userId;
    public View rootView;

    public ChatUiHelper(RelativeLayout rootView, ChatInviteDto chatInviteDto, String userId) {
        this.rootView = rootView;
        this.userInfo = chatInviteDto;
        this.userId = userId;
        // Both views are looked up once here, so the root layout must contain them.
        titleView = rootView.findViewById(R.id.message_title);
        rechargeIcon = this.rootView.findViewById(R.id.user_recharge_icon);

        if (SessionHelper.isMasterMode()) {
            rechargeIcon.setVisibility(View.GONE);
        } else {
            rechargeIcon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public final void onCreate(LifecycleOwner owner) {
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

    public final void updateTitle() {
        String userName;
        int ace;
        // Without invite data, the title comes from the SessionCache entry for userId. Country
        // code 2 drops the flag and any other code keeps it; an uncached user gets the flag and an
        // empty name.
        if (this.userInfo == null) {
            if (SessionCache.cache.containsKey(this.userId)) {
                userName = ((MasterInfo) SessionCache.cache.get(this.userId)).nickname;
                int countryCode = ((MasterInfo) SessionCache.cache.get(this.userId)).country;
                ace = (countryCode != 2) ? 1 : 0;
            } else {
                ace = 1;
                userName = "";
            }
        } else {
            String displayName;
            // A master sees the user's name and a user sees the master's name.
            if (SessionHelper.isMasterMode()) {
                displayName = this.userInfo.userName;
            } else {
                displayName = this.userInfo.masterName;
            }
            userName = displayName;
            ace = this.userInfo.isUserIndian ? 1 : 0;
        }

        // An empty or null name falls back to "Astro". An uncached user therefore shows the flag
        // prefix followed by "Astro".
        if (TextUtils.isEmpty(userName)) {
            userName = "Astro";
        }

        this.titleView.setText((ace != 0 ? "🇮🇳 " : "") + userName);
    }
}
