/*
 * A Runnable that, when run, shows a notification for an instant message through
 * NotificationHelper, using the fragment's activity, a title, a text and the sender of the given
 * V2TIMMessage.
 */
package app.master.home2;

import app.notification.NotificationHelper;

import com.tencent.imsdk.v2.V2TIMMessage;

public final class MessageSenderTask implements Runnable {
    public final MasterMineFragment fragment;
    public final String title;
    public final String text;
    public final V2TIMMessage message;

    public MessageSenderTask(MasterMineFragment masterMineFragment, String title, String text, V2TIMMessage v2TIMMessage) {
        this.fragment = masterMineFragment;
        this.title = title;
        this.text = text;
        this.message = v2TIMMessage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The fragment's activity is read when the task runs, not when it is built.
        NotificationHelper.showMessage(this.fragment.activity, this.title, this.text, this.message.getSender());
    }
}
