/*
 * Carries one live room chat message: its sender, content, ordering and ranking numbers, and
 * display flags. matchesLiveSession ties a message to the room whose view model helper has the
 * same user id. equals and hashCode compare messages by content, sequence and time.
 */
package app.model3;

import android.text.TextUtils;

import app.viewmodel2.LiveViewModel;

public final class ChatMessage {
    public String userId; //用户ID
    public String nickname; //昵称
    public String title; //标题
    public String text; //内容
    public String extra; //额外字符串

    public int messageType = 0; //消息类型，0文本消息
    public long sequence; //消息序号
    public long msgTime = 0; //消息发布时间
    public int level = 0; //用户等级
    public int rank = 0; //礼物榜排名
    public int count = 0; //礼物数量

    public boolean isTop = false; //是否是置顶消息
    public boolean isRead = false; //是否已读
    public boolean hasMoney = false; //是否有钱
    public boolean fromChannel; //是否频道消息
    public int priority; //消息优先级，10最高，1最低，0不处理（与优先级显示行数配合使用）

    // 当前会话是否是该消息所属
    public boolean matchesLiveSession(LiveViewModel chatViewModel) {
        return chatViewModel != null && chatViewModel.helper != null
                && !TextUtils.isEmpty(userId) && userId.equals(chatViewModel.helper.userId + "");
    }

    /**
     * rank, isTop, isRead, fromChannel and priority take no part, so two messages that differ only
     * in those compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChatMessage)) {
            return false;
        }
        ChatMessage dto = (ChatMessage) obj;
        if (messageType != dto.messageType) {
            return false;
        }
        if (userId != null && !userId.equals(dto.userId)) {
            return false;
        }
        if (nickname != null && !nickname.equals(dto.nickname)) {
            return false;
        }
        if (title != null && !title.equals(dto.title)) {
            return false;
        }
        if (text != null && !text.equals(dto.text)) {
            return false;
        }
        if (extra != null && !extra.equals(dto.extra)) {
            return false;
        }
        if (hasMoney != dto.hasMoney) {
            return false;
        }
        if (sequence != dto.sequence) {
            return false;
        }
        if (msgTime != dto.msgTime) {
            return false;
        }
        if (level != dto.level) {
            return false;
        }
        if (count != dto.count) {
            return false;
        }
        return true;
    }

    /**
     * Uses only the fields that equals always compares, since a null string field matches any value.
     */
    @Override
    public int hashCode() {
        int result = messageType;
        result = 31 * result + (hasMoney ? 1 : 0);
        // Folds the 64-bit sequence into an int by XOR of its high and low halves; msgTime is
        // folded the same way on the next line.
        result = 31 * result + (int) (sequence ^ (sequence >>> 32));
        result = 31 * result + (int) (msgTime ^ (msgTime >>> 32));
        result = 31 * result + level;
        result = 31 * result + count;
        return result;
    }

    @Override
    public String toString() {
        return "userId = " + userId + ", title = " + title + ", text = " + text + " type = " + messageType + " hasMoney = " + hasMoney;
    }

}
