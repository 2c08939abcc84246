package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Completion listeners are told on the main thread. */
public final class Executors2 {
    public static final Executor DEFAULT_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
}
