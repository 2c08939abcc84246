/*
 * Bottom dialog over a MasterDetailActivity that lets the user join a call queue or a chat queue,
 * or just close. Each choice forwards a fixed code to the callback through a cast to
 * JoinQueueCallback and then dismisses the dialog.
 */
package app.solraria;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import masterdetail.JoinQueueCallback;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.widget.StrikeThruTextView;

public final class QueueSelectDialog extends Dialog implements View.OnClickListener {

  public View callQueueLayout;

  public View chatQueueLayout;

  public View closeView;

  public TextView callPriceView;

  public TextView chatPriceView;

  public StrikeThruTextView callHistoryPriceView;

  public StrikeThruTextView chatHistoryPriceView;

  /**
   * Null unless assigned, and clicks still dismiss when it is null. Any non-null value must be a
   * JoinQueueCallback, or the cast in onClick throws ClassCastException.
   */
  public QueueSelectDialog.QueueCallback callback;

  public interface QueueCallback {
  }

  public QueueSelectDialog(MasterDetailActivity activity) {
    super(activity, R.style.dim_dialog);
    setContentView(R.layout.dialog_select_queue_layout);
    setCanceledOnTouchOutside(true);
    Window window = getWindow();
    if (window != null) {
      window.setWindowAnimations(R.style.picker_view_slide_anim);
      window.setGravity(Gravity.BOTTOM);
      // -1 is MATCH_PARENT, so the window fills the screen in both directions while the gravity
      // keeps the content at the bottom.
      window.setLayout(-1, -1);
    }
    callQueueLayout = findViewById(R.id.call_queue_layout);
    chatQueueLayout = findViewById(R.id.chat_queue_layout);
    closeView = findViewById(R.id.close_iv);
    callPriceView = findViewById(R.id.call_price);
    chatPriceView = findViewById(R.id.chat_price);
    callHistoryPriceView = findViewById(R.id.call_history_price);
    chatHistoryPriceView = findViewById(R.id.chat_history_price);
    // Only these three views listen; the price views are looked up but not filled in this class.
    callQueueLayout.setOnClickListener(this);
    chatQueueLayout.setOnClickListener(this);
    closeView.setOnClickListener(this);
  }

  @Override
  public final void onClick(View v) {
    // The call layout sends 2 and the chat layout sends 3. The dialog closes in all three cases,
    // with or without a callback.
    switch (v.getId()) {
      case R.id.call_queue_layout:
        if (callback != null) {
          ((JoinQueueCallback) callback).joinQueue(2);
        }
        dismiss();
        break;
      case R.id.chat_queue_layout:
        if (callback != null) {
          ((JoinQueueCallback) callback).joinQueue(3);
        }
        dismiss();
        break;
      case R.id.close_iv:
        dismiss();
        break;
    }
  }

}
