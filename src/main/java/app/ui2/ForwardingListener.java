package app.ui2;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import accessibility.ViewCommand;

import analytics.Analytics;
import kotlin.jvm.internal.Intrinsics;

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
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.stripe.android.financialconnections.FinancialConnectionsSheetResult;
import com.stripe.android.financialconnections.FinancialConnectionsSheetResultCallback;
import com.stripe.android.financialconnections.launcher.FinancialConnectionsSheetForDataLauncher;
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResult;
import com.stripe.android.paymentsheet.CollectBankAccountForPaymentSheetLauncher;
import com.stripe.android.stripe3ds2.views.ChallengeZoneWebView;
import com.stripe.android.stripe3ds2.views.ThreeDS2WebViewClient;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import runtime.ValueState;

import storage.ConfigData;

import sync.SectionGuard;

import uploads.UploadWorker;

/**
 * 监听器转发
 */
public final class ForwardingListener implements
        ActivityResultCallback,
        ImLoginManager.LoginCallback,// IM登录-聊天界面
        LockPasswordManager.UnlockCallback,// 密码解锁-设置
        PhoneVerifyDialog.InviteVerifyListener,// 手机验证-验证码
        SectionGuard.Section,
        ConfigData.ResultFunction,
        ViewCommand,// 处理底部拖动手柄
        ThreeDS2WebViewClient.OnHtmlSubmitListener// 3DS2
{

    // 决定 onActivityResult 走哪个分支
    public final int kind;
    /**
     * Object each callback casts and acts on; its type must match the callback being invoked, or a
     * ClassCastException follows.
     */
    public final Object target;

    /**
     * kind is read only by onActivityResult; the other callbacks ignore it.
     */
    public ForwardingListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object execute() {
        // As a SectionGuard.Section, this empties the worker's store and returns null.
        UploadWorker presenter = (UploadWorker) target;
        presenter.store.clear();
        return null;
    }

    public void onLoginSuccess() {
        MessageActivity activity = (MessageActivity) target;
        activity.tryStartChat();

        // 判断对方是否是好友
        String userID = activity.peerUserId;
        // checkFriend takes a list, so the single peer ID is wrapped in one.
        ArrayList<String> users = new ArrayList<>();
        users.add(userID);
        V2TIMManager.getFriendshipManager().checkFriend(users, 2, new FriendAddCallback(userID));
        Analytics.logEvent("chat_start_login_success", com.bumptech.glide.manager.i_2.U());
    }

    @Override
    public Object apply(Object value) {
        // target maps user ID to a set of KeyValue pairs; cursor columns are user ID, key, value.
        Map map = (Map) target;
        Cursor cursor = (Cursor) value;
        // Reads from the cursor's current position to the end; the cursor is not closed here.
        while (cursor.moveToNext()) {
            // get and put box user_id to Long, so existing keys must be Long for rows to merge.
            long user_id = cursor.getLong(0);
            Set result = (Set) map.get(user_id);
            if (result == null) {
                result = new HashSet<>();
                map.put(user_id, result);
            }

            result.add(new ConfigData.KeyValue(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override// 要解锁
    public void onUnlocked() {
        SettingActivity activity = (SettingActivity) target;
        View view = activity.lockView;
        if (view != null) {
            // 8 is View.GONE: the lock view is hidden and takes no layout space.
            view.setVisibility(8);
        }
    }

    @Override// 手机验证-验证码
    public void onPhoneVerified(InviteInfo info) {
        // Here target is the Bundle passed to analytics.
        Bundle data = (Bundle) target;
        Analytics.logEventParams(data, "phone_verfication_success");
        UserCenterFragment userCenterFragment = InviteHelper.getUserCenterFragment();
        if (userCenterFragment != null) {
            UserViewHelper viewHelper = userCenterFragment.userViewHelper;
            if (viewHelper != null) {
                HomePageData homePageData = viewHelper.homePageData;
                // The invite info is stored even when null, but the view is rebound only for
                // non-null info.
                if (homePageData != null) {
                    homePageData.inviteInfo = info;
                }

                if (info != null) {
                    viewHelper.inviteView.bind(info);
                }
            }
        }
    }

    @Override
    public void onHtmlSubmit(String html) {
        ChallengeZoneWebView.a((ChallengeZoneWebView) target, html);
    }


    @Override
    public void onActivityResult(Object value) {
        // Only 0 and 7 have their own branch; every other kind falls to default.
        switch (kind) {
            case 0: {
                ValueState currentOnResult = (ValueState) target;
                Intrinsics.checkNotNull(currentOnResult, "$currentOnResult");
                ((functions.BackPressedAction) currentOnResult.getValue()).invoke(value);
                break;
            }
            case 7: {
                FinancialConnectionsSheetForDataLauncher.b((FinancialConnectionsSheetResultCallback) target,
                        (FinancialConnectionsSheetResult) value);
                break;
            }
            default:
                ((CollectBankAccountForPaymentSheetLauncher.Companion) null).b((functions.BackPressedAction) target, (CollectBankAccountResult) value);
                break;
        }
    }

    @Override
    public boolean perform(View view, ViewCommand.Arguments context) {
        BottomSheetDragHandleView handleView = (BottomSheetDragHandleView) target;
        return handleView.c();
    }
}
