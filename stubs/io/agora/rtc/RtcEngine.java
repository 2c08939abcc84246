// Stands in for io.agora.rtc.RtcEngine of the Agora RTC SDK 3.x (io.agora.rtc:full-sdk needs its native libraries,
// which cannot load here). It sends and renders no media. Engines of this process meet in channels by name: joining,
// leaving, the hosts of a channel, a host's video on when engines meet (joining, switching, becoming a host) and a host's
// local video starting or stopping are reported through each engine's IRtcEngineEventHandler on the main thread, as the
// SDK reports them; the calls return 0 or the SDK's error codes.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
  // error codes, states and reasons as the SDK numbers them
  private static final int ERR_INVALID_ARGUMENT = -2;
  private static final int ERR_REFUSED = -5;
  private static final int ERR_NOT_INITIALIZED = -7;
  private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
  private static final int ERR_NOT_IN_CHANNEL = -113;
  private static final int STATE_DISCONNECTED = 1;
  private static final int STATE_CONNECTING = 2;
  private static final int STATE_CONNECTED = 3;
  private static final int REASON_CONNECTING = 0;
  private static final int REASON_JOIN_SUCCESS = 1;
  private static final int REASON_LEAVE_CHANNEL = 5;
  private static final int USER_OFFLINE_QUIT = 0;
  private static final int USER_OFFLINE_BECOME_AUDIENCE = 2;
  private static final int QUALITY_UNKNOWN = 0;
  private static final int REMOTE_VIDEO_STATE_STOPPED = 0;
  private static final int REMOTE_VIDEO_STATE_DECODING = 2;
  private static final int REMOTE_VIDEO_REASON_INTERNAL = 0;
  private static final int REMOTE_VIDEO_REASON_REMOTE_MUTED = 5;
  private static final int REMOTE_VIDEO_REASON_REMOTE_UNMUTED = 6;
  private static final long LASTMILE_INTERVAL_MS = 2000;

  private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
  private static final Deque<RtcEngine> engines = new ArrayDeque<>();
  private static final Random random = new Random();
  private static Handler handler;

  private final IRtcEngineEventHandler eventHandler;
  private boolean destroyed;
  private String channel;
  private int uid;
  private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
  private int clientRole = Constants.CLIENT_ROLE_BROADCASTER;
  private boolean lastmileTest;
  private boolean localVideo = true;
  private boolean video;

  private RtcEngine(IRtcEngineEventHandler eventHandler) {
    this.eventHandler = eventHandler;
  }

  public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
      throws Exception {
    if (context == null) {
      throw new IllegalArgumentException("context is null");
    }
    RtcEngine engine = new RtcEngine(handler);
    engines.push(engine);
    return engine;
  }

  /** Destroys the engine created last, leaving its channel. */
  public static synchronized void destroy() {
    RtcEngine engine = engines.poll();
    if (engine != null) {
      engine.leaveChannel();
      engine.lastmileTest = false;
      engine.destroyed = true;
    }
  }

  public static SurfaceView CreateRendererView(Context context) {
    return new SurfaceView(context);
  }

  public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
    synchronized (RtcEngine.class) {
      if (destroyed) {
        return ERR_NOT_INITIALIZED;
      }
      if (channelName == null || channelName.isEmpty()) {
        return ERR_INVALID_ARGUMENT;
      }
      if (channel != null) {
        return ERR_JOIN_CHANNEL_REJECTED;
      }
      enter(channelName, optionalUid != 0 ? optionalUid : 1 + random.nextInt(Integer.MAX_VALUE - 1));
      return 0;
    }
  }

  /** As in the SDK, only an audience member of a live-broadcasting channel may switch. */
  public int switchChannel(String token, String channelName) {
    synchronized (RtcEngine.class) {
      if (destroyed) {
        return ERR_NOT_INITIALIZED;
      }
      if (channel == null) {
        return ERR_NOT_IN_CHANNEL;
      }
      if (channelProfile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
          || clientRole != Constants.CLIENT_ROLE_AUDIENCE) {
        return ERR_REFUSED;
      }
      if (channelName == null || channelName.isEmpty()) {
        return ERR_INVALID_ARGUMENT;
      }
      int keptUid = uid;
      exit();
      enter(channelName, keptUid);
      return 0;
    }
  }

  public int leaveChannel() {
    synchronized (RtcEngine.class) {
      if (channel != null) {
        exit();
      }
      return 0;
    }
  }

  public int renewToken(String token) {
    return destroyed ? ERR_NOT_INITIALIZED : 0;
  }

  public int setChannelProfile(int profile) {
    channelProfile = profile;
    return 0;
  }

  /** Turning a host into audience (or back) while in a channel goes offline (or online) for the others. */
  public int setClientRole(int role) {
    synchronized (RtcEngine.class) {
      if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
        return ERR_INVALID_ARGUMENT;
      }
      boolean wasSeen = seenByOthers();
      clientRole = role;
      boolean isSeen = seenByOthers();
      if (channel != null && wasSeen != isSeen) {
        for (RtcEngine other : others()) {
          final IRtcEngineEventHandler h = other.eventHandler;
          final int who = uid;
          if (isSeen) {
            post(h, () -> h.onUserJoined(who, 0));
            reportVideoTo(other);
          } else {
            post(h, () -> h.onUserOffline(who, USER_OFFLINE_BECOME_AUDIENCE));
          }
        }
      }
      return 0;
    }
  }

  public int setAudioProfile(int profile, int scenario) {
    return 0;
  }

  public int enableVideo() {
    video = true;
    return 0;
  }

  /** A host in a channel starting or stopping the local video is seen by the others as its remote video's state. */
  public int enableLocalVideo(boolean enabled) {
    synchronized (RtcEngine.class) {
      if (channel != null && seenByOthers() && enabled != localVideo) {
        for (RtcEngine other : others()) {
          final IRtcEngineEventHandler h = other.eventHandler;
          final int who = uid;
          post(h, () -> h.onRemoteVideoStateChanged(who, enabled ? REMOTE_VIDEO_STATE_DECODING : REMOTE_VIDEO_STATE_STOPPED,
              enabled ? REMOTE_VIDEO_REASON_REMOTE_UNMUTED : REMOTE_VIDEO_REASON_REMOTE_MUTED, 0));
        }
      }
      localVideo = enabled;
      return 0;
    }
  }

  public int setupLocalVideo(VideoCanvas canvas) {
    return 0;
  }

  public int setupRemoteVideo(VideoCanvas canvas) {
    return canvas == null ? ERR_INVALID_ARGUMENT : 0;
  }

  public int switchCamera() {
    return 0;
  }

  public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
    return 0;
  }

  public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
    return 0;
  }

  public int setLogFile(String filePath) {
    return 0;
  }

  public int muteLocalAudioStream(boolean muted) {
    return 0;
  }

  public int muteLocalVideoStream(boolean muted) {
    return 0;
  }

  public int muteAllRemoteAudioStreams(boolean muted) {
    return 0;
  }

  public int muteAllRemoteVideoStreams(boolean muted) {
    return 0;
  }

  public int enableDualStreamMode(boolean enabled) {
    return 0;
  }

  public int setLocalPublishFallbackOption(int option) {
    return 0;
  }

  public int setRemoteSubscribeFallbackOption(int option) {
    return 0;
  }

  /** Reports the last-mile quality every two seconds until disabled; with no network to probe it is unknown. */
  public int enableLastmileTest() {
    if (destroyed) {
      return ERR_NOT_INITIALIZED;
    }
    if (!lastmileTest) {
      lastmileTest = true;
      scheduleLastmileReport();
    }
    return 0;
  }

  public int disableLastmileTest() {
    lastmileTest = false;
    return 0;
  }

  private void scheduleLastmileReport() {
    handler().postDelayed(() -> {
      if (lastmileTest && !destroyed) {
        if (eventHandler != null) {
          eventHandler.onLastmileQuality(QUALITY_UNKNOWN);
        }
        scheduleLastmileReport();
      }
    }, LASTMILE_INTERVAL_MS);
  }

  /** Whether the others of a channel see this engine's user: hosts always, audience only outside live broadcasting. */
  private boolean seenByOthers() {
    return channelProfile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
        || clientRole == Constants.CLIENT_ROLE_BROADCASTER;
  }

  /** As the SDK does when engines meet, a host whose video is on (enabled, local video not turned off) is decoded by the other. */
  private void reportVideoTo(RtcEngine other) {
    if (seenByOthers() && video && localVideo) {
      final IRtcEngineEventHandler h = other.eventHandler;
      final int who = uid;
      post(h, () -> h.onRemoteVideoStateChanged(who, REMOTE_VIDEO_STATE_DECODING, REMOTE_VIDEO_REASON_INTERNAL, 0));
    }
  }

  private List<RtcEngine> others() {
    List<RtcEngine> list = channels.get(channel);
    List<RtcEngine> others = list == null ? new ArrayList<>() : new ArrayList<>(list);
    others.remove(this);
    return others;
  }

  private void enter(final String channelName, final int newUid) {
    channel = channelName;
    uid = newUid;
    List<RtcEngine> list = channels.get(channelName);
    if (list == null) {
      list = new ArrayList<>();
      channels.put(channelName, list);
    }
    final List<RtcEngine> others = new ArrayList<>(list);
    list.add(this);
    post(eventHandler, () -> eventHandler.onConnectionStateChanged(STATE_CONNECTING, REASON_CONNECTING));
    post(eventHandler, () -> eventHandler.onConnectionStateChanged(STATE_CONNECTED, REASON_JOIN_SUCCESS));
    post(eventHandler, () -> eventHandler.onJoinChannelSuccess(channelName, newUid, 0));
    for (RtcEngine other : others) {
      final int otherUid = other.uid;
      if (other.seenByOthers()) {
        post(eventHandler, () -> eventHandler.onUserJoined(otherUid, 0));
      }
      if (seenByOthers()) {
        final IRtcEngineEventHandler h = other.eventHandler;
        post(h, () -> h.onUserJoined(newUid, 0));
      }
      other.reportVideoTo(this);
      reportVideoTo(other);
    }
  }

  private void exit() {
    final List<RtcEngine> others = others();
    List<RtcEngine> list = channels.get(channel);
    list.remove(this);
    if (list.isEmpty()) {
      channels.remove(channel);
    }
    final int leftUid = uid;
    if (seenByOthers()) {
      for (RtcEngine other : others) {
        final IRtcEngineEventHandler h = other.eventHandler;
        post(h, () -> h.onUserOffline(leftUid, USER_OFFLINE_QUIT));
      }
    }
    channel = null;
    uid = 0;
    post(eventHandler, () -> eventHandler.onConnectionStateChanged(STATE_DISCONNECTED, REASON_LEAVE_CHANNEL));
  }

  private static synchronized Handler handler() {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    return handler;
  }

  private static void post(IRtcEngineEventHandler target, Runnable event) {
    if (target != null) {
      handler().post(event);
    }
  }
}
