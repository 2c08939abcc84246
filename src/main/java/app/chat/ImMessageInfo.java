/*
 * Holds one IM message entry. It is built either from a numeric type with title, content and extra
 * text, or from an SDK message with two strings; the second form leaves type 0 and title null.
 */
package app.chat;

import com.tencent.imsdk.v2.V2TIMMessage;

public final class ImMessageInfo {
    public String content;
    public String extra;
    public V2TIMMessage message;
    public int type;
    public String title = null;

    public ImMessageInfo(int kind, String message, String text, String annotation) {
        this.title = message;
        this.extra = annotation;
        this.content = text;
        this.type = kind;
    }

    public ImMessageInfo(V2TIMMessage msg, String extra, String type) {
        this.message = msg;
        this.content = extra;
        this.extra = type;
    }
}
