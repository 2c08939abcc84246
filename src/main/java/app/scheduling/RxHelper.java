/*
 * Static helpers for scheduler creation and error routing in RxJava 2 code. callScheduler runs a
 * supplier and rethrows any failure through the error wrapper, and reportError normalizes an error
 * and hands it to the current thread's uncaught-exception handler. requireRunnable rejects a null
 * task.
 */
package app.scheduling;

import app.apksig.ApkSignatureUtils;

import errors.ErrorWrapper;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

import java.util.concurrent.Callable;

import schedulers.TaskScheduler;

/**
 * Rx操作
 */
public final class RxHelper {

    public static TaskScheduler callScheduler(Callable<TaskScheduler> supplier) {
        try {
            Object result = supplier.call();
            // This check sits inside the try, so anything it throws is also caught below and
            // passed through the wrapper.
            ApkSignatureUtils.requireNonNull(result, "Scheduler Callable result can't be null");
            return (TaskScheduler) result;
        } catch (Throwable ex) {
            throw ErrorWrapper.wrap(ex);
        }
    }

    public static void reportError(Throwable error) {
        if (error == null) {
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            // These types are reported as they are. Any other error is wrapped, so an IOException
            // is reported as an UndeliverableException whose cause is that IOException.
            boolean isLateOnError = error instanceof OnErrorNotImplementedException
                    || error instanceof MissingBackpressureException
                    || error instanceof IllegalStateException
                    || error instanceof NullPointerException
                    || error instanceof IllegalArgumentException
                    || error instanceof CompositeException;
            if (!isLateOnError) {
                error = new UndeliverableException(error);
            }
        }
        error.printStackTrace();
        Thread currentThread = Thread.currentThread();
        // Thread.getUncaughtExceptionHandler falls back to the thread's group when no handler is
        // set, so the error still reaches a handler after the stack trace is printed.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }

    public static void requireRunnable(Runnable run) {
        if (run == null) {
            throw new NullPointerException("run is null");
        }
    }

}
