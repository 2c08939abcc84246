package audioinput;

import com.ev.live.R;
import com.ev.live.chat.audio.view.AudioInputView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.util2.ToastUtil;

/**
 * Hands a finished recording to the chat input on the main thread. Results 1 (released) and 5
 * (60 s reached) send the file as a sound message; result 2 (under a second) only tells the user;
 * a cancelled (3) or failed (4) recording sends nothing.
 */
public final class RecordResultTask implements Runnable {
    public final AudioInputView view;
    public final int result;
    public final String path;
    /** Milliseconds. */
    public final long duration;

    public RecordResultTask(AudioInputView view, int result, String path, long duration) {
        this.view = view;
        this.result = result;
        this.path = path;
        this.duration = duration;
    }

    @Override
    public final void run() {
        view.post(() -> {
            if ((result == 1 || result == 5) && view.inputHelper != null) {
                V2TIMMessage message = V2TIMManager.getMessageManager().createSoundMessage(path, (int) (duration / 1000));
                view.inputHelper.sendMessage2(message);
            } else if (result == 2) {
                ToastUtil.show(R.string.chat_audio_too_short);
            }
        });
    }
}
