package callbacks;

import androidx.activity.result.ActivityResultCallback;

import app.util2.BackgroundExecutor;

import appcheck.DefaultToken;
import appcheck.RefreshScheduler;
import appcheck.TokenManager;
import appcheck.TokenResult;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.stripe.android.googlepaylauncher.GooglePayLauncher;
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionActivity;

import executors.ServiceHolder;

import fetch.FetchInput;

import interop.TokenChangeListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import store.StoreTask;

import sync.Guard;

import tokens.AppCheck;
import tokens.AppCheckToken;

/**
 * Shared callback object; {@code type} selects which target and action it serves.
 */
public final class ResultCallback2 implements DownloadCallback, Guard.Section, SuccessContinuation, Continuation, ActivityResultCallback {
    public final int type;
    public final Object target;
    
    /**
     * Type 0 is the download path callback, 2 is token handling, 5 is a Google Pay result; the
     * target's class must match the type, or a cast fails.
     */
    public ResultCallback2(Object target, int type) {
        this.type = type;
        this.target = target;
    }
    
    @Override
    public final void onPathReady(String path) {
        // The path may arrive off the main thread, so DispatchTask type 0 sets the video URI on
        // the main thread.
        VideoDialogFragment fragment = (VideoDialogFragment) target;
        int defaultId = VideoDialogFragment.DEFAULT_ID;
        fragment.getClass();
        BackgroundExecutor.mainThread().execute(new DispatchTask(0, fragment, path));
    }
    
    /**
     * Copies the task's outcome into the completion source; trySet does not throw if the source is
     * already complete. A failed task with no exception, such as a cancelled one, leaves the
     * source pending.
     */
    @Override
    public final Object then(Task task) {
        TaskCompletionSource source = (TaskCompletionSource) target;
        ExecutorService executor = ServiceHolder.executor;
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        }
        return null;
    }
    
    @Override
    public final Task then(Object result) {
        switch (this.type) {
            
            default: {
                com.google.firebase.remoteconfig.internal.b_2.a_2 response = (com.google.firebase.remoteconfig.internal.b_2.a_2) target;
                FetchInput input = (FetchInput) result;
                int[] values = com.google.firebase.remoteconfig.internal.b_2.k;
                return Tasks.forResult(response);
            }
            case 2: {
                // Persists the token on the manager's executor, caches it, schedules the next
                // refresh, then notifies both listener lists.
                TokenManager manager = (TokenManager) target;
                AppCheckToken token = (AppCheckToken) result;
                manager.executor.execute(new DispatchTask(5, manager, token));
                manager.cachedToken = token;
                RefreshScheduler scheduler = manager.refreshScheduler;
                scheduler.getClass();
                DefaultToken defaultToken;
                if (token instanceof DefaultToken) {
                    defaultToken = (DefaultToken) token;
                } else {
                    defaultToken = DefaultToken.fromRawToken(token.getToken());
                }
                // Refresh at half the lifetime plus five minutes, e.g. receivedAt 0 and expiresIn
                // 3,600,000 ms give 2,100,000.
                scheduler.nextRefreshAt = defaultToken.receivedAt + (long)(defaultToken.expiresIn * 0.5) + 300000L;
                long nextRefreshAt = scheduler.nextRefreshAt;
                long expiresAt = defaultToken.receivedAt + defaultToken.expiresIn;
                // For short lifetimes that point falls after expiry, so refresh one minute before
                // it instead; e.g. expiresIn 400,000 gives 500,000, replaced by 340,000.
                if (nextRefreshAt > expiresAt) {
                    scheduler.nextRefreshAt = expiresAt - 60000L;
                }
                for (AppCheck.TokenListener listener : (ArrayList<AppCheck.TokenListener>) manager.tokenListeners) {
                    listener.onTokenChanged();
                }
                Preconditions.checkNotNull(token);
                new TokenResult(token.getToken(), null);
                for (TokenChangeListener listener : (ArrayList<TokenChangeListener>) manager.internalListeners) {
                    listener.onChanged();
                }
                return Tasks.forResult(token);
            }
        }
    }
    
    @Override
    public final void onActivityResult(Object result) {
        switch (type) {
            case 5:
                // Type 5 routes a Google Pay result; any other type treats the result as a 3DS2
                // flow result.
                GooglePayLauncher.a((com.stripe.android.googlepaylauncher.GooglePayLauncher.ResultCallback) target, (com.stripe.android.googlepaylauncher.GooglePayLauncher.Result) result);
                return;
            default:
                Stripe3ds2TransactionActivity.O((Stripe3ds2TransactionActivity) target, (com.stripe.android.payments.PaymentFlowResult.Unvalidated) result);
                return;
        }
    }
    
    @Override
    public final Object execute() {
        return ((StoreTask) target).runLocked();
    }
}
