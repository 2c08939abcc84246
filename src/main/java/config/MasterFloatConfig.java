package config;

/**
 * Pages (local class names, as Activity.getLocalClassName gives them) on which the master's
 * waiting-users float is not attached: the master's own live room and private call, where the
 * master is already in a session.
 */
public final class MasterFloatConfig {
  public static final String[] excludedPages = {
      "real.master.activity.RealActivity",
      "real.call.master.ui.LiveCallMasterActivity"
  };
}
