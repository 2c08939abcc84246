/*
 * Dialog that lets the user edit a greeting text and submits it to the greeting endpoint through
 * ApiClient. The constructor inflates the layout, prefills the field and wires close and submit to
 * onClick. Submit validates the text, shows the host activity's tip dialog and enqueues the
 * request with a GreetingCallback wrapping a FollowCallback.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ev.live.R;
import com.ev.live.ui.follow.FollowActivity;

import java.util.HashMap;

import app.follow2.FollowManager;
import follow.CallbackAdapter;
import follow.FollowCallback;
import app.follow2.GreetingCallback;
import app.util2.ToastUtil;
import app.util5.ApiClient;

/**
 * Edits the greeting text. On submit the text is sent with SessionHelper.getMasterId() as master_id.
 */
public final class EditHelloDialog extends Dialog implements View.OnClickListener {

  public HelloEditCallback listener;
  public View closeView;
  public View submitView;
  public EditText editText;
  public String text;

  public EditHelloDialog(Context context, String text) {
    super(context, R.style.dim_dialog);
    this.text = text;
    setContentView(R.layout.edit_hello_dialog);
    setCanceledOnTouchOutside(true);
    closeView = findViewById(R.id.close_edit);
    submitView = findViewById(R.id.submit_tv);
    editText = (EditText) findViewById(R.id.comment_edit);

    // A null or empty initial text leaves the field with its layout default.
    if (!TextUtils.isEmpty(this.text)) {
      editText.setText(this.text);
    }

    submitView.setOnClickListener(this);
    closeView.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.close_edit: {
        dismiss();
        break;
      }
      case R.id.submit_tv: {
        // Empty input shows a toast and returns before any request, so the dialog stays open.
        if (TextUtils.isEmpty(editText.getText().toString())) {
          ToastUtil.show("please input hello");
          return;
        }

        // With no listener set, a non-empty submit does nothing further.
        if (listener != null) {
          String content = editText.getText().toString();
          // The listener must be a CallbackAdapter whose activity is a FollowActivity; any other
          // type fails this cast.
          FollowActivity activity = (FollowActivity) ((CallbackAdapter) listener).activity;
          activity.showTipDialog();
          HashMap map = new HashMap<>();
          map.put("master_id", String.valueOf(com.bumptech.glide.manager.SessionHelper.getMasterId()));
          map.put("content", content);
          FollowManager manager = FollowManager.getInstance();
          FollowCallback callback = new FollowCallback(activity);
          ApiClient.enqueue(ApiClient.buildRequest("/Greeting/master_edit_greeting_content", map),
              new GreetingCallback(manager, callback));
        }

        break;
      }
    }
  }

  /**
   * Declares no methods; onClick only uses an instance by casting it to CallbackAdapter.
   */
  public interface HelloEditCallback {
  }
}
