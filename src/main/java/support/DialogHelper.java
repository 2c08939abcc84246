package support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.ui.BottomActionDialog;
import app.util2.BackgroundExecutor;

import com.ev.live.utils.InitialManager;
import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Customer service: the action sheet (chat, call, FAQ), the support conversation filtered by a
 * topic tag, and messages sent into it. One class for the DialogHelper of app.dialog, dialog,
 * helper, dialogs and support.
 */
public final class DialogHelper {

  /** Messages (topic, text) put for the next sheet: sent, in the order put, when its chat row is chosen. */
  public static final ArrayList<String[]> pending = new ArrayList<>();

  public static void putMessage(String key, String text) {
    pending.add(new String[] {key, text});
  }

  public static void putArgument(String key, String text) {
    putMessage(key, text);
  }

  /** The sheet offers a call only when a support number is set; else chat and FAQ open directly. */
  public static boolean canOpenActions() {
    return !TextUtils.isEmpty(InitialManager.supportCallNumber);
  }

  /** Opens the support conversation of the topic (all conversations for ""). */
  public static void showSupportDialog(String topic) {
    show(create(topic));
  }

  /**
   * Opens the action sheet on a FragmentActivity (straight to chat when there is no support number
   * to call, as the floating service button does). The caller's listener hears the choice first (it
   * may put a message); then chat sends the message put before (if any) and opens the conversation
   * of the given topic, call dials the support number and FAQ shows the FAQs.
   */
  public static void showServiceDialog(Context context, int userType, final String topic, BottomActionDialog.ActionListener listener) {
    if (!(context instanceof FragmentActivity)) {
      return;
    }
    final FragmentActivity activity = (FragmentActivity) context;
    final BottomActionDialog.ActionListener caller = listener;
    listener = new BottomActionDialog.ActionListener() {
      @Override
      public void onItemSelected(int id) {
        if (caller != null) {
          caller.onItemSelected(id);
        }
        if (id == 1001) {
          for (String[] message : new ArrayList<>(pending)) {
            sendReport(message[0], message[1]);
          }
          pending.clear();
          show(create(topic));
        } else if (id == 1002) {
          activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + InitialManager.supportCallNumber)));
        } else if (id == 1003) {
          Freshchat.showFAQs(activity);
        }
      }
    };
    if (!canOpenActions()) {
      listener.onItemSelected(1001);
      return;
    }
    BottomActionDialog.open(activity, listener);
  }

  public static void openCustomerService(Context context, int userType, String topic, BottomActionDialog.ActionListener listener) {
    showServiceDialog(context, userType, topic, listener);
  }

  public static void show(Context context, int userType, String topic, BottomActionDialog.ActionListener listener) {
    showServiceDialog(context, userType, topic, listener);
  }

  public static void showDialog(Context context, int userType, String topic, BottomActionDialog.ActionListener listener) {
    showServiceDialog(context, userType, topic, listener);
  }

  public static void showActionDialog(Context context, int userType, String topic, BottomActionDialog.ActionListener listener) {
    showServiceDialog(context, userType, topic, listener);
  }

  public static void open(Context context, int userType, String topic, BottomActionDialog.ActionListener listener) {
    showServiceDialog(context, userType, topic, listener);
  }

  public static void showSelectDialog(Context context, int userType, String topic, BottomActionDialog.ActionListener listener) {
    showServiceDialog(context, userType, topic, listener);
  }

  /** The support conversation of a topic; an empty topic means all conversations. */
  public static ConversationOptions create(String topic) {
    ConversationOptions options = new ConversationOptions();
    if (topic != null && !topic.isEmpty()) {
      options.filterByTags(Collections.singletonList(topic), topic);
    }
    return options;
  }

  public static void show(ConversationOptions options) {
    Freshchat.showConversations(BackgroundExecutor.appContext, options);
  }

  /** Sends a message into the support conversation of the topic. */
  public static void sendReport(String topic, String message) {
    Freshchat.sendMessage(BackgroundExecutor.appContext, new FreshchatMessage().setTag(topic).setMessage(message));
  }

  public static void sendAlert(String topic, String message) {
    sendReport(topic, message);
  }

  public static void showReportDialog(String topic, String message) {
    sendReport(topic, message);
  }
}
