package model;

import api.model.ActivityInfo;

import java.io.Serializable;

/**
 * What the call-length dialog (SelectCallDialog) is given under "master_info": the master, his
 * price, the user's balance and the call limits. Field by field it is what the chat screen fills
 * from its master profile as api.SelectCallInfo: profileId is masterId, name masterName, charge
 * price, chargeHistory originalPrice, remark balance, grade minMinutes (limit_money_time), extraCode
 * maxSeconds (max_time_limit), rank memberType, callType serviceType, serviceSetValid isDoctor.
 */
public final class CallMasterInfo implements Serializable {
  public String masterId;
  public String masterName;
  public String price;
  public String originalPrice;
  public String balance;
  public int minMinutes;
  public int maxSeconds;
  public int memberType;
  public int serviceType;
  public boolean isDoctor;
  public ActivityInfo activityInfo;
}
