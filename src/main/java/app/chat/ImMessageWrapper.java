/*
 * Tagged entry whose kind marks the variant: 1 wraps an SDK message, 2 holds only an index, and 3
 * holds a code, an index and text. Fields outside the chosen variant keep their zero or null
 * defaults.
 */
package app.chat;

import com.tencent.imsdk.v2.V2TIMMessage;

public final class ImMessageWrapper {
    public int code;
    public int index;
    public int kind;
    public V2TIMMessage message;
    public String text;

    public ImMessageWrapper(V2TIMMessage msg) {
        this.kind = 1;
        this.message = msg;
    }

    public ImMessageWrapper(int position) {
        this.kind = 2;
        this.index = position;
    }

    public ImMessageWrapper(int code, int position, String hello) {
        this.kind = 3;
        this.code = code;
        this.text = hello;
        this.index = position;
    }
}
