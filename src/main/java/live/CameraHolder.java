package live;

/** Live-state check of the Plus order list, the same rule as camera.CameraHolder. */
public final class CameraHolder {
  public static boolean isLive(int state) {
    return camera.CameraHolder.isLiveState(state);
  }
}
