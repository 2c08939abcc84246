package analytics;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Map;

/**
 * The app's event log. Every method takes an event name and its parameters in the order its
 * callers give them: (params, name), (params, name, flag), (name, value...), (name, params) or
 * (name); params is a Bundle, a Map, another object or null. Events go to the log as
 * "name {params}". As a task listener it logs the result of a push topic subscription.
 */
public class Analytics implements OnCompleteListener<Void> {

  private static final String TAG = "Analytics";

  public static android.media.MediaMetadataRetriever retriever;

  @Override
  public void onComplete(Task<Void> task) {
    log("push_topic_subscribe", task.isSuccessful() ? "success" : "fail");
  }

  /** Works out the event name and its parameters, and logs the event. */
  private static void event(Object... args) {
    if (args == null || args.length == 0) {
      return;
    }
    String name = null;
    Bundle params = new Bundle();
    int value = 0;
    for (Object arg : args) {
      if (arg instanceof String && name == null) {
        name = (String) arg;
      } else if (arg instanceof Bundle) {
        params.putAll((Bundle) arg);
      } else if (arg instanceof Map) {
        for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
          params.putString(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
      } else if (arg instanceof String || arg instanceof Number) {
        params.putString(value == 0 ? "value" : "value" + value, String.valueOf(arg));
        value++;
      }
    }
    // (params, name): the name is the last String when the first argument is not one
    if (!(args[0] instanceof String) && args.length >= 2 && args[1] instanceof String) {
      name = (String) args[1];
    }
    if (name == null) {
      return;
    }
    StringBuilder sb = new StringBuilder(name).append(" {");
    for (String key : params.keySet()) {
      sb.append(key).append('=').append(params.get(key)).append(", ");
    }
    Log.i(TAG, sb.append('}').toString());
  }

  public static void log(Object... args) {
    event(args);
  }

  public static void logActionEvent(Object... args) {
    event(args);
  }

  public static void logBundle(Object... args) {
    event(args);
  }

  public static void logBundleEvent(Object... args) {
    event(args);
  }

  public static void logClick(Object... args) {
    event(args);
  }

  public static void logClickEvent(Object... args) {
    event(args);
  }

  public static void logDetailEvent(Object... args) {
    event(args);
  }

  public static void logDisplay(Object... args) {
    event(args);
  }

  public static void logEnter(Object... args) {
    event(args);
  }

  public static void logError(Object... args) {
    event(args);
  }

  public static void logEvent(Object... args) {
    event(args);
  }

  public static void logEventBundle(Object... args) {
    event(args);
  }

  public static void logEventFlagged(Object... args) {
    event(args);
  }

  public static void logEventName(Object... args) {
    event(args);
  }

  public static void logEventNoBundle(Object... args) {
    event(args);
  }

  public static void logEventNoParams(Object... args) {
    event(args);
  }

  public static void logEventParams(Object... args) {
    event(args);
  }

  public static void logEventSimple(Object... args) {
    event(args);
  }

  public static void logEventValue(Object... args) {
    event(args);
  }

  public static void logEventWithBundle(Object... args) {
    event(args);
  }

  public static void logEventWithBundleKey(Object... args) {
    event(args);
  }

  public static void logEventWithContext(Object... args) {
    event(args);
  }

  public static void logEventWithFlag(Object... args) {
    event(args);
  }

  public static void logEventWithMessage(Object... args) {
    event(args);
  }

  public static void logEventWithParams(Object... args) {
    event(args);
  }

  public static void logEventWithReason(Object... args) {
    event(args);
  }

  public static void logEventWithValue(Object... args) {
    event(args);
  }

  public static void logEventWithValues(Object... args) {
    event(args);
  }

  public static void logEventWithoutParams(Object... args) {
    event(args);
  }

  public static void logExposure(Object... args) {
    event(args);
  }

  public static void logFlagEvent(Object... args) {
    event(args);
  }

  public static void logFlaggedEvent(Object... args) {
    event(args);
  }

  public static void logKeyEvent(Object... args) {
    event(args);
  }

  public static void logMapEvent(Object... args) {
    event(args);
  }

  public static void logPageView(Object... args) {
    event(args);
  }

  public static void logParam(Object... args) {
    event(args);
  }

  public static void logPaymentEvent(Object... args) {
    event(args);
  }

  public static void logProperty(Object... args) {
    event(args);
  }

  public static void logRechargeEvent(Object... args) {
    event(args);
  }

  public static void logSimpleEvent(Object... args) {
    event(args);
  }

  public static void logStrategyEvent(Object... args) {
    event(args);
  }

  public static void logSuccessEvent(Object... args) {
    event(args);
  }

  public static void logTrendEvent(Object... args) {
    event(args);
  }

  public static void logTriageEvent(Object... args) {
    event(args);
  }

  public static void logUserEvent(Object... args) {
    event(args);
  }

  public static void logValueEvent(Object... args) {
    event(args);
  }

  public static void logWalletEvent(Object... args) {
    event(args);
  }

  public static void logWithBundle(Object... args) {
    event(args);
  }

  public static void logWithBundleFlag(Object... args) {
    event(args);
  }

  public static void recordEvent(Object... args) {
    event(args);
  }

  public static void report(Object... args) {
    event(args);
  }

  public static void reportError(Object... args) {
    event(args);
  }

  public static void reportEvent(Object... args) {
    event(args);
  }

  public static void sendEvent(Object... args) {
    event(args);
  }

  public static void track(Object... args) {
    event(args);
  }

  public static void trackBundleEvent(Object... args) {
    event(args);
  }

  public static void trackClick(Object... args) {
    event(args);
  }

  public static void trackConversionEvent(Object... args) {
    event(args);
  }

  public static void trackDevEvent(Object... args) {
    event(args);
  }

  public static void trackEvent(Object... args) {
    event(args);
  }

  public static void trackEventWithExtras(Object... args) {
    event(args);
  }

  public static void trackEventWithValue(Object... args) {
    event(args);
  }

  public static void trackException(Object... args) {
    event(args);
  }

  public static void trackFlagged(Object... args) {
    event(args);
  }

  public static void trackInfoClick(Object... args) {
    event(args);
  }

  public static void trackNamed(Object... args) {
    event(args);
  }

  public static void trackOrderEvent(Object... args) {
    event(args);
  }

  public static void trackPageView(Object... args) {
    event(args);
  }

  public static void trackWithDetail(Object... args) {
    event(args);
  }
}
