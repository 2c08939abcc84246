/*
 * Implements three callback interfaces in one object and casts the stored target to the type each
 * callback expects. A login success starts the chat on a MessageActivity target and asks the IM
 * friendship manager whether the peer is a friend. An unlock hides the lock view on a
 * SettingActivity target. A phone verification logs an event with a Bundle target and pushes the
 * invite info into the active home fragment's view helper. A target of the wrong type fails with
 * ClassCastException when that callback runs.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import analytics.Analytics;

import api.model.HomePageData;
import api.model.InviteInfo;

import app.chat2.FriendAddCallback;
import app.live.observer.ImLoginManager;
import app.user.events.UserCenterFragment;
import app.util5.InviteHelper;

import com.ev.live.rtm.MessageActivity;
import com.ev.live.ui.SettingActivity;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.user.helper.UserViewHelper;
import com.ev.live.widget.PhoneVerifyDialog;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;

/**
 * 监听器转发
 */
public final class ForwardingListener implements
        ImLoginManager.LoginCallback,// IM登录-聊天界面
        LockPasswordManager.UnlockCallback,// 密码解锁-设置
        PhoneVerifyDialog.InviteVerifyListener// 手机验证-验证码
{

    public final int kind;
    public final Object target;

    /**
     * kind names the caller (1 chat login, 2 settings unlock, 3 phone verify); the callbacks do
     * not read it.
     */
    public ForwardingListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public void onLoginSuccess() {
        MessageActivity activity = (MessageActivity) target;
        activity.tryStartChat();

        // 判断对方是否是好友
        String userID = activity.peerUserId;
        // checkFriend takes a list, so the single peer ID goes into a one-element list, and the
        // result is handled by a FriendAddCallback built with the same ID.
        ArrayList<String> users = new ArrayList<>();
        users.add(userID);
        V2TIMManager.getFriendshipManager().checkFriend(users, 2, new FriendAddCallback(userID));
        Analytics.logEvent("chat_start_login_success", com.bumptech.glide.manager.SessionHelper.getUserId());
    }

    @Override// 要解锁
    public void onUnlocked() {
        SettingActivity activity = (SettingActivity) target;
        View view = activity.lockView;
        if (view != null) {
            // The lock view is hidden and takes no layout space.
            view.setVisibility(View.GONE);
        }
    }

    @Override// 手机验证-验证码
    public void onPhoneVerified(InviteInfo info) {
        Bundle data = (Bundle) target;
        Analytics.logEventParams(data, "phone_verfication_success");
        UserCenterFragment userCenterFragment = InviteHelper.getActiveHomeFragment();
        // Any null link in this chain skips the remaining updates.
        if (userCenterFragment != null) {
            UserViewHelper viewHelper = userCenterFragment.viewHelper;
            if (viewHelper != null) {
                HomePageData homePageData = viewHelper.centerInfo;
                if (homePageData != null) {
                    // The info is stored even when it is null, replacing any earlier value, but
                    // the invite view is rebound only for non-null info.
                    homePageData.recommendInfo = info;
                }

                if (info != null) {
                    viewHelper.inviteEnterView.bindInviteInfo(info);
                }
            }
        }
    }
}
