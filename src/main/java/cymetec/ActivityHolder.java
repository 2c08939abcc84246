/*
 * Wraps a single ActivityInfo under the BaseData type, with no behavior.
 */
package cymetec;

import api.model.ActivityInfo;

public final class ActivityHolder extends BaseData {
    public ActivityInfo activity;
}
