/*
 * Fetches the chat history between the current user and one friend and turns it into
 * MessageContent objects for a ChatView. requestChatStatus builds a query map and sends a signed
 * GET through ApiClient. Its callback parses the JSON body on the thread ApiClient calls back on,
 * then posts every view update through the inherited handler, cast to an Android Handler. A
 * network failure, a nonzero code or a parse exception ends in showErrorCode(-1), while success
 * ends in showChatMessages with a list that may be empty. The callback classes in this package
 * take this presenter and use its handler and config fields in the same way.
 */
package app.live.chat;

import android.os.Handler;

import com.google.common.collect.c0_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import app.model.MessageContent;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import jose.JwsConfig;

public final class ChatHistoryPresenter
  extends JwsConfig
{
  /**
   * Passes the view to the superclass. The callbacks later reach it by casting the inherited
   * config field to ChatView, so that cast must succeed for any view passed here.
   */
  public ChatHistoryPresenter(ChatView view)
  {
    super(view);
  }

  /**
   * The current user id comes from SessionHelper.getUserId(), and friendUserId and recordTime go
   * into the query as given. The method returns at once, and every result reaches the view later
   * through the handler.
   */
  public final void requestChatStatus(String friendUserId, String recordTime)
  {
    HashMap map = new HashMap<>();
    map.put("user_id", com.bumptech.glide.manager.SessionHelper.getUserId());
    map.put("friend_user_id", friendUserId);
    map.put("record_time", recordTime);
    // The master path is used when SessionHelper.isMasterMode() is true.
    ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl(com.bumptech.glide.manager.SessionHelper.isMasterMode() ? "/master/Qmessage/get_chat_status"
        : "/Qmessage/get_chat_status", map), new ApiClient.ResponseCallback()
    {
      // A network failure uses the same -1 code as every other error in this method. It is posted
      // so that the view is only touched on the handler's thread.
      @Override
      public final void onFailure()
      {
        ((Handler) ChatHistoryPresenter.this.handler).post(new Runnable()
        {
          @Override
          public final void run()
          {
            ((ChatView) ChatHistoryPresenter.this.config).showErrorCode(-1);
          }
        });
      }

      @Override
      public final void onSuccess(Response response)
      {
        // If the body has no data object, optJSONObject returns null and the optInt call below
        // throws NullPointerException. That exception, like a malformed chat_status, lands in the
        // catch and shows error -1.
        try
        {
          String body = response.body().string();
          JSONObject data = new JSONObject(body).optJSONObject("data");
          // The -1 default makes a missing code count as a failure.
          if (data.optInt("code", -1) == 0)
          {
            // chat_status arrives as a string. It passes through c0_2.p, and the result must then
            // parse as a JSON array; if it does not, the catch shows error -1.
            String chatStatusJson = c0_2.p(data.optString("chat_status"));
            JSONArray chatStatus = new JSONArray(chatStatusJson);
            if (chatStatus.length() > 0)
            {
              ((Handler) ChatHistoryPresenter.this.handler).post(new Runnable()
              {
                @Override
                public final void run()
                {
                  // The list is built and handed over on the handler's thread, so the view never
                  // sees a half-filled list.
                  ArrayList list = new ArrayList<>();
                  for (int i = 0; i < chatStatus.length(); i++)
                  {
                    JSONObject messageJson = chatStatus.optJSONObject(i);
                    // A single entry that is not an object aborts the whole batch. The error is
                    // shown, and no partial list reaches the view.
                    if (messageJson == null)
                    {
                      ((ChatView) ChatHistoryPresenter.this.config).showErrorCode(-1);
                      return;
                    }
                    MessageContent message = new MessageContent();
                    message.msgId = messageJson.optString("msg_key");
                    message.userId = com.bumptech.glide.manager.SessionHelper.getUserId();
                    String fromAccount = messageJson.optString("from_account");
                    String toAccount = messageJson.optString("to_account");
                    // Messages sent by the current user point at the receiver, others at the sender
                    if (com.bumptech.glide.manager.SessionHelper.getUserId().equals(fromAccount))
                    {
                      message.userId = toAccount;
                      // messageType records direction: 1 for messages the current user sent, 0 for
                      // messages the user received.
                      message.messageType = 1;
                    }
                    else
                    {
                      message.userId = fromAccount;
                      message.messageType = 0;
                    }
                    message.messageContent = messageJson.optString("msg_content");
                    message.messageTimestamp = messageJson.optLong("msg_time");
                    // msg_time is in seconds and is multiplied by 1000 for the formatter, so
                    // 1700000000 becomes 1700000000000 milliseconds. Each message gets a new
                    // SimpleDateFormat, which uses the device's default locale and time zone.
                    message.messageTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(Long.valueOf(messageJson.optLong("msg_time") * 1000L));
                    // msg_type sets messageContentType. Type 1 gives 0, or 5 when
                    // param_json.CloudCustomData is "e_commerce". Type 2 gives 1 with the image
                    // size, type 3 gives 2 with audio fields, and any other value gives 0.
                    int msgType = messageJson.optInt("msg_type");
                    JSONObject paramJson = messageJson.optJSONObject("param_json");
                    if (msgType == 1)
                    {
                      if (paramJson != null
                          && "e_commerce".equals(paramJson.optString("CloudCustomData")))
                      {
                        message.messageContentType = 5;
                      }
                      else
                      {
                        message.messageContentType = 0;
                      }
                    }
                    else if (msgType == 2)
                    {
                      if (paramJson != null)
                      {
                        message.imgWidth = paramJson.optInt("img_width");
                        message.imgHeight = paramJson.optInt("img_height");
                      }
                      message.messageContentType = 1;
                    }
                    else if (msgType == 3)
                    {
                      if (paramJson != null)
                      {
                        message.audioDuration = paramJson.optInt("second");
                      }
                      // For type 3, msg_content moves into audioUrl and messageContent is blanked.
                      // audioState starts at 3.
                      message.messageContent = "";
                      message.audioUrl = messageJson.optString("msg_content");
                      message.audioState = 3;
                      message.messageContentType = 2;
                    }
                    else
                    {
                      message.messageContentType = 0;
                    }
                    list.add(message);
                  }
                  ((ChatView) ChatHistoryPresenter.this.config).showChatMessages(list);
                }
              });
            }
            else
            {
              ((Handler) ChatHistoryPresenter.this.handler).post(new Runnable()
              {
                @Override
                public final void run()
                {
                  // This runnable is only posted when chatStatus has length 0, so in practice the
                  // view receives an empty list here.
                  JSONArray array = chatStatus;
                  if (array != null && array.length() == 0)
                  {
                    ((ChatView) ChatHistoryPresenter.this.config).showChatMessages(new ArrayList<>());
                  }
                  else
                  {
                    ((ChatView) ChatHistoryPresenter.this.config).showErrorCode(-1);
                  }
                }
              });
            }
          }
          else
          {
            ((Handler) ChatHistoryPresenter.this.handler).post(new Runnable()
            {
              @Override
              public final void run()
              {
                ((ChatView) ChatHistoryPresenter.this.config).showErrorCode(-1);
              }
            });
          }
        }
        catch (Exception e)
        {
          // The catch covers parsing of the body and of chat_status only. Exceptions thrown later
          // inside the posted runnables are outside this try.
          e.printStackTrace();
          ((Handler) ChatHistoryPresenter.this.handler).post(new Runnable()
          {
            @Override
            public final void run()
            {
              ((ChatView) ChatHistoryPresenter.this.config).showErrorCode(-1);
            }
          });
        }
      }
    });
  }
}
