/*
 * Process-wide raw map of MasterInfo profiles keyed by userId, filled by OrderDetailCallback.
 */
package app.permission;

import java.util.HashMap;

public final class SessionCache {
    public static HashMap cache = new HashMap();

}
