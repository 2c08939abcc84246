/*
 * Builds the data for one home screen from a JSON response, in two variants that fill different
 * fields. fromJsonFull reads the master profile from the same top-level object, plus the subscribe
 * flag, the reward state, live broadcast stats and two notice lists. fromJsonBrief reads label
 * options, missed orders, the weekly rating comparison, the subscribe flag, live stats and the
 * remedy-order count. Both return a default object for null input. Each list field stays null, not
 * empty, when its array is absent or has no entries.
 */
package api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import notice.NoticeInfo;

public final class HomePageData extends BaseDto {
    public WeeklyRating weeklyRating;
    public MasterProfile master;
    public ArrayList serviceLabelOptions;
    public ArrayList missOrders;
    public ArrayList myReportList;
    public String title;
    public String subtitle;
    public BirthChart consultInfo;
    public int unreadCount;
    public InviteInfo recommendInfo;
    public SubscribeSummary walletInfo;
    public ArrayList noticeBoardList;
    public VoiceMicInfo liveBroadcast;
    public int needRemedyOrderCount;
    public int lastState;
    public int supportSubscribe;
    public int onlineTimeRewardState;
    public int extraState;
    public int pendingCount;

    /**
     * Passes the whole top-level object, not a nested one, to MasterProfile.fromJson, so the
     * profile keys sit beside the home-page keys.
     */
    public static HomePageData fromJsonFull(JSONObject json) {
        HomePageData data = new HomePageData();
        if (json != null) {
            data.master = MasterProfile.fromJson(json);
            data.supportSubscribe = json.optInt("is_support_subcribe");
            data.onlineTimeRewardState = json.optInt("online_time_reward_state");
            JSONObject liveInfo = json.optJSONObject("live_broadcast_info");
            if (liveInfo != null) {
                data.liveBroadcast = VoiceMicInfo.fromJson(liveInfo);
            }
            // Index for the report loop, declared before the notice loop; each loop keeps its own
            // counter, so the two lists are walked independently.
            int reportIndex = 0;
            JSONArray notices = json.optJSONArray("new_notice_board_list");
            if (notices != null && notices.length() > 0) {
                data.noticeBoardList = new ArrayList();
                int noticeIndex = 0;
                while (noticeIndex < notices.length()) {
                    // A non-object entry gives null from optJSONObject, and that null is still
                    // passed to NoticeInfo.fromJson and its result added, so the list length
                    // always equals the array length.
                    JSONObject notice = notices.optJSONObject(noticeIndex);
                    data.noticeBoardList.add(NoticeInfo.fromJson(notice));
                    noticeIndex++;
                }
            }
            JSONArray reports = json.optJSONArray("new_my_report_list");
            if (reports != null && reports.length() > 0) {
                data.myReportList = new ArrayList();
                while (reportIndex < reports.length()) {
                    JSONObject report = reports.optJSONObject(reportIndex);
                    data.myReportList.add(NoticeInfo.fromJson(report));
                    reportIndex++;
                }
            }
        }
        return data;
    }

    /**
     * Reads the lighter home payload; unlike fromJsonFull it leaves master, noticeBoardList and
     * myReportList null.
     */
    public static HomePageData fromJsonBrief(JSONObject json) {
        HomePageData data = new HomePageData();
        if (json != null) {
            JSONArray labelOptions = json.optJSONArray("service_lable_options");
            if (labelOptions != null && labelOptions.length() > 0) {
                data.serviceLabelOptions = new ArrayList();
                int labelIndex = 0;
                while (labelIndex < labelOptions.length()) {
                    // LabelOption.fromJson returns a default label for null, so a non-object entry
                    // still adds one label with zero ids.
                    LabelOption label = LabelOption.fromJson(labelOptions.optJSONObject(labelIndex));
                    data.serviceLabelOptions.add(label);
                    labelIndex++;
                }
            }
            JSONArray missOrders = json.optJSONArray("miss_order_info");
            if (missOrders != null && missOrders.length() > 0) {
                data.missOrders = new ArrayList();
                int orderIndex = 0;
                while (orderIndex < missOrders.length()) {
                    // getJSONObject throws on a non-object entry; the catch logs it and moves on,
                    // so [order, 5, order] yields two orders instead of stopping the whole parse.
                    try {
                        OrderUser order = OrderUser.parse(missOrders.getJSONObject(orderIndex));
                        data.missOrders.add(order);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    orderIndex++;
                }
            }
            // Keys starting with weekly_standard_ fill the standard side and keys starting with
            // week_master_ fill the master's side; rates and averages are kept as the strings
            // sent.
            JSONObject ratingInfo = json.optJSONObject("weekly_rating_info");
            if (ratingInfo != null) {
                data.weeklyRating = new WeeklyRating();
                data.weeklyRating.standardConnectNum = ratingInfo.optInt("weekly_standard_connect_num");
                ratingInfo.optInt("weekly_standard_average_time");
                data.weeklyRating.standardRepurchaseRate = ratingInfo.optString("weekly_standard_repurchase_rate");
                data.weeklyRating.standardPickupRate = ratingInfo.optString("weekly_standard_pickup_rate");
                data.weeklyRating.standardScoreAverage = ratingInfo.optString("weekly_standard_score_average");
                data.weeklyRating.masterConnectNum = ratingInfo.optInt("week_master_connect_num");
                ratingInfo.optInt("week_master_average_time");
                data.weeklyRating.masterRepurchaseRate = ratingInfo.optString("week_master_repurchase_rate");
                data.weeklyRating.masterPickupRate = ratingInfo.optString("week_master_pickup_rate");
                data.weeklyRating.masterScoreAverage = ratingInfo.optString("week_master_score_average");
            }
            // optInt yields 0 when the key is absent, so 0 means either unsupported or not sent.
            data.supportSubscribe = json.optInt("is_support_subcribe");
            json.optInt("new_bulletin_count");
            json.optInt("new_actionlog_count");
            JSONObject liveInfo = json.optJSONObject("live_broadcast_info");
            if (liveInfo != null) {
                data.liveBroadcast = VoiceMicInfo.fromJson(liveInfo);
            }
            // Also 0 when need_remedy_order_count is missing.
            data.needRemedyOrderCount = json.optInt("need_remedy_order_count");
        }
        return data;
    }
}
