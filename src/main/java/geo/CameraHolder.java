package geo;

/** Country label of an order's user, the same rule as camera.CameraHolder. */
public final class CameraHolder {
  public static String getCountryName(int country) {
    return camera.CameraHolder.formatCountry(country);
  }
}
