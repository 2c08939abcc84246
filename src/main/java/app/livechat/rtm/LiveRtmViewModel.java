/*
 * Turns RTM channel and peer events into LiveData values that the live-room screens observe. The
 * constructor builds one channel listener, one client listener and the result callbacks, and keeps
 * them in public fields so they can be registered with the RTM client and channel. After
 * registration, each event posts to one of the public LiveData fields. Raw messages are sorted by
 * comparing their raw bytes with marker arrays in AppHelpers, and the marker found decides what is
 * published: a chat line, a mic-user update, a count, a wait text or an invite. Both listeners
 * share lastMessage and lastTextMessage, so a repeated update is not posted twice.
 * AttrFetchCallback turns one member's fetched attributes into a RealUser and passes it to
 * NativeLibrarySplits.
 */
package app.livechat.rtm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import text.StringUtils;

import app.live.rtc.FeeUtils;
import app.live.rtc.NativeLibrarySplits;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmAttribute;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.util.List;
import java.util.Map;

import app.model3.ChatMessage;
import app.model3.InviteInfo;
import app.model3.MicUser;
import app.model3.RealUser;
import app.model3.UserPair;

import app.live.util.LogUtils;

import audio.LogHelper;

import app.util2.AppUtils;
import app.util2.BackgroundExecutor;

import app.util3.AppHelpers;

import app.viewmodel2.LiveViewModel;

import app.sensitive.SensitiveWordFilter;

import org.json.JSONObject;

public final class LiveRtmViewModel extends ViewModel {
    /**
     * Receives a RealUser built from the leaving member's id alone, so only tokenId and id are set
     * on it.
     */
    public final MutableLiveData<RealUser> memberLeft;
    public final MutableLiveData<String> joinedUserId;
    /**
     * Starts at 1 from resetDefaults. loginCallback sets it to 3 on success, and to 4, 6 or 5 on
     * failure depending on the error code.
     */
    public final MutableLiveData<Integer> loginState;
    public final MutableLiveData<Boolean> joinSuccess;
    /**
     * Holds one chat line at a time, and each new line replaces the last. An observer that wants a
     * list must add every change it sees.
     */
    public final MutableLiveData<ChatMessage> messageList;
    public final MutableLiveData<List<RtmChannelAttribute>> channelAttributes;
    /**
     * Gets only type 5 lines whose target id equals LiveViewModel.sharedTimer.id.
     */
    public final MutableLiveData<ChatMessage> selfMessage;
    public final MutableLiveData<Boolean> hostFlag;
    /**
     * Starts at 0. It is raised by one on each member join and on each channel message matching
     * bits111, not by onMemberCountUpdated.
     */
    public final MutableLiveData<Integer> memberCount;
    /**
     * Counts joins only. Unlike memberCount, resetDefaults leaves it as it is.
     */
    public final MutableLiveData<Integer> joinCount;
    public final MutableLiveData<String> broadcastText;
    public final MutableLiveData<Boolean> tokenExpired;
    /**
     * Receives only positive integers parsed from a bitsCountValue message.
     */
    public final MutableLiveData<Integer> countValue;
    /**
     * Mic updates go to one of three fields. Selected users go here, and only when
     * FeeUtils.featureEnabled is set. Unselected users go to selfUpdate if they are the local
     * user, or to otherUserUpdate if not.
     */
    public final MutableLiveData<MicUser> masterUpdate;
    public final MutableLiveData<MicUser> otherUserUpdate;
    public final MutableLiveData<MicUser> selfUpdate;
    public final MutableLiveData<String> textUpdate;
    /**
     * Only invites with a non-empty inviteUserId reach this field.
     */
    public final MutableLiveData<InviteInfo> peerInfo;
    /**
     * Pairs the sending peer id (first) with the message text (second).
     */
    public final MutableLiveData<UserPair> peerMessage;
    /**
     * Set only by getAttrCallback, whereas channelAttributes is also set by live attribute
     * updates.
     */
    public final MutableLiveData<List<RtmChannelAttribute>> attributeSnapshot;
    public final SendMsgCallback sendMsgCallback;
    public final SetAttrCallback setAttrCallback;
    public final ResultCallback<List<RtmChannelAttribute>> getAttrCallback;
    public final SetLocalAttrCallback setLocalAttrCallback;
    public final RenewTokenCallback renewTokenCallback;
    public final ResultCallback<Void> joinCallback;
    public final ResultCallback<Void> loginCallback;
    public final RtmClientListener clientListener;
    public final RtmChannelListener channelListener;
    /**
     * Last MicUser posted to selfUpdate. A new update that equals it is skipped; both listeners
     * read and write it.
     */
    public MicUser lastMessage;
    /**
     * Last wait text posted to textUpdate. Both listeners use it so an identical text is not
     * posted twice.
     */
    public String lastTextMessage;

