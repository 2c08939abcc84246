/*
 * Carries an action code, a target and a value; run casts the target and value to the types that
 * code expects and performs one step. Callers such as VideoDialogFragment and ResultCallback2 post
 * it to BackgroundExecutor.mainThread(), so its view work runs on the main thread.
 */
package callbacks;

import android.net.Uri;

import app.chat.ChatHistory;
import app.live.chat.ChatView;
import app.live.chat.OrderInfoCallback;
import app.trend.ui.TrendItemViewHolder;
import liveroom.LiveRoomManager;
import moment.Moment;
import user.info.UserCoreInfo;

import com.ev.live.VisionApplication;

/**
 * Runnable whose {@code type} selects the action performed on {@code target} with {@code value}.
 */
public final class DispatchTask implements Runnable {
    
    public final int type;
    public final Object target;
    public final Object value;

    public DispatchTask(int type, Object target, Object value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        // Code 0 sets the dialog's video URI, 1 shows unlock info for a chat history, 2 calls
        // updateEllipsis(1, moment) on a trend item, and 3 stores and applies a user. Any other
        // code does nothing, and a target or value of the wrong type throws ClassCastException.
        switch (type) {
            case 0: {
                VideoDialogFragment fragment = (VideoDialogFragment) target;
                String url = (String) value;
                fragment.videoView.setVideoURI(Uri.parse(url));
                return;
            }
            case 1: {
                ChatHistory history = (ChatHistory) value;
        final OrderInfoCallback callback = (OrderInfoCallback) target;
        ((ChatView)  callback.presenter.config).showUnlockInfo(history);
                return;
            }
            case 2: {
                TrendItemViewHolder holder = (TrendItemViewHolder) target;
                Moment moment = (Moment) value;
                int defaultState = TrendItemViewHolder.DEFAULT_STATE;
                holder.updateEllipsis(1, moment);
                return;
            }
            case 3: {
                LiveRoomManager manager = (LiveRoomManager) target;
                UserCoreInfo info = (UserCoreInfo) value;
                // getClass() throws NullPointerException on a null manager before anything is
                // written to the database.
                manager.getClass();
                // The user is inserted into the database before the manager is updated with it.
                VisionApplication.getDatabase().getUserCoreDao().insert(info);
                manager.updateUser(info);
                return;
            }
        }
        
    }
}
