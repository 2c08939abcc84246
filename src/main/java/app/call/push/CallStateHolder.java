/*
 * Lazily created, process-wide holder for the call invite now being handled; CallPushRunnable sets
 * and clears currentInvite.
 */
package app.call.push;

import app.consult.model.ConsultOrder;

public final class CallStateHolder {

    public static CallStateHolder instance;
    /**
     * Null when no invite is pending, and a non-null value blocks new invites.
     */
    public ConsultOrder currentInvite;

    public static synchronized CallStateHolder getInstance() {
        if (instance == null) {
            instance = new CallStateHolder();
        }
        return instance;
    }
}