    /**
     * Every LiveData must exist before resetDefaults runs, because resetDefaults writes to them.
     * The listeners and callbacks are created afterwards and only capture the fields.
     */
    public LiveRtmViewModel() {
        this.memberLeft = new MutableLiveData<>();
        this.joinedUserId = new MutableLiveData<>();
        this.loginState = new MutableLiveData<>();
        this.joinSuccess = new MutableLiveData<>();
        this.messageList = new MutableLiveData<>();
        this.channelAttributes = new MutableLiveData<>();
        this.selfMessage = new MutableLiveData<>();
        this.hostFlag = new MutableLiveData<>();
        this.memberCount = new MutableLiveData<>();
        this.joinCount = new MutableLiveData<>();
        this.broadcastText = new MutableLiveData<>();
        this.tokenExpired = new MutableLiveData<>();
        this.countValue = new MutableLiveData<>();
        this.masterUpdate = new MutableLiveData<>();
        this.otherUserUpdate = new MutableLiveData<>();
        this.selfUpdate = new MutableLiveData<>();
        this.textUpdate = new MutableLiveData<>();
        this.peerInfo = new MutableLiveData<>();
        this.peerMessage = new MutableLiveData<>();
        this.attributeSnapshot = new MutableLiveData<>();
        // resetDefaults uses setValue, which LiveData allows only on the main thread, so the view
        // model has to be built there.
        this.resetDefaults();
        this.channelListener = new RtmChannelListener() {
            @Override
            public final void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
                LogUtils.writeLogLine("live rtm channel onAttributesUpdated " + attributes);
                // The updated list replaces the whole previous attribute list for observers.
                channelAttributes.postValue(attributes);
            }

            @Override
            public final void onMemberCountUpdated(int count) {
                // The count reported by the SDK is only logged. memberCount is kept by hand from
                // joins and markers.
                LogHelper.logWithValue("live rtm channel onMemberCountUpdated ", count);
            }

            @Override
            public final void onMemberJoined(RtmChannelMember member) {
                LogUtils.writeLogLine(new StringBuilder("live list rtm channel onMemberJoined ").append(member.getUserId()).toString());
                // The counts are read and set on the main thread, so a join that comes before the
                // last join's count is applied still adds to it.
                BackgroundExecutor.getHandler().post(() -> {
                    // A joinCount that was never set counts as 0, so the first join gives 1.
                    // memberCount below is treated the same way.
                    Object current = joinCount.getValue();
                    int joined;
                    if (current == null) {
                        joined = 0;
                    } else {
                        joined = joinCount.getValue();
                    }

                    joinCount.setValue(joined + 1);
                    int members = 0;
                    if (memberCount.getValue() != null) {
                        members = memberCount.getValue();
                    }

                    memberCount.setValue(members + 1);
                });
                joinedUserId.postValue(member.getUserId());
            }

            @Override
            public final void onMemberLeft(RtmChannelMember member) {
                LogUtils.writeLogLine(new StringBuilder("live rtm channel onMemberLeft ").append(member.getUserId()).toString());
                RealUser user = new RealUser();
                user.tokenId = member.getUserId();
                // id is the last segment of the full member id, the same derivation used for chat
                // lines and fetched users.
                user.id = FeeUtils.lastSegment(user.tokenId);
                memberLeft.postValue(user);
            }

            @Override
            public final void onMessageReceived(RtmMessage message, RtmChannelMember member) {
                // Only messages of type 2 are handled. Their kind is told by the raw bytes, not by
                // the text.
                if (message.getMessageType() != 2) {
                    return;
                }

                // Each branch below sets at most one of these. receivedCount stays -1 unless the
                // text holds a valid integer, and the if-chain after the markers posts whichever
                // one was set.
                int receivedCount = -1;
                ChatMessage chatMessage = null;
                MicUser micUser = null;
                String waitText = null;
                // The markers are checked in order and the first match wins, so each message takes
                // exactly one branch or none.
                if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits111)) {
                    memberCount.postValue(memberCount.getValue() + 1);
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits110)) {
                    String text = message.getText();
                    String senderName = FeeUtils.extractFirstField(member.getUserId());
                    chatMessage = new ChatMessage();
                    try {
                        // Missing keys take the opt defaults (0, empty string or false) instead of
                        // failing. Only text that is not a JSON object throws, and then the line
                        // is dropped.
                        JSONObject object = new JSONObject(text);
                        chatMessage.messageType = object.optInt("type");
                        chatMessage.level = object.optInt("isConsumeTop");
                        chatMessage.count = object.optInt("isPlus");
                        chatMessage.text = object.optString("msg");
                        chatMessage.hasMoney = object.optBoolean("hasMoney");
                        chatMessage.title = senderName;
                        chatMessage.msgTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        chatMessage = null;
                    }

                    if (chatMessage != null) {
                        StringUtils.logAppend(new StringBuilder("SensitiveChat text  = "), chatMessage.text);
                        // The filtered text replaces the raw text before the line is published.
                        // The log lines before and after record both versions.
                        chatMessage.text = SensitiveWordFilter.filter(chatMessage.text);
                        StringUtils.logAppend(new StringBuilder("SensitiveChat SensitiveText  = "), chatMessage.text);
                    }
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits0011)) {
                    broadcastText.postValue(message.getText());
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits0001)) {
                    chatMessage = new ChatMessage();
                    // Types 4 to 7 are set here, not read from the message. Types 4 and 5 keep no
                    // text of their own, while 6 and 7 take the message text.
                    chatMessage.messageType = 4;
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits00011)) {
                    chatMessage = new ChatMessage();
                    chatMessage.messageType = 5;
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits1111)) {
                    chatMessage = new ChatMessage();
                    chatMessage.messageType = 6;
                    chatMessage.text = message.getText();
                    StringUtils.logAppend(new StringBuilder("live birth, msg receive, text  = "), chatMessage.text);
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits0111)) {
                    chatMessage = new ChatMessage();
                    chatMessage.messageType = 7;
                    chatMessage.text = message.getText();
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bitsCountValue)) {
                    String text = message.getText();
                    // Text that is not an integer leaves receivedCount at -1. A value of 0 or less
                    // is also not posted, because of the receivedCount > 0 check below.
                    if (AppUtils.isInteger(text)) {
                        receivedCount = Integer.valueOf(text);
                    }
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits10001)) {
                    // Both mic markers parse the message text with MicUser.parse. The marker alone
                    // decides isSelected: bits10001 sets it, bits10010 clears it.
                    micUser = MicUser.parse(message.getText());
                    micUser.isSelected = true;
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits10010)) {
                    micUser = MicUser.parse(message.getText());
                    micUser.isSelected = false;
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits10100)) {
                    waitText = message.getText();
                }

                if (chatMessage != null) {
                    // Defaults to the sender's id.
                    String userId = member.getUserId();
                    // type 5 messages carry the target user id as their text
                    if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits00011)) {
                        userId = message.getText();
                        // Only a target that is the local user is also posted to selfMessage. The
                        // line still goes to messageList in every case.
                        if (!TextUtils.isEmpty(userId) && userId.equals(LiveViewModel.sharedTimer.id)) {
                            selfMessage.postValue(chatMessage);
                        }
                    }

                    chatMessage.userId = userId;
                    // The full member id packs several fields. userId keeps its last segment,
                    // title its first field and extra the part FeeUtils.extractInfo returns.
                    chatMessage.userId = FeeUtils.lastSegment(userId);
                    chatMessage.title = FeeUtils.extractFirstField(userId);
                    chatMessage.extra = FeeUtils.extractInfo(userId);
                    LogUtils.writeLogLine("live msg list update 111" + chatMessage);
                    // The time is set to when the line is published, replacing the parse-time
                    // value of the JSON branch.
                    chatMessage.msgTime = System.currentTimeMillis();
                    // Each line is set in a post of its own: postValue would keep only the last of
                    // several lines received before the main thread runs.
                    ChatMessage line = chatMessage;
                    BackgroundExecutor.getHandler().post(() -> messageList.setValue(line));
                } else if (micUser != null) {
                    // A selected user is dropped when FeeUtils.featureEnabled is false. Nothing
                    // else receives it.
                    if (micUser.isSelected) {
                        if (FeeUtils.featureEnabled) {
                            masterUpdate.postValue(micUser);
                        }
                    } else {
                        String sessionId = LiveViewModel.sharedTimer.id;
                        if (sessionId != null && sessionId.equals(micUser.userId)) {
                            // Example: two equal updates for the local user in a row post once,
                            // because the second equals lastMessage.
                            if (!micUser.equals(lastMessage)) {
                                selfUpdate.postValue(micUser);
                                lastMessage = micUser;
                            }
                        } else {
                            otherUserUpdate.postValue(micUser);
                        }
                    }
                } else if (receivedCount > 0) {
                    countValue.postValue(receivedCount);
                } else if (waitText != null && !waitText.equals(lastTextMessage)) {
                    textUpdate.postValue(waitText);
                    lastTextMessage = waitText;
                }
            }

            // Image and file messages on the channel are ignored.
            @Override
            public final void onImageMessageReceived(RtmImageMessage message, RtmChannelMember member) {
            }

            @Override
            public final void onFileMessageReceived(RtmFileMessage message, RtmChannelMember member) {
            }
        };
        this.joinCallback = new ResultCallback<Void>() {
            @Override
            public final void onSuccess(Void result) {
                LogUtils.writeLogLine("live rtm join channel  onSuccess ");
                joinSuccess.postValue(true);
            }

            // A failure is only logged. joinSuccess keeps its last value, which is false after
            // resetDefaults.
            @Override
            public final void onFailure(ErrorInfo info) {
                StringBuilder builder = new StringBuilder("live rtm join channel onFailure, code =  ");
                int code = info.getErrorCode();
                StringBuilder withCode = builder.append(code).append(" ,msg =  = ");
                String description = info.getErrorDescription();
                LogUtils.writeLogLine(withCode.append(description).toString());
            }
        };
        this.loginCallback = new ResultCallback<Void>() {
            @Override
            public final void onSuccess(Void result) {
                LogUtils.writeLogLine("live list1 rtm login channel onSuccess ");
                // Set in a post of its own: postValue would let the failure of a repeated login
                // posted in the same frame (a renewed room token) replace the success.
                BackgroundExecutor.getHandler().post(() -> loginState.setValue(3));
            }

            @Override
            public final void onFailure(ErrorInfo info) {
                // Error code 9 maps to state 4, code 3 to state 6 and any other code to 5. All
                // three use postValue, unlike the success path.
                if (info.getErrorCode() == 9) {
                    loginState.postValue(4);
                } else if (info.getErrorCode() == 3) {
                    loginState.postValue(6);
                } else {
                    loginState.postValue(5);
                }

                StringBuilder builder = new StringBuilder("live list1 rtm login onFailure, code =  ");
                int code = info.getErrorCode();
                StringBuilder withCode = builder.append(code).append(" ,msg =  = ");
                String description = info.getErrorDescription();
                LogUtils.writeLogLine(withCode.append(description).toString());
            }
        };
        // These callbacks are separate classes whose methods only write log lines.
        this.sendMsgCallback = new SendMsgCallback();
        this.setAttrCallback = new SetAttrCallback();
        // On success, the fetched list is published to both channelAttributes and
        // attributeSnapshot. A failure is only logged.
        this.getAttrCallback = new ResultCallback<List<RtmChannelAttribute>>() {
            @Override
            public final void onSuccess(List<RtmChannelAttribute> attributes) {
                StringBuilder builder = new StringBuilder("live rtm get channel attr  onSuccess, size =  ");
                int size = attributes.size();
                LogUtils.writeLogLine(builder.append(size).append(" value = ").append(attributes).toString());
                channelAttributes.postValue(attributes);
                attributeSnapshot.postValue(attributes);
            }

            @Override
            public final void onFailure(ErrorInfo info) {
                StringBuilder builder = new StringBuilder("live rtm get channel attr, code =  ");
                int code = info.getErrorCode();
                StringBuilder withCode = builder.append(code).append(" ,msg =  = ");
                String description = info.getErrorDescription();
                LogUtils.writeLogLine(withCode.append(description).toString());
            }
        };
        this.setLocalAttrCallback = new SetLocalAttrCallback();
        this.renewTokenCallback = new RenewTokenCallback();
        // Handles peer-to-peer messages and client-level events. Its mic and wait handling mirrors
        // the channel listener and shares lastMessage and lastTextMessage with it.
        this.clientListener = new RtmClientListener() {
            @Override
            public final void onMessageReceived(RtmMessage message, String peerId) {
                LogUtils.writeLogLine("live mic rtm p2p listener onMessageReceived " + peerId);
                // As on the channel, only type 2 messages are handled.
                if (message.getMessageType() != 2) {
                    return;
                }

                MicUser micUser = null;
                String waitText = null;
                // Same mic and wait markers as the channel listener, plus the peer-only markers
                // bits1110 (host flag) and bits11000 (invite).
                if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits10001)) {
                    micUser = MicUser.parse(message.getText());
                    micUser.isSelected = true;
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits10010)) {
                    micUser = MicUser.parse(message.getText());
                    micUser.isSelected = false;
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits10100)) {
                    waitText = message.getText();
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits1110)) {
                    // Always posts true. Nothing in this class sets hostFlag back to false.
                    hostFlag.postValue(true);
                } else if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits11000)) {
                    String text = message.getText();
                    InviteInfo inviteInfo = new InviteInfo();
                    try {
                        InviteInfo.fillFromJson(new JSONObject(text), inviteInfo);
                    } catch (Exception e) {
                        // an unparsable invite leaves inviteUserId empty and is dropped below
                    }

                    if (!TextUtils.isEmpty(inviteInfo.inviteUserId)) {
                        peerInfo.postValue(inviteInfo);
                    }
                }

                // Checked outside the chain above. A bits0011 peer message becomes a UserPair of
                // sender and text, where on the channel the same marker fills broadcastText.
                if (AppHelpers.bytesEqual(message.getRawMessage(), AppHelpers.bits0011)) {
                    UserPair pair = new UserPair();
                    pair.first = peerId;
                    pair.second = message.getText();
                    peerMessage.postValue(pair);
                }

                if (micUser != null) {
                    if (micUser.isSelected) {
                        if (FeeUtils.featureEnabled) {
                            LogUtils.writeLogLine("live mic rtm p2p update master,  msg origin dto = " + micUser);
                            masterUpdate.postValue(micUser);
                        }
                    } else {
                        // Unselected updates for the local session id go to selfUpdate once per
                        // distinct value. Updates for anyone else are always posted.
                        String sessionId = LiveViewModel.sharedTimer.id;
                        if (sessionId != null && sessionId.equals(micUser.userId)) {
                            LogUtils.writeLogLine("live mic rtm p2p update user self,  msg origin dto = " + micUser);
                            if (!micUser.equals(lastMessage)) {
                                selfUpdate.postValue(micUser);
                                lastMessage = micUser;
                            }
                        } else {
                            LogUtils.writeLogLine("live mic rtm p2p update user other,  msg origin dto = " + micUser);
                            otherUserUpdate.postValue(micUser);
                        }
                    }
                } else if (waitText != null && !waitText.equals(lastTextMessage)) {
                    textUpdate.postValue(waitText);
                    lastTextMessage = waitText;
                    LogUtils.writeLogLine("live mic rtm p2p wait,  = " + waitText);
                }
            }

            @Override
            public final void onTokenExpired() {
                LogUtils.writeLogLine("live rtm listener onTokenExpired ");
                // Only posts true. This view model does not renew the token itself.
                tokenExpired.postValue(true);
            }

            @Override
            public final void onPeersOnlineStatusChanged(Map<String, Integer> statuses) {
                // Online status and connection state changes are only logged, and no LiveData
                // changes.
                LogUtils.writeLogLine("live rtm listener onPeersOnlineStatusChanged ");
            }

            @Override
            public final void onConnectionStateChanged(int state, int reason) {
                LogHelper.logWithValue("live rtm listener onConnectionStateChanged ", state);
            }

            // Media progress and peer image or file messages are ignored.
            @Override
            public final void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {
            }

            @Override
            public final void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {
            }

            @Override
            public final void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) {
            }

            @Override
            public final void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) {
            }
        };
    }

    /**
     * Puts the observed state back to a fresh-room baseline: not joined, no message, no
     * attributes, 0 members, login state 1 and no invite. joinCount, hostFlag, the mic fields,
     * lastMessage and lastTextMessage are left as they are. It uses setValue, so it must run on
     * the main thread.
     */
    public final void resetDefaults() {
        this.joinSuccess.setValue(false);
        LogUtils.writeLogLine("live msg list update 222");
        this.messageList.setValue(null);
        this.channelAttributes.setValue(null);
        this.memberCount.setValue(0);
        this.loginState.setValue(1);
        this.peerInfo.setValue(null);
    }

    /**
     * One instance is made per member id. On success, it builds a RealUser from the id and the
     * fetched user attributes and passes it to NativeLibrarySplits.
     */
    public final class AttrFetchCallback implements ResultCallback<List<RtmAttribute>> {
        public String userId;

        public AttrFetchCallback(String userId) {
            this.userId = userId;
        }

        @Override
        public final void onSuccess(List<RtmAttribute> attributes) {
            RealUser user = new RealUser();
            user.tokenId = this.userId;
            String field = FeeUtils.extractField5(this.userId);
            // Age is set only when extractField5 returns a non-empty field for the id. Otherwise
            // the RealUser default stays.
            if (!TextUtils.isEmpty(field)) {
                user.age = FeeUtils.parseTrailingInt(field);
            }

            String[] parts = FeeUtils.splitVersionCode(this.userId);
            // The level comes from the seventh part returned by splitVersionCode. Example: an id
            // that splits into five parts, or whose seventh part is not a number, gives level 1.
            String levelText = parts != null && parts.length > 6 ? parts[6] : "1";
            int level = 1;
            try {
                level = Integer.parseInt(levelText);
            } catch (Exception e) {
                // keeps the default level
            }

            user.level = level;
            user.id = FeeUtils.lastSegment(this.userId);
            user.name = AppHelpers.getRtmAttributeValue("attr_user_name", attributes);
            String masterPlus = AppHelpers.getRtmAttributeValue("attr_user_now_master_plus", attributes);
            String headUrlNum = AppHelpers.getRtmAttributeValue("attr_user_head_url_num", attributes);
            // createTime comes from attr_user_head_url_num. A missing or unparsable value gives 0,
            // and sortWeight below follows the same rule.
            long createTime = 0L;
            if (!TextUtils.isEmpty(headUrlNum)) {
                try {
                    createTime = Long.parseLong(headUrlNum);
                } catch (Exception e) {
                    // keeps 0
                }
            }

            user.createTime = createTime;
            int sortWeight = 0;
            if (!TextUtils.isEmpty(masterPlus)) {
                try {
                    sortWeight = Integer.parseInt(masterPlus);
                } catch (Exception e) {
                    // keeps 0
                }
            }

            user.sortWeight = sortWeight;
            String id = user.id;
            // Users without an id, and the local user (sharedHelper.userId), are never stored.
            if (id != null && !id.equals(LiveViewModel.sharedHelper.userId)) {
                // A member joining again keeps the gift total and tarot/vedic flags of her entry.
                RealUser old = NativeLibrarySplits.getInstance().findById(id);
                if (old != null) {
                    user.giftSendRupee = old.giftSendRupee;
                    user.hasTarotGift = old.hasTarotGift;
                    user.hasVedicGift = old.hasVedicGift;
                }
                NativeLibrarySplits.getInstance().updateItem(user);
            }
        }

        /**
         * A failed fetch stores nothing, so the member is missing from NativeLibrarySplits until a
         * later fetch succeeds.
         */
        @Override
        public final void onFailure(ErrorInfo info) {
        }
    }
}
