/*
 * Runs a deferred message-store action chosen by type; any type other than 0 falls through the
 * switch and does nothing.
 */
package app.chat2;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;


/**
 * type selects the payload layout. 0, the only type the app uses, records a sent image message.
 */
public final class DispatchRunnable implements Runnable {

    public final   Object target;
    public final   Object payload;
    public final   Object secondary;
    public final   Object tertiary;
    public final int type;

    public DispatchRunnable(Object target, Object payload, Object secondary, Object tertiary, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                final MessageSender.Callback callback = (MessageSender.Callback) this.target;
                final V2TIMMessage message = (V2TIMMessage) this.payload;
                final String msgId = (String) this.secondary;
                final String receiver = (String) this.tertiary;
                // getClass here only forces a NullPointerException if the callback, or below its
                // sender, is null.
                callback.getClass();
                // Reads the first image's URL, so the message must hold at least one image.
                final String url = ((V2TIMImageElem.V2TIMImage) message.getImageElem().getImageList().get(0)).getUrl();
                callback.sender.getClass();
                // Records the URL for the receiver as kind 1, the image kind, with flag 1 as the
                // other send paths pass, then stores it through the callback's sender.
                MessageSender.saveCustomMessage(1, url, msgId, 1, receiver);
                MessageSender.saveMessage(callback.sender, url, 1, receiver, 1);
                break;
        }
    }
}
