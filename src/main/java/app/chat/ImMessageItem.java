/*
 * List entry whose kind records how it was built: 2 by default, 3 for an index with a label, and 1
 * for an SDK message with text.
 */
package app.chat;

import com.tencent.imsdk.v2.V2TIMMessage;

public final class ImMessageItem {
    public int index;
    public String label;
    public int kind = 2;
    public V2TIMMessage message = null;
    public String text = null;

    public ImMessageItem() {
    }

    public ImMessageItem(int position, String prompt) {
        this.kind = 3;
        this.index = position;
        this.label = prompt;
    }

    public ImMessageItem(V2TIMMessage msg, String textValue) {
        this.kind = 1;
        this.text = textValue;
        this.message = msg;
    }
}
