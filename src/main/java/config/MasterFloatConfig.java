package config;

/**
 * Pages (names relative to the app package, as Activity.getLocalClassName gives them) over which
 * the master's wait-queue float is not attached: the incoming private call and the call itself.
 */
public final class MasterFloatConfig {

  public static final String[] excludedPages = {
      "real.call.master.ui.LiveCallComeActivity",
      "real.call.master.ui.LiveCallMasterActivity"
  };
}
