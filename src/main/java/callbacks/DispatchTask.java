package callbacks;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.chat.ChatHistory;
import app.live.chat.ChatView;
import app.live.chat.OrderInfoCallback;
import app.trend.ui.TrendItemViewHolder;
import appcheck.DefaultToken;
import appcheck.TokenManager;
import appcheck.TokenStorage;
import inputobserver.InputViewObserver;
import liveroom.LiveRoomManager;
import moment.Moment;
import tokens.AppCheckToken;
import user.info.UserCoreInfo;

import kotlin.jvm.internal.Intrinsics;

import com.ev.live.VisionApplication;

import java.util.HashMap;

import crashguard.CrashGuard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable whose {@code type} selects the action performed on {@code target} with {@code value}.
 */
public final class DispatchTask implements Runnable {
    
    public final int type;
    public final Object target;
    public final Object value;

    /**
     * The classes of target and value depend on type; a mismatch fails with ClassCastException
     * only when the task runs.
     */
    public DispatchTask(int type, Object target, Object value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                // Needs the dialog's views, since videoView is assigned in onCreateDialog.
                VideoDialogFragment fragment = (VideoDialogFragment) target;
                String url = (String) value;
                fragment.videoView.setVideoURI(Uri.parse(url));
                return;
            }
            case 1: {
                ChatHistory history = (ChatHistory) value;
        final OrderInfoCallback callback = (OrderInfoCallback) target;
        ((ChatView)  callback.presenter.view).showUnlockInfo(history);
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
                // Saves the user to the local database before updating the manager, on whichever
                // thread runs this task.
                LiveRoomManager manager = (LiveRoomManager) target;
                UserCoreInfo info = (UserCoreInfo) value;
                manager.getClass();
                VisionApplication.getDatabase().getUserCoreDao().insert(info);
                manager.updateUser(info);
                return;
            }
            case 4: {
                View  view = (View) target;
                InputViewObserver observer = (InputViewObserver) value;
                HashMap observers = InputViewObserver.observers;
                // Skipped once CrashGuard flags InputViewObserver; any throwable inside is passed
                // to it rather than thrown.
                if (!CrashGuard.isCrashing(InputViewObserver.class)) {
                    try {
                        Intrinsics.checkNotNull(view, "$view");
                        Intrinsics.checkNotNull(observer, "this$0");
                        // Only EditText views are processed; other views are ignored.
                        if (view instanceof EditText) {
                            observer.process(view);
                        }
                    } catch (Throwable e) {
                        CrashGuard.handleThrowable(InputViewObserver.class, e);
                    }
                    return;
                }
                return;
            }

            default: {
                // Saves DefaultToken as JSON with its timing fields so it can be restored with
                // them; other tokens are saved as the raw string, typed UNKNOWN.
                TokenManager manager = (TokenManager) target;
        AppCheckToken token = (AppCheckToken) value;
        TokenStorage storage = manager.storage;
        storage.getClass();
        if (token instanceof DefaultToken) {
            SharedPreferences.Editor editor = storage.prefs.get().edit();
            DefaultToken defaultToken = (DefaultToken) token;
            defaultToken.getClass();
            String json;
            try {
                JSONObject object = new JSONObject();
                object.put("token", defaultToken.token);
                object.put("receivedAt", defaultToken.receivedAt);
                object.put("expiresIn", defaultToken.expiresIn);
                json = object.toString();
            } catch (JSONException e) {
                Log.e("ss.b", new StringBuilder("Could not serialize token: ").append(e.getMessage()).toString());
                json = null;
            }
            // apply writes to disk asynchronously; the in-memory preferences update at once.
            editor.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", json).putString("com.google.firebase.appcheck.TOKEN_TYPE", TokenStorage.TokenType.DEFAULT_APP_CHECK_TOKEN.name()).apply();
        } else {
            storage.prefs.get().edit().putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", token.getToken()).putString("com.google.firebase.appcheck.TOKEN_TYPE", TokenStorage.TokenType.UNKNOWN_APP_CHECK_TOKEN.name()).apply();
        }
                return;
            }
        }
        
    }
}
