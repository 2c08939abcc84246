/*
 * Shows a bottom-anchored comment input popup and reports the typed text to an EditTextListener.
 * open passes any preset text through the fragment arguments, onCreate reads it back, and
 * onCreateDialog builds the dialog and fills the field after a short delay. Sending, cancelling
 * and the back key each notify the listener, set the GiftQueueManager queue flag to false and then
 * dismiss, while each onCreateDialog call sets that flag to true.
 */
package sytato;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import audio.LogHelper;

import app.live.rtc.GiftQueueManager;
import app.live.util.LogUtils;

import com.ev.live.R;

// Comment input popup
public class EditTextDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    public Context context;
    /**
     * Built once in onCreateDialog and returned again on later calls.
     */
    public Dialog dialog;
    /**
     * Assigned only when onCreateDialog first builds the dialog; the send, cancel and back paths
     * read it without a null check.
     */
    public EditText editText;
    public EditTextListener listener;
    /**
     * Stays empty when no preset text was given, which makes the delayed runnable show the hint
     * instead.
     */
    public String originText = "";

    /**
     * An empty or null preText is left out of the arguments, so onCreate falls back to an empty
     * string. The listener is set on the field directly and is not stored in the Bundle.
     */
    public static void open(FragmentManager manager, String preText, EditTextListener listener) {
        LogUtils.writeLogLine("live dialog EditTextDialog");
        LogUtils.writeLogLine("live dialog 111");
        EditTextDialog dialogFragment = new EditTextDialog();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(preText)) {
            args.putString("extra_origin_text", preText);
        }
        dialogFragment.setArguments(args);
        if (listener != null) {
            dialogFragment.listener = listener;
        }
        dialogFragment.show(manager, "edit_dialog");
        LogUtils.writeLogLine("edit text dialog open --- size = ");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Here dialog is the DialogInterface parameter, which shadows the field, so that is what gets
     * dismissed.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled(editText.getText().toString());
        }
        if (getActivity() != null) {
            GiftQueueManager.getInstance(getActivity()).queueLiveData.setValue(false);
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        LogUtils.writeLogLine("dialog on cancel ---");
    }

    /**
     * Only the send button is handled. Empty text returns early, leaving the popup open, the
     * listener uncalled and the queue flag still true.
     */
    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.input_text_send_fl) {
            LogUtils.writeLogLine("dialog send click ---");
            if (TextUtils.isEmpty(editText.getText().toString())) {
                return;
            }
            if (listener != null) {
                listener.onSend(editText.getText().toString());
            }
            if (getActivity() != null) {
                GiftQueueManager.getInstance(getActivity()).queueLiveData.setValue(false);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        if (getArguments() != null) {
            originText = getArguments().getString("extra_origin_text", "");
        }
    }

    /**
     * The inflated view is attached only when the dialog is first created; on later calls it is
     * discarded. -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_input_edit_layout, null);
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dim_dialog);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            editText = view.findViewById(R.id.comment_edit_text);
            view.findViewById(R.id.input_text_send_fl).setOnClickListener(this);
            // After 100 ms, shows the field, places the preset text with the cursor at its end or
            // sets the hint, then requests focus and opens the soft keyboard.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(originText)) {
                        editText.setText(originText);
                        editText.setSelection(originText.length());
                    } else {
                        editText.setHint(R.string.live_input_hint);
                    }
                    editText.requestFocus();
                    InputMethodManager inputMethodManager
                            = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, 0);
                    LogUtils.writeLogLine("show input method ");
                }
            }, 100);
        }
        // Set on every call, so onKey stays attached even when the dialog instance is reused.
        dialog.setOnKeyListener(this);
        if (getActivity() != null) {
            // Raised while the popup is open. Send, cancel and the back key set it back to false.
            GiftQueueManager.getInstance(getActivity()).queueLiveData.setValue(true);
        }
        LogUtils.writeLogLine("return input dialog");
        return dialog;
    }

    /**
     * Returning false leaves the back event unconsumed, so the dialog's own key handling still
     * receives it; other keys are only logged.
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        LogHelper.logWithValue("dialog key listener ---", keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onCancelled(editText.getText().toString());
            }
            if (getActivity() != null) {
                GiftQueueManager.getInstance(getActivity()).queueLiveData.setValue(false);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        return false;
    }

    public interface EditTextListener {

        void onSend(String text);

        void onCancelled(String text);
    }
}
