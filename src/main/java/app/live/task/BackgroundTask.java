/*
 * A Runnable keyed by an int kind. Only kind 0 does any work; any other kind returns without doing
 * anything.
 */
package app.live.task;

import com.ev.live.real.feed.RealListActivity;

import io.agora.rtc.RtcEngine;

/**
 * Runnable whose kind picks the job: 0 destroys the RtcEngine.
 */
public final class BackgroundTask
  implements Runnable
{
  public final int kind;

  public BackgroundTask(int kind)
  {
    this.kind = kind;
  }

  @Override
  public final void run()
  {
    switch (kind)
    {
    case 0:
    {
      int initialIndex = RealListActivity.INITIAL_INDEX;
      // destroy is called statically, so no engine reference is needed here.
      RtcEngine.destroy();
      return;
    }
    }
  }
}
