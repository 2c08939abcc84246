/*
 * Hides the message list's refresh tip once a scroll that happened while the user was touching
 * comes to rest at the end of the list.
 */
package live.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.real.feed.widget.LiveMsgUserView;

public final class LiveMsgScrollListener extends RecyclerView.OnScrollListener {
   public final LiveMsgUserView view;

   public LiveMsgScrollListener(LiveMsgUserView view) {
      super();
      this.view = view;
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // 0 is SCROLL_STATE_IDLE, so the check runs only when scrolling has stopped.
      if (newState == 0 && this.view.userTouching) {
         int lastPosition = ((LinearLayoutManager)this.view.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
         // With 20 items and last visible position 19, 20 - 19 = 1 hides the tip, while position
         // 18 leaves it. An empty list gives 0 - (-1) = 1, so the tip hides.
         if (this.view.adapter.getItemCount() - lastPosition <= 1) {
            this.view.userTouching = false;
            // 4 is INVISIBLE, which keeps the tip's layout space.
            this.view.refreshTipsView.setVisibility(4);
         }
      }

   }
}
