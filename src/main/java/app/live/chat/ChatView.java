/*
 * Declares the calls a chat screen receives from the presenter and its response callbacks. The
 * callbacks in this package post every one of these calls through the presenter's handler, one
 * call per request outcome.
 */
package app.live.chat;

import app.chat.ChatHistory;
import app.chat.ChatTimeDto;

import java.util.ArrayList;

import api.model.MasterProfile;
import api.model.OrderDetail;
import api.model.TransferRecord;

import mvp.BaseView;

public abstract interface ChatView
  extends BaseView
{
  /**
   * Every caller in this package passes -1, whether for a network failure, a nonzero code or a
   * parse error.
   */
  public abstract void showErrorCode(int code);

  public abstract void onCallOrderReady(int position, OrderDetail orderDetail);

  public abstract void onRequestSucceeded();

  /**
   * Receives a raw ArrayList of MessageContent. The list is empty when chat_status parses to an
   * empty array.
   */
  public abstract void showChatMessages(ArrayList messages);

  public abstract void showRetryPrompt();

  public abstract void showUnlockInfo(ChatHistory chatHistory);

  public abstract void onRechargeState(int state);

  public abstract void showOrderTimeLimit(ChatTimeDto timeDto);

  public abstract void onRequestFailed();

  public abstract void onMasterInfoFailed();

  public abstract void startGreeting(int type, int greetingFreeNumber, String roomId);

  public abstract void showCallOrder(OrderDetail orderDetail);

  public abstract void showMasterInfo(MasterProfile masterProfile);

  public abstract void showSummary(TransferRecord record);
}
