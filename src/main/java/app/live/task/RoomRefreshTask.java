/*
 * A Runnable that requests the available live list for a RealListActivity. It passes the
 * activity's sessionId, the visitorId of LiveViewModel.sharedTimer and the feed view model's
 * resultLiveData to LiveRequests.requestAvailLiveList.
 */
package app.live.task;

import app.viewmodel2.LiveViewModel;

import com.ev.live.real.feed.RealListActivity;

import app.live2.LiveRequests;

public final class RoomRefreshTask
  implements Runnable
{
  public final RealListActivity activity;

  public RoomRefreshTask(RealListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    RealListActivity listActivity = activity;
    String sessionId = listActivity.sessionId;
    // Read each time run is called, so every refresh uses the shared value current at that moment.
    String serverTime = LiveViewModel.sharedTimer.visitorId;
    LiveRequests.requestAvailLiveList(listActivity.feedViewModel.resultLiveData, sessionId, serverTime);
  }
}
