/*
 * Describes a host's mic availability and price for the current user, built by fromJson from a
 * status response. Top-level keys give balance and limits, master_info gives the host profile and
 * online state, and activity_info an optional promotion.
 */
package app.model3;

import api.model.ActivityInfo;
import api.model.MasterProfile;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 占星师麦上状态信息dto
 */
public final class MicStatus implements Serializable {
    public int masterId;
    public String name;
    public String avatar;
    public String charge;
    public String chargeHistory;
    public String userAccountBalance; // 你当前钱包余额
    public int maxTimeLimit; //当前时间能滑动的最大值，0则可以不限
    public int lineState; //0：离线 1：在线
    /**
     * fromJson replaces this default with limit_money_time, so a response lacking the key yields
     * 0, not 2.
     */
    public int limitMoneyTime = 2; //0表示无限制，其它值表示分钟
    /**
     * priority and hasDiscount are not set by fromJson.
     */
    public int priority;
    public ActivityInfo activityInfo; //占星师优惠活动
    public boolean hasDiscount; //是否正在展示活动
    public boolean isCategoryMatch; //是否开启聊天记录分类

    public static MicStatus fromJson(JSONObject json) {
        MicStatus dto = new MicStatus();
        // A null response returns an object holding only the field defaults.
        if (json != null) {
            int code = json.optInt("code", 0);
            dto.userAccountBalance = json.optString("user_account_balance");
            dto.maxTimeLimit = json.optInt("max_time_limit");
            dto.limitMoneyTime = json.optInt("limit_money_time");
            JSONObject master = json.optJSONObject("master_info");
            if (master != null) {
                dto.masterId = master.optInt("id");
                dto.name = master.optString("name");
                dto.avatar = master.optString("img_small");
                dto.charge = master.optString("charge");
                dto.chargeHistory = master.optString("charge_history");
                dto.lineState = master.optInt("line_state");
                dto.isCategoryMatch = MasterProfile.isServiceSetValid(master.optString("category_id"));
            }
            // Parsed only when the key exists; otherwise activityInfo is null.
            if (json.has("activity_info")) {
                dto.activityInfo = ActivityInfo.parse(json.optJSONObject("activity_info"));
            } else {
                dto.activityInfo = null;
            }
        }
        return dto;
    }

}
