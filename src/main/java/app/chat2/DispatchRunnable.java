package app.chat2;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.concurrent.CancellationException;

import kit.Checks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import tasks.TaskSource;

/**
 * type selects the payload layout. 0 records a sent image message, and any other value completes a
 * task continuation.
 */
public final class DispatchRunnable implements Runnable {

    public final   Object target;
    public final   Object payload;
    public final   Object secondary;
    public final   Object tertiary;
    public final int type;

    public DispatchRunnable(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        type = i;
        target = obj;
        payload = obj2;
        secondary = obj3;
        tertiary = obj4;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                final MessageSender.Callback callback = (MessageSender.Callback) this.target;
                final V2TIMMessage message = (V2TIMMessage) this.payload;
                final String msgId = (String) this.secondary;
                final String receiver = (String) this.tertiary;
                callback.getClass();
                // Only the first image's URL is stored, which requires a non-empty image list.
                final String url = ((V2TIMImageElem.V2TIMImage) message.getImageElem().getImageList().get(0)).getUrl();
                callback.sender.getClass();
                // The message is saved before the conversation is refreshed.
                MessageSender.saveCustomMessage(1, url, msgId, 1, receiver);
                MessageSender.saveMessage(callback.sender, url, 1, receiver, 1);
                break;
            default:
                Checks.checkNotNull(this.target, "target");
                final TaskSource source = (TaskSource) this.payload;
                final Continuation continuation = (Continuation) this.secondary;
                final Task task = (Task) this.tertiary;
                Checks.checkNotNull(source, "$tcs");
                Checks.checkNotNull(continuation, "$continuation");
                Checks.checkNotNull(task, "$task");
                // The continuation's result completes the source. Cancellation marks it cancelled
                // and other exceptions become its error. Errors are not caught and propagate.
                try {
                    source.setResult(continuation.then(task));
                } catch (final CancellationException ex) {
                    source.setCancelled();
                } catch (final Exception ex2) {
                    source.setError((Throwable) ex2);
                }
                break;
        }
    }
}
