/*
 * Holds one chat message, covering text, audio, image and video details. Equality is based on
 * type, read and id fields plus the content, and the natural order is by timestamp. Instances can
 * therefore be kept in hashed collections and sorted chronologically.
 */
package app.model;

import java.util.Objects;

public final class MessageContent implements Comparable {

    public String userId;
    public String messageObjectId;
    public int type;
    public String objectHead;
    /**
     * 消息时间戳
     */
    public long messageTimestamp;
    /**
     * 消息时间
     */
    public String messageTime;
    public String messageContent;
    public int messageType;
    public String dayFirstTime;
    public int isRead;
    public String msgId;
    public int messageContentType;
    public int sendStatus;

    /**
     * 音频显示状态
     */
    public int audioState;
    /**
     * 音频时长
     */
    public int audioDuration;
    /**
     * 音频本地路径
     */
    public String audioLocalPath;
    /**
     * 音频url
     */
    public String audioUrl;
    /**
     * 图片本地路径
     */
    public String imgLocalPath;
    /**
     * 图片宽
     */
    public int imgWidth;
    /**
     * 图片高
     */
    public int imgHeight;
    /**
     * 视频状态
     */
    public int videoState;
    public int extraType;
    public String extra;
    public String extraData;

    /**
     * Two messages are equal when their type, message type, read value, content type, user id,
     * object id, content and msgId all match; timestamps, time strings and media fields are
     * ignored.
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (!(another instanceof MessageContent)) {
            return false;
        }

        MessageContent m = (MessageContent) another;
        return (this.type == m.type
                && this.messageType == m.messageType
                && this.isRead == m.isRead
                && this.messageContentType == m.messageContentType
                && Objects.equals(userId, m.userId)
                && Objects.equals(messageObjectId, m.messageObjectId)
                && Objects.equals(messageContent, m.messageContent)
                && Objects.equals(msgId, m.msgId));
    }

    /**
     * Hashes the fields compared in equals except isRead, so equal messages always share a hash
     * code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(userId,
                messageObjectId,
                type,
                messageContent,
                messageType,
                msgId,
                messageContentType);
    }


    /**
     * Orders ascending by messageTimestamp alone, e.g. 1000 sorts before 2000, and two different
     * messages with the same timestamp compare as 0. Passing anything that is not a MessageContent
     * throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        MessageContent m = (MessageContent) o;
        return Long.compare(messageTimestamp, m.messageTimestamp);
    }

    /**
     * Lists most fields for logging; sendStatus, videoState and the extra fields are omitted.
     */
    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder("MessageContent{");
        b.append("userId='").append(userId).append('\'');
        b.append(", messageObjectId='").append(messageObjectId).append('\'');
        b.append(", type=").append(type);
        b.append(", objectHead='").append(objectHead).append('\'');
        b.append(", messageTimestamp=").append(messageTimestamp);
        b.append(", messgeTime='").append(messageTime).append('\'');
        b.append(", messageContent='").append(messageContent).append('\'');
        b.append(", messageType=").append(messageType);
        b.append(", dayFirstTime='").append(dayFirstTime).append('\'');
        b.append(", isRead=").append(isRead);
        b.append(", msgID='").append(msgId).append('\'');
        b.append(", messageContentType=").append(messageContentType);
        b.append(", audioState=").append(audioState);
        b.append(", audioDuration=").append(audioDuration);
        b.append(", audioLocalPath='").append(audioLocalPath).append('\'');
        b.append(", audioUrl='").append(audioUrl).append('\'');
        b.append(", imgLocalPath='").append(imgLocalPath).append('\'');
        b.append(", imgWidth='").append(imgWidth).append('\'');
        b.append(", imgHeight='").append(imgHeight).append('\'');
        b.append('}');
        return b.toString();
    }
}
