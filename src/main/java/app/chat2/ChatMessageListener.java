/*
 * Handles each incoming Tencent IM message, dropping it when it arrives too soon after the
 * MessageSender's recorded time. Custom messages that carry a chat invite go to InviteNotifier in
 * master mode or to ChatInviteManager otherwise, and are then deleted from local storage. Text,
 * image and sound messages set MessageSender.count to their kind. They are stored through
 * BackgroundExecutor, sound only after its URL is fetched, and are passed to every registered
 * MessageSender listener.
 */
package app.chat2;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import components.AnalyticsTracker;

import app.live.util.LogUtils;

import app.task.ChatInviteManager;

import app.chat.ChatInviteDto;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import app.chat.push.InviteNotifier;

import app.util2.BackgroundExecutor;

public final class ChatMessageListener extends V2TIMAdvancedMsgListener {

    /**
     * Shared state: lastSendTime gates processing, count holds the last message kind and is read
     * later by background tasks, and listeners receive each processed non-custom message.
     */
    public final MessageSender manager;

    public ChatMessageListener(MessageSender manager) {
        this.manager = manager;
    }

    @Override
    public final void onRecvNewMessage(V2TIMMessage message) {
        super.onRecvNewMessage(message);
        long now = app.live.rtc.FeeUtils.currentServerTime();
        long loginTime = manager.lastSendTime;
        // A recorded time of zero or less, or a server clock behind it, lets the message through.
        // Example: recorded time 1000 and now 5000 give 4000 ms, so the message is dropped.
        long elapsed = now - loginTime;
        // Messages arriving within 10 seconds after login are ignored.
        if (loginTime <= 0 || elapsed <= 0 || elapsed >= 10000) {
            String millisec = "";
            int elemType = message.getElemType();
            // Type 2 is the SDK's custom element; its bytes are decoded with the platform default
            // charset.
            if (elemType == 2) {
                V2TIMCustomElem customElem = message.getCustomElem();
                String data = new String(customElem.getData());
                String inviteData = null;
                // Only a JSON body whose business_key is chat_tim yields invite data; any parse
                // error leaves it null.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("body")) {
                        JSONObject body = jsonObject.optJSONObject("body");
                        if (body.has("business_key") && "chat_tim".equals(body.optString("business_key"))) {
                            inviteData = body.optString("chat_tim_data");
                        }
                    }
                } catch (Exception unused) {
                }
                // Custom messages return in every branch, so they never reach the kind handling or
                // the listeners below.
                if (!TextUtils.isEmpty(inviteData)) {
                    ChatInviteDto invite;
                    // Invite data that fails to parse still produces an empty ChatInviteDto, so
                    // the handler is always called.
                    parse: {
                        if (!TextUtils.isEmpty(inviteData)) {
                            try {
                                invite = ChatInviteDto.fromJson(new JSONObject(inviteData));
                                break parse;
                            } catch (Exception unused2) {
                            }
                        }
                        invite = new ChatInviteDto();
                    }
                    invite.communicateWay = 1;
                    // Each singleton is created lazily under its class lock, so concurrent
                    // messages share one instance.
                    if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                        InviteNotifier notifier;
                        synchronized (InviteNotifier.class) {
                            if (InviteNotifier.instance == null) {
                                InviteNotifier.instance = new InviteNotifier();
                            }
                            notifier = InviteNotifier.instance;
                        }
                        notifier.handleInvite(manager.context, invite);
                    } else {
                        ChatInviteManager inviteManager;
                        synchronized (ChatInviteManager.class) {
                            if (ChatInviteManager.instance == null) {
                                ChatInviteManager.instance = new ChatInviteManager();
                            }
                            inviteManager = ChatInviteManager.instance;
                        }
                        inviteManager.onChatInvite(manager.context, invite);
                    }
                    // Once handled, the invite message is removed from local storage.
                    ArrayList<V2TIMMessage> list = new ArrayList<V2TIMMessage>();
                    list.add(message);
                    if (list.size() > 0) {
                        LogUtils.writeLogLine("live tim, delete msg start ---");
                        V2TIMManager.getMessageManager().deleteMessages(list, new AnalyticsTracker());
                        return;
                    }
                    return;
                }
                return;
            }
            if (elemType == 1) {
                // count carries the message kind: 0 text, 5 e_commerce text, 1 image, 2
                // sound. Other element types keep the previous value and leave the text empty.
                manager.count = 0;
                if ("e_commerce".equals(message.getCloudCustomData())) {
                    manager.count = 5;
                }
                millisec = message.getTextElem().getText();
            } else if (elemType == 3) {
                manager.count = 1;
                // Assumes the image element holds at least one image; the first one's URL becomes
                // the content.
                millisec = message.getImageElem().getImageList().get(0).getUrl();
            } else if (elemType == 4) {
                manager.count = 2;
            }
            String msgID = message.getMsgID();
            String sender = message.getSender();
            // count can still be 2 from an earlier sound message while this one has another type,
            // so the element type is checked again before a sound URL is fetched.
            if (millisec.contains("##system##") || manager.count == 2) {
                MessageSender owner = manager;
                if (owner.count == 2 && message.getElemType() == 4) {
                    message.getSoundElem().getUrl(new SoundUrlCallback(owner, message));
                }
            } else {
                // Plain text and images are stored off this SDK callback thread.
                BackgroundExecutor.get().execute(new MessageNotifyTask(this, sender, message, millisec, msgID));
            }
            // Listeners run synchronously on the callback thread while the store task has only
            // been scheduled, so a listener may run before the message is stored.
            if (manager.listeners.size() > 0) {
                Iterator<MessageSender.MessageListener> it = manager.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(message);
                }
            }
        }
    }
}
