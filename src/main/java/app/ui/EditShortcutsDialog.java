/*
 * Dialog for editing the text of one quick reply, capped at 280 characters. The constructor
 * prefills the field and counter, then attaches a TextLimitWatcher that keeps the counter current
 * and trims long input. Submit validates the text, shows the host's tip dialog and enqueues an
 * update request. Its reply_id comes from the cached LabelEntry the listener points at, and
 * results go to a ShortcutUpdateCallback through NoticeListCallback.
 */
package app.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.model.LabelEntry;

import com.ev.live.R;
import com.ev.live.master.home.MasterShortcutsActivity;
import com.ev.live.ui.main.MainActivity;

import java.util.HashMap;

import app.login2.LoginManager;
import app.master.home2.ShortcutSelectionListener;
import app.master.home2.ShortcutUpdateCallback;
import app.login2.NoticeListCallback;
import app.util2.ToastUtil;
import app.util5.ApiClient;

public final class EditShortcutsDialog extends Dialog implements View.OnClickListener {

  public ShortcutsEditCallback listener;
  public View closeView;
  public View submitView;
  public EditText editText;
  public String text;
  public TextView countView;

  public EditShortcutsDialog(MasterShortcutsActivity context, String text) {
    super(context, R.style.dim_dialog);
    this.text = text;
    setContentView(R.layout.edit_shortcuts_dialog);
    setCanceledOnTouchOutside(true);
    closeView = findViewById(R.id.close_edit);
    submitView = findViewById(R.id.submit_tv);
    countView = (TextView) findViewById(R.id.content_count);
    editText = (EditText) findViewById(R.id.comment_edit);

    // The counter is set by hand here because the watcher is attached only afterwards, so this
    // setText does not reach it; a 12-character text shows 12/280.
    if (!TextUtils.isEmpty(this.text)) {
      editText.setText(this.text);
      countView.setText(this.text.length() + "/280");
    }

    submitView.setOnClickListener(this);
    closeView.setOnClickListener(this);
    editText.addTextChangedListener(new TextLimitWatcher(this));
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.close_edit: {
        dismiss();
        break;
      }
      case R.id.submit_tv: {
        // An empty field shows a toast and returns without a request, leaving the dialog open.
        if (TextUtils.isEmpty(editText.getText().toString())) {
          ToastUtil.show("please input hello");
          return;
        }

        // With no listener set, submit does nothing further.
        if (listener != null) {
          String content = editText.getText().toString();
          // The listener must be a ShortcutSelectionListener. Its index indexes
          // MainActivity.cachedItems, and that entry must be a LabelEntry (its sortOrder is the reply_id).
          ShortcutSelectionListener selection = (ShortcutSelectionListener) listener;
          selection.activity.showTipDialog();
          HashMap map = new HashMap<>();
          map.put("master_id", "" + com.bumptech.glide.manager.SessionHelper.getMasterId());
          map.put("reply_id", "" + ((LabelEntry) MainActivity.cachedItems.get(selection.index)).sortOrder);
          map.put("content", content);
          LoginManager manager = LoginManager.getInstance();
          ShortcutUpdateCallback callback = new ShortcutUpdateCallback(selection);
          ApiClient.enqueue(ApiClient.buildRequest("/Astrology/master_update_quick_reply", map),
              new NoticeListCallback(manager, callback));
        }

        break;
      }
    }
  }

  /**
   * Has no methods; onClick requires the instance to be a ShortcutSelectionListener.
   */
  public interface ShortcutsEditCallback {
  }
}
