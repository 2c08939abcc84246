/*
 * Plays two roles depending on the constructor. Built from a Uri through fromUri, it records the
 * host, the path segments and the query parameters of a pending action and logs them. Built with
 * no arguments, it acts as a completion task: host is the lock, pathSegments is a
 * ListenerRegistry, completed is the done flag, uri holds a failure and params holds the result.
 * Listeners go through the registry, which dispatches once completed is true.
 */
package api.model;

import android.net.Uri;

import com.google.android.play.core.tasks.RuntimeExecutionException;

import app.live.util.LogUtils;
import app.task.CompletionListener;
import app.task.Executors2;
import app.task.ListenerNotification;
import app.task.ListenerRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class LivePendingAction {
    public boolean completed;
    public Object host;
    public Object pathSegments;
    public Object uri;
    public Object params;

    public LivePendingAction() {
        this.host = new Object();
        this.pathSegments = new ListenerRegistry();
    }

    public LivePendingAction(String host, List pathSegments, HashMap params, Uri uri) {
        this.host = host;
        this.pathSegments = pathSegments;
        this.params = params;
        this.uri = uri;
        this.completed = false;
        LogUtils.writeLogLine("live pending action, host = " + this.host + " paths = " + this.pathSegments + " params = " + params);
    }

    /**
     * Returns null for a null uri. Each query parameter name maps to its first value, so ?a=1&a=2
     * stores a=1.
     */
    public static LivePendingAction fromUri(Uri uri) {
        LivePendingAction act = null;
        if (uri != null) {
            Set<String> paramNames = uri.getQueryParameterNames();
            HashMap params = new HashMap();
            if (paramNames != null && paramNames.size() > 0) {
                for (String name : paramNames) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
            act = new LivePendingAction(uri.getHost(), uri.getPathSegments(), params, uri);
        }
        return act;
    }

    /**
     * The flag is read under the lock, but dispatch runs after the lock is released, so listeners
     * are never called while it is held.
     */
    public void notifyIfComplete() {
        boolean notify = false;
        synchronized (this.host) {
            if (this.completed) {
                notify = true;
            }
        }
        if (notify) {
            ((ListenerRegistry) this.pathSegments).dispatch(this);
        }
    }

    public void addOnCompleteListener(CompletionListener listener) {
        ((ListenerRegistry) this.pathSegments).add(new ListenerNotification(Executors2.DEFAULT_EXECUTOR, listener));
        // Checking right after registration means a listener added after completion still triggers
        // a dispatch.
        notifyIfComplete();
    }

    /**
     * Returns an empty string when there are no path segments.
     */
    public String getFirstPathSegment() {
        return (this.pathSegments != null && ((List) this.pathSegments).size() > 0) ? (String) ((List) this.pathSegments).get(0) : "";
    }

    /**
     * Throws IllegalStateException before completion. A stored failure is wrapped in
     * RuntimeExecutionException; otherwise params is returned as the result.
     */
    public Object getResult() {
        Object result;
        synchronized (this.host) {
            if (!this.completed) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (this.uri != null) {
                throw new RuntimeExecutionException((Exception) this.uri);
            }
            result = this.params;
        }
        return result;
    }

    public boolean isSuccessful() {
        boolean successful = false;
        synchronized (this.host) {
            if (this.completed && this.uri == null) {
                successful = true;
            }
        }
        return successful;
    }
}
