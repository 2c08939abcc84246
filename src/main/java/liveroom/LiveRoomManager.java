package liveroom;

import user.info.UserCoreInfo;

/**
 * The live-room state shared by the app: the room status (0 while no room is open, which the splash
 * reads to skip the config load) and the user last saved by the room's user task.
 */
public final class LiveRoomManager {

  private static LiveRoomManager instance;

  public int roomStatus;

  public UserCoreInfo user;

  public static synchronized LiveRoomManager getInstance() {
    if (instance == null) {
      instance = new LiveRoomManager();
    }
    return instance;
  }

  public void updateUser(UserCoreInfo info) {
    user = info;
  }
}
