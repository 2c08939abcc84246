/*
 * Screen where the user types a help question. A back button or system back finishes the activity.
 * Next requires non-empty text and then takes one of two paths. When opened for an order with an
 * order id, it records the order and opens the question dialog straight away. Otherwise it shows a
 * phone verification dialog and hands control to that dialog's listener.
 */
package app.birth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.Analytics;
import app.list.BackHandledFragment;
import app.master.home2.EventDispatcher;
import app.util2.ToastUtil;
import com.ev.live.R;
import com.ev.live.widget.PhoneVerifyDialog;
import support.DialogHelper;

public class HelpCenterFragment extends BackHandledFragment implements View.OnClickListener {
  public static final int DEFAULT_MODE = 0;
  /**
   * Read in onClick; the value "help_center_source_order" together with a non-empty sourceOrderId
   * skips phone verification.
   */
  public String sourceType;
  public String sourceOrderId;

  public View rootView;
  public EditText questionInput;
  public View backButton;
  public View nextButton;

  public HelpCenterFragment() {
    new Handler(Looper.getMainLooper());
  }

  /**
   * Message text is "[Help] Question:" + input + "\n". The callback stores it only if the dialog
   * reports item 1001, then closes the help screen, which holds the sheet until the choice.
   */
  public final void submitQuestion() {
    String message = "[Help] Question:" + questionInput.getText() + "\n";
    DialogHelper.show(getContext(), 2, "help", new HelpQuestionCallback(message, getActivity()));
  }

  @Override
  public boolean handleBackPressed() {
    // Returning true tells the back handling that the press was consumed.
    getActivity().finish();
    return true;
  }

  @Override
  public void onClick(@NonNull View v) {
    switch (v.getId()) {
      case R.id.name_back:
        getActivity().finish();
        break;
      case R.id.next_layout:
        if (!TextUtils.isEmpty(questionInput.getText())) {
          if ("help_center_source_order".equals(sourceType) &&
              !TextUtils.isEmpty(sourceOrderId)) {
            // The order id is stored before the question dialog opens.
            DialogHelper.putMessage("order", sourceOrderId);
            submitQuestion();
          } else {
            // The dialog is configured with verifyMode 0 and verifyType 1. What follows a
            // successful check is left to the EventDispatcher listener set below.
            PhoneVerifyDialog verifyDialog = new PhoneVerifyDialog();
            verifyDialog.verifyMode = 0;
            verifyDialog.verifyType = 1;
            verifyDialog.setArguments(new Bundle());

            verifyDialog.onVerifyListener = new EventDispatcher(this, 2);

            Bundle bundle = new Bundle();
            bundle.putString("source", "0");
            Analytics.logEvent(bundle, "phone_verfication_enter");

            verifyDialog.show(getActivity().getSupportFragmentManager(), "phone_verify");
          }
        } else {
          // Empty input only shows a hint toast and stays on the screen.
          ToastUtil.show(R.string.tips_complete);
        }
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflating with a null parent means the layout root's own layout params are not applied.
    rootView = inflater.inflate(R.layout.fragment_help_center, null);

    questionInput = rootView.findViewById(R.id.your_name);
    backButton = rootView.findViewById(R.id.name_back);
    nextButton = rootView.findViewById(R.id.next_layout);
    nextButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    Analytics.logEvent(null, "help_center_enter");
    return rootView;
  }
}
