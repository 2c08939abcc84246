/*
 * Routes each new chat message from LiveData into the message panel's tabs, using master widgets
 * or user widgets as msgView.isMasterMode selects. A message equal to msgView.latestMsg is
 * skipped, so a repeated delivery of the same value is not shown twice. Type 1 gets the
 * joined-room text and goes to the all tab. Type 8 goes to every vip widget present. Types 3, 5,
 * 9, 10, 11 and 12 go to the all tab and, while linked, also to the vip tab. In master mode the
 * sender's score is first copied from the shared member list into msg.extra.
 */
package app.live.msg;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.ev.live.R;
import com.ev.live.real.community.msg.widget.LiveMsgView;

import app.live.rtc.NativeLibrarySplits;
import app.model3.ChatMessage;
import app.model.MemberInfo;
import app.viewmodel2.LiveViewModel;

import live.sytato.SytaToMasterManager;

import java.util.List;

public final class LiveMsgUpdateObserver implements Observer<ChatMessage> {

    public final LiveMsgView msgView;
    public final LiveViewModel roomInfo;

    public LiveMsgUpdateObserver(LiveMsgView msgView, LiveViewModel roomInfo) {
        this.msgView = msgView;
        this.roomInfo = roomInfo;
    }

    @Override
    public final void onChanged(ChatMessage msg) {
        LiveMsgView msgView = this.msgView;
        LiveViewModel roomInfo = this.roomInfo;
        if (msg != null) {
            // latestMsg is stored before dispatch, and each later message is compared against it
            // by equals.
            if (!msg.equals(msgView.latestMsg)) {
                msgView.latestMsg = msg;
                if (msg.messageType == 1) {
                    // 普通进房消息
                    msg.text = msgView.context.getString(R.string.live_joined_tips);
                    if (msgView.isMasterMode && msgView.masterAll != null) {
                        msgView.masterAll.showMsg(msg, true, false);
                    } else if (!msgView.isMasterMode && msgView.userAll != null) {
                        msgView.userAll.refreshMessage(msg, true, false);
                    }
                }

                // Type 8 skips the mode check and goes to both vip widgets that exist, with false
                // for both flags.
                if (msg.messageType == 8) {
                    if (msgView.masterVip != null) {
                        msgView.masterVip.showMsg(msg, false, false);
                    }
                    if (msgView.userVip != null) {
                        msgView.userVip.refreshMessage(msg, false, false);
                    }
                }
                if (msg.messageType == 3
                        || msg.messageType == 5
                        || msg.messageType == 9
                        || msg.messageType == 10
                        || msg.messageType == 12
                        || msg.messageType == 11
                ) {
                    // Master mode needs both master widgets, and user mode needs both user
                    // widgets. If either one is null, messages of these types are not shown at
                    // all.
                    if (msgView.isMasterMode && msgView.masterVip != null && msgView.masterAll != null) {
                        // 从共享列表中取匹配用户的数值写入消息
                        NativeLibrarySplits splits = NativeLibrarySplits.getInstance();
                        String userId = msg.userId;
                        if (userId != null) {
                            List<MemberInfo> members = splits.members;
                            if (members != null && members.size() > 0) {
                                int size = splits.members.size();
                                // The linear search stops at the first member whose userId
                                // matches. If none matches, msg.extra keeps its previous value.
                                for (int i = 0; i < size; i++) {
                                    MemberInfo member = splits.members.get(i);
                                    if (userId.equals(member.userId)) {
                                        msg.extra = member.score;
                                        break;
                                    }
                                }
                            }
                        }
                        // 普通tab都显示
                        msgView.masterAll.showMsg(msg, true, false);
                        // Inside the brackets, && binds tighter than ||, so a read message alone
                        // is enough. Otherwise the sender must be the master user, and in every
                        // case isLinkMe must be true.
                        if (msgView.isLinkMe && (!TextUtils.isEmpty(msg.userId) && msg.userId.equals(SytaToMasterManager.getInstance().masterUserId) || msg.isRead)) {
                            // The red dot appears only for the master user's messages while the
                            // pager shows page 0. A read message alone never sets it.
                            if (msgView.viewPager != null && msgView.tabRedDot != null
                                    && !TextUtils.isEmpty(msg.userId) && msg.userId.equals(SytaToMasterManager.getInstance().masterUserId)
                                    && msgView.viewPager.getCurrentItem() == 0) {
                                msgView.tabRedDot.setVisibility(View.VISIBLE);
                            }
                            msgView.masterVip.showMsg(msg, msgView.isCurrentTab(msg.userId, msg.isRead), true);
                        }
                    } else if (!msgView.isMasterMode && msgView.userVip != null && msgView.userAll != null) {
                        // 普通tab都显示
                        msgView.userAll.refreshMessage(msg, true, false);
                        // User mode checks the message against the room view model with
                        // matchesLiveSession instead of comparing the master user id.
                        if (msgView.isLinkMe && (msg.matchesLiveSession(roomInfo) || msg.isRead)) {
                            msgView.userVip.refreshMessage(msg, msgView.isCurrentTab(msg.userId, msg.isRead), true);
                        }
                    }
                }
            }
        } else {
            int defHeight = 0;
        }
    }

}
