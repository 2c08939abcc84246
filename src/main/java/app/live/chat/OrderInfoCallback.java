/*
 * Parses an order-info response into a ChatHistory and posts it as a DispatchTask of kind 1. The
 * ChatHistory holds the order id as key, the consult recharge state, a Web3ConsultDto as data and
 * the need_unlock_info DepositState list as items. A nonzero code posts UiTask kind 0, which
 * passes the code to onRechargeState, and a network failure sends -1 there. A missing data object
 * or a parse exception leaves the view without any call.
 */
package app.live.chat;

import android.os.Handler;

import callbacks.DispatchTask;

import app.chat.ChatHistory;

import app.dto.DepositState;
import app.dto.Web3ConsultDto;


import java.util.ArrayList;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class OrderInfoCallback
  implements ApiClient.ResponseCallback
{
  public final ChatHistoryPresenter presenter;

  public OrderInfoCallback(ChatHistoryPresenter presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public final void onFailure()
  {
    ((Handler) presenter.handler).post(new Runnable()
    {
      @Override
      public final void run()
      {
        ((ChatView) presenter.config).onRechargeState(-1);
      }
    });
  }

  @Override
  public final void onSuccess(Response response)
  {
    try
    {
      JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
      if (data != null)
      {
        int code = data.optInt("code", -1);
        if (code == 0)
        {
          ChatHistory chatHistory = new ChatHistory();
          chatHistory.key = data.optString("ev_call_order_id");
          // optInt gives 0 when consult_recharge_state is absent.
          chatHistory.state = data.optInt("consult_recharge_state");
          Web3ConsultDto consultDto = Web3ConsultDto.fromJson(data);
          // The order id becomes both the history's key and the consult's orderId, so both
          // refer to one order.
          consultDto.orderId = chatHistory.key;
          ArrayList unlockList = DepositState.parseList(data.optJSONArray("need_unlock_info"));
          chatHistory.data = consultDto;
          chatHistory.items = unlockList;
          // Handed to DispatchTask kind 1 on the presenter's handler, since it opens the wait dialog.
          ((Handler) presenter.handler).post(new DispatchTask(1, this, chatHistory));
        }
        else
        {
          ((Handler) presenter.handler).post(new UiTask(code, 0, this));
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
