package support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.ui.BottomActionDialog;
import app.util2.BackgroundExecutor;

import com.ev.live.utils.InitialManager;
import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;

import java.util.Collections;

/**
 * Customer service: the action sheet (chat, call, FAQ), the support conversation filtered by a
 * topic tag, and messages sent into it.
 */
public final class DialogHelper {

  /**
   * Opens the action sheet on a FragmentActivity. Without a listener, chat opens the conversation
   * of the given topic, call dials the support number and FAQ shows the FAQs.
   */
  public static void showServiceDialog(Context context, int userType, final String topic, BottomActionDialog.ActionListener listener) {
    if (!(context instanceof FragmentActivity)) {
      return;
    }
    final FragmentActivity activity = (FragmentActivity) context;
    if (listener == null) {
      listener = new BottomActionDialog.ActionListener() {
        @Override
        public void onItemSelected(int id) {
          if (id == 1001) {
            show(create(topic));
          } else if (id == 1002) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + InitialManager.supportCallNumber)));
          } else if (id == 1003) {
            Freshchat.showFAQs(activity);
          }
        }
      };
    }
    BottomActionDialog.open(activity, listener);
  }

  public static void openCustomerService(Context context, int userType, String topic, BottomActionDialog.ActionListener listener) {
    showServiceDialog(context, userType, topic, listener);
  }

  public static void show(Context context, int userType, String topic, BottomActionDialog.ActionListener listener) {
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
}
