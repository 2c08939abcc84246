// Part of the stand-in for the Agora RTM SDK (not to be had here): the in-process relay that takes the place of
// Agora's RTM server. It knows the logged-in clients, the joined channels and the kept attributes, and hands results
// and events to the callers on the main thread, as the SDK hands them over asynchronously.
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RtmRelay {
  static final Map<String, RtmClient> clients = new HashMap<>();
  static final Map<String, List<RtmChannel>> channels = new HashMap<>();
  static final Map<String, Map<String, RtmAttribute>> userAttributes = new HashMap<>();
  static final Map<String, Map<String, RtmChannelAttribute>> channelAttributes = new HashMap<>();

  private static Handler handler;

  static synchronized void post(Runnable task) {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    handler.post(task);
  }

  static <T> void succeed(final ResultCallback<T> callback, final T result) {
    if (callback != null) {
      post(() -> callback.onSuccess(result));
    }
  }

  static void fail(final ResultCallback<?> callback, int code, String description) {
    if (callback != null) {
      final ErrorInfo info = new ErrorInfo(code, description);
      post(() -> callback.onFailure(info));
    }
  }

  /** The members of a channel, in joining order, one entry per user. */
  static List<RtmChannel> members(String channelId) {
    List<RtmChannel> list = channels.get(channelId);
    return list == null ? new ArrayList<>() : new ArrayList<>(list);
  }

  static Map<String, RtmChannelAttribute> channelAttributes(String channelId) {
    Map<String, RtmChannelAttribute> map = channelAttributes.get(channelId);
    if (map == null) {
      map = new LinkedHashMap<>();
      channelAttributes.put(channelId, map);
    }
    return map;
  }
}
