/*
 * Shows a bottom-anchored, cancelable dialog for typing a live comment, prefilled from the
 * "extra_origin_text" argument read in onCreate. onCreateDialog builds and caches the dialog,
 * after a short delay focuses the field and opens the soft keyboard, and sets the view model's
 * paused flag. Sending passes the text to the listener, cast to the feed's RTM helper, and clears
 * that helper's input view. Cancel and back instead copy the draft into that input view. Each
 * close path calls hideInput, which hides the keyboard and clears paused, before dismissing.
 */
package live.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.gift.anim.GiftAnimController;
import app.live.util.LogUtils;

import audio.LogHelper;

import com.ev.live.R;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;

import app.viewmodel2.LiveViewModel;

public class CommentInputDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    public static final int DEFAULT_MODE = 0;

    /**
     * Bound only when onCreateDialog first builds the dialog, so it is null before then.
     */
    public EditText editText;

    public Context context;

    /**
     * Cached so that later onCreateDialog calls return the same dialog and skip its setup.
     */
    public Dialog dialog;

    /**
     * Its paused value is set true when the dialog is created and false in hideInput.
     */
    public GiftAnimController viewModel;

    public InputListener listener;

    /**
     * Initial text for the field; when no argument supplies it, it stays empty and the hint is
     * shown instead.
     */
    public String originText = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getContext();
        if (getArguments() != null) {
            originText = getArguments().getString("extra_origin_text", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the superclass view; the visible content comes from the Dialog built in
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void hideInput() {
        // The keyboard step is skipped until editText is bound, and any exception while hiding is
        // swallowed.
        if (editText != null) {
            try {
                InputMethodManager methodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (methodManager != null) {
                    final IBinder token = editText.getWindowToken();
                    methodManager.hideSoftInputFromWindow(token, InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
            } catch (Exception ignored) {

            }
        }

        // Needs an attached activity, so paused is left unchanged once the fragment is detached.
        if (getActivity() != null && viewModel != null) {
            viewModel.paused.setValue(false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated on every call but used only when no dialog is cached, so a reused dialog keeps
        // its first view and editText.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_input_edit_layout, null);
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dim_dialog);
            dialog.setContentView(rootView);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window spans the full width and is
            // as tall as its content.
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            editText = (EditText) rootView.findViewById(R.id.comment_edit_text);
            rootView.findViewById(R.id.input_text_send_fl).setOnClickListener(this);


            // Runs 100 ms later, after this method has returned the dialog; a cached dialog never
            // schedules it again.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(originText)) {
                        editText.setText(originText);
                        // Puts the cursor after the prefill, e.g. at index 5 for "hello".
                        editText.setSelection(originText.length());
                    } else {
                        editText.setHint(R.string.live_input_hint);
                    }
                    editText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, 0);
                    LogUtils.writeLogLine("show input method ");
                }
            }, 100);
        }
        // Set on every call, including when the cached dialog is returned.
        dialog.setOnKeyListener(this);
        if (viewModel != null) {
            // Stays true until `hideInput` resets it.
            viewModel.paused.setValue(true);
        }
        LogUtils.writeLogLine("return input dialog");
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.input_text_send_fl) {
            LogUtils.writeLogLine("dialog send click ---");

            // Empty text sends nothing and leaves the dialog open.
            if (TextUtils.isEmpty(editText.getText().toString())) return;

            if (listener != null) {
                String text = editText.getText().toString();
                // the listener is the feed's RTM helper
                RtmViewHelper_feed helper = (RtmViewHelper_feed) listener;
                helper.sendMsg(3, text, LiveViewModel.sharedTimer.callAvailable);
                // Clears the helper's own input view so that the sent text does not come back as a
                // draft.
                helper.inputEditView.setText("");
            }
            // Hides the keyboard before dismissing, while editText is still attached to its
            // window.
            hideInput();
            if (dialog != null) dialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Keeps the unsent draft in the helper's input view, and an empty draft clears it.
        // editText must already have been bound by onCreateDialog.
        if (listener != null) {
            String text = editText.getText().toString();
            RtmViewHelper_feed helper = (RtmViewHelper_feed) listener;
            if (!TextUtils.isEmpty(text)) {
                helper.inputEditView.setText(text);
            } else {
                helper.inputEditView.setText("");
            }
        }
        hideInput();
        // Here dialog is the parameter, which shadows the field.
        if (dialog != null) {
            dialog.dismiss();
        }
        LogUtils.writeLogLine("dialog on cancel ---");
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        LogHelper.logWithValue("dialog key listener ---", keyCode);
        // Runs for each back-key event whatever its action, repeating the same draft-saving and
        // closing steps.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                String text = editText.getText().toString();
                RtmViewHelper_feed helper = (RtmViewHelper_feed) listener;
                if (!TextUtils.isEmpty(text)) {
                    helper.inputEditView.setText(text);
                } else {
                    helper.inputEditView.setText("");
                }
            }
            hideInput();
            if (dialog != null) dialog.dismiss();
        }
        // Returns false, so the key is not consumed and the dialog's default handling still runs.
        return false;
    }

    /**
     * Has no methods; where it is used, the object is cast to RtmViewHelper_feed.
     */
    public interface InputListener {
    }
}
