package crashguard;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

/**
 * The crash shield around the Facebook-derived tasks: a class that threw once is skipped from then
 * on (the Facebook SDK's CrashShieldHandler). One class for the CrashGuard of every package.
 */
public final class CrashGuard {

  private CrashGuard() {
  }

  /** True once the object (or class) has crashed; its code is then skipped. */
  public static boolean isCrashing(Object o) {
    return CrashShieldHandler.isObjectCrashing(o);
  }

  /** Records the throwable against the object, so that its code is skipped from now on. */
  public static void handleThrowable(Object o, Throwable t) {
    CrashShieldHandler.handleThrowable(t, o);
  }
}
