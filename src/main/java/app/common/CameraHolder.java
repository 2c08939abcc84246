package app.common;

/** Live-state check and country label of the order list, the same rules as camera.CameraHolder. */
public final class CameraHolder {
  public static boolean isLiveType(int state) {
    return camera.CameraHolder.isLiveState(state);
  }

  public static String countryFlag(int country) {
    return camera.CameraHolder.formatCountry(country);
  }
}
