package push;

import android.content.Context;

import com.ev.live.widget.BlockUserDialog;

import org.json.JSONObject;

/**
 * Shows the block notice of a block or kick-out push addressed to this user. A kick-out counts as
 * a direct block (-1); a block push carries its count in block_num. Content, when given, is shown
 * instead of the standard text (the dialog then logs out).
 */
public final class BlockUserRunnable implements Runnable {
  public final Context context;
  public final String type;
  public final JSONObject body;

  public BlockUserRunnable(Context context, String type, JSONObject body) {
    this.context = context;
    this.type = type;
    this.body = body;
  }

  @Override
  public final void run() {
    int blockNum = "kickout_login_user_handle".equals(type) ? -1 : body.optInt("block_num");
    BlockUserDialog.start(blockNum, context, body.optString("content"));
  }
}
