/*
 * Shows a bottom-anchored sheet with three customer-support actions and reports which one the user
 * picks. A caller uses open() to create the fragment, attach an ActionListener and show it.
 * onCreate works out a user_type value, stores it in eventBundle and logs a display event.
 * onCreateDialog builds the rows and routes their clicks and the cancel text to onClick. onClick
 * logs a click event with the same bundle, passes a numeric code to the listener and dismisses.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ev.live.R;

import analytics.Analytics;
import appcontext.AppContextHolder;
public class BottomActionDialog extends DialogFragment implements View.OnClickListener {

  public static final int DEFAULT_VALUE = 0;
  /**
   * Set only by open() and may be null; clicks are then still logged and the sheet still closes.
   */
  public ActionListener listener;
  /**
   * Built once in onCreateDialog and reused on later calls while it is non-null.
   */
  public Dialog dialog;
  /**
   * Taken from getActivity() in onCreate, which the fragment lifecycle runs before onCreateDialog,
   * so the inflater there has a context.
   */
  public FragmentActivity activity;
  /**
   * Holds only user_type and is shared by the display event and every click event.
   */
  public Bundle eventBundle;
  public String userType = "2";

  public static void open(FragmentActivity fragmentActivity, ActionListener listener) {
    FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
    BottomActionDialog actionDialog = new BottomActionDialog();
    actionDialog.listener = listener;
    // The listener is assigned before show(), so it is in place by the time a row can be clicked.
    actionDialog.show(fragmentManager, "bottom_action");
  }

  @Override
  public final void onClick(View v) {
    // Codes sent are 1001 for the chat row, 1002 for the call row and 1003 for the FAQ row. The
    // cancel text has no case, so tapping it only reaches dismiss() below.
    switch (v.getId()) {
      case R.id.bottom_action_voice_layout: {
        Analytics.logEvent(eventBundle, "cs_popup_chat_click");

        if (listener != null) {
          listener.onItemSelected(1001);
        }

        break;
      }
      case R.id.bottom_action_follow_layout: {
        Analytics.logEvent(eventBundle, "cs_popup_faq_click");

        if (listener != null) {
          listener.onItemSelected(1003);
        }

        break;
      }
      case R.id.bottom_action_report_layout: {
        Analytics.logEvent(eventBundle, "cs_popup_call_click");

        if (listener != null) {
          listener.onItemSelected(1002);
        }

        break;
      }
    }

    // Runs for every click, so each choice closes the sheet after the listener call returns.
    dismiss();
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    // userType stays "2" unless a check applies. The SessionHelper.isMasterMode() check wins over login state.
    if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
      userType = "0";
    } else if (AppContextHolder.isLoggedIn()) {
      userType = "1";
    }

    eventBundle = new Bundle();
    eventBundle.putString("user_type", userType);

    Analytics.logEvent(eventBundle, "cs_popup_display");
  }

  @Override public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final View view = LayoutInflater.from(activity).inflate(R.layout.bottom_action_dialog_fragment, null);
    final View cancel = view.findViewById(R.id.textview_cancel);
    View followLayout = view.findViewById(R.id.bottom_action_follow_layout);
    View actionVoiceLayout = view.findViewById(R.id.bottom_action_voice_layout);
    View actionReportLayout = view.findViewById(R.id.bottom_action_report_layout);

    // All three rows are forced visible whatever their layout default is.
    followLayout.setVisibility(View.VISIBLE);
    actionReportLayout.setVisibility(View.VISIBLE);
    actionVoiceLayout.setVisibility(View.VISIBLE);

    // Each row holds the same child ids, so its icon and title are looked up inside that row
    // rather than in the whole view.
    ImageView img = (ImageView) followLayout.findViewById(R.id.action_img_view);
    TextView text = (TextView) followLayout.findViewById(R.id.action_title);

    img.setImageResource(R.drawable.icon_faq);
    text.setText(R.string.customer_faq);

    ImageView voiceImg = (ImageView) actionVoiceLayout.findViewById(R.id.action_img_view);
    TextView voiceText = (TextView) actionVoiceLayout.findViewById(R.id.action_title);

    voiceImg.setImageResource(R.drawable.customer_chat_new_icon);
    voiceText.setText(R.string.customer_chat);

    ImageView reportImg = (ImageView) actionReportLayout.findViewById(R.id.action_img_view);
    TextView reportText = (TextView) actionReportLayout.findViewById(R.id.action_title);

    reportImg.setImageResource(R.drawable.customer_call_icon);
    reportText.setText(R.string.customer_call);

    cancel.setOnClickListener(this);

    followLayout.setOnClickListener(this);
    actionVoiceLayout.setOnClickListener(this);
    actionReportLayout.setOnClickListener(this);

    if (dialog == null) {
      dialog = new Dialog(activity, R.style.dim_dialog);
      dialog.setContentView(view);
      // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the sheet spans the screen
      // width and, with BOTTOM gravity, sits at the foot of the screen.
      dialog.getWindow().setLayout(-1, -2);
      dialog.getWindow().setGravity(Gravity.BOTTOM);
      // Tapping outside or pressing back closes the sheet without calling the listener or logging
      // a click.
      dialog.setCanceledOnTouchOutside(true);
      dialog.setCancelable(true);
    }

    return dialog;
  }

  /**
   * Receives 1001, 1002 or 1003 from onClick; the cancel text sends nothing.
   */
  public interface ActionListener {
    void onItemSelected(int id);
  }
}
