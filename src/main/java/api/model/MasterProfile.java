/*
 * Parses a master's profile from one flat JSON object. It also checks comma-separated service sets
 * and defines field-by-field equality. fromJson copies scalar keys straight into fields and reads
 * birth data only for type 1009. It derives call and chat support flags from a nested object,
 * prices the subscription from charge, and builds the photo-wall and missed-order lists. Six list
 * fields are created empty with each instance, so fromJson appends to them; the other lists start
 * null. equals compares only a handful of identity and display fields, so profiles that differ in
 * income or service states can still be equal.
 */
package api.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.live.util.LogUtils;
import cymetec.BaseData;
import evaluation2.StarRatingSummary;
import live.dto.LiveDto;
import moment.MomentPage;

public final class MasterProfile extends BaseData {
    public String profileId;
    public String masterUserId;
    public String categoryId;
    public String name;
    public int joinActivity;
    public String scoreAverage;
    public String zoneInfo;
    /**
     * Not read from JSON: built from profileId by LogUtils.buildMasterImageUrl.
     */
    public String detailKey;
    public String imgBigUrl;
    public String charge;
    public String chargeHistory;
    public String languages;
    public int experience;
    public String speciality;
    public String badge;
    public int sort;
    public String firebaseId;
    /**
     * lineStatus is filled from the same line_state key, so after fromJson the two fields hold the
     * same value.
     */
    public int lineState;
    /**
     * Set only when subscribe_member_info is present; its price then comes from charge and its
     * name from profileId.
     */
    public MemberSubscription subscribeMember;
    public String todayIncome;
    public double yesterdayIncome;
    public int isIncomeIncrease;
    public int followNum;
    public int type;
    public int lineStatus;
    public int chatState;
    public int phoneState;
    public int queueState;
    public int firstFreeState;
    public int appointQueueState;
    public int jaltaVikState;
    public int reportConsultState;
    public int reportConsultOrder;
    public String reportConsultMsg;
    public String showReportConsultDiscount;
    public int voiceTime;
    public String voiceUrl;
    public String served;
    public int liveState;
    public long againOnlineTime;
    public String againOnlineMsg;
    public int subscriptionState;
    public int calendarState;
    public String countryIconUrl;
    public int firstSpecialState;
    public StarRatingSummary serviceConfig;
    public String introduction;
    public String birthDate;
    public String birthTime;
    public String latitude;
    public String longitude;
    public String timeZone;
    public ActivityInfo activityInfo;
    /**
     * 1 when support_queue_list.call is 1, otherwise 0.
     */
    public int supportCallState;
    /**
     * Set to 2 when support_queue_list.chat is 1, otherwise 0.
     */
    public int supportChatState;
    public MomentPage callConfig;
    public String statusText;
    public int status;
    public boolean isOnline;
    public String remark;
    public int rank;
    public int grade;
    public int orderCount;
    public int index;
    public ArrayList serviceList;
    /**
     * userInQueue, waitTime and waitPersons are filled only when lineState is 5 and queue_list is
     * present; otherwise they keep 0 and null.
     */
    public int userInQueue;
    public String waitTime;
    public String waitPersons;
    public int extraCode;
    public ArrayList extraList;
    /** The master's calendar slots (TimeRange), listed on the detail page unless calendarState is 2. */
    public ArrayList reviewList;

    /**
     * Each entry is a LinkItem with the full-size photo URL in url and the matching small URL in
     * description.
     */
    public ArrayList photoWallList = new ArrayList();
    public ArrayList commentList = new ArrayList();
    public ArrayList tagList = new ArrayList();
    public ArrayList noticeList = new ArrayList();
    public ArrayList extraTagList = new ArrayList();
    /**
     * Filled by fromJson with OrderDetail entries parsed from miss_order_info.
     */
    public ArrayList missOrderList = new ArrayList();

    // Valid sets are "10", or "1" and "10", or "1", "7" and "10" in any order.
    public static boolean isServiceSetValid(String skillString) {
        // Null or empty input returns false.
        boolean valid = false;
        if (!TextUtils.isEmpty(skillString)) {
            // Parts are compared exactly. "1, 10" splits into "1" and " 10" and fails because of
            // the space. "10,10" has two parts but no "1" and fails. "1,1,10" lacks "7" and fails.
            // Any count of parts other than two or three fails. "1,10," passes, because split
            // drops trailing empty strings and leaves two parts.
            if (skillString.contains(",")) {
                String[] parts = skillString.split(",");
                List list = Arrays.asList(parts);
                if (parts.length == 2) {
                    if (list.contains("1") && list.contains("10")) {
                        valid = true;
                    }
                } else if (parts.length == 3) {
                    if (list.contains("1") && list.contains("7") && list.contains("10")) {
                        valid = true;
                    }
                }
            } else if ("10".equals(skillString)) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Null input returns an all-default profile. optString and optInt fall back to "" and 0 for
     * missing keys, so absent keys never throw. optDouble falls back to NaN, so a missing
     * yesterday_income leaves yesterdayIncome as NaN, not 0.
     */
    public static MasterProfile fromJson(JSONObject json) {
        MasterProfile profile = new MasterProfile();
        if (json != null) {
            profile.profileId = json.optString("id");
            profile.masterUserId = json.optString("master_user_id");
            profile.categoryId = json.optString("category_id");

            profile.name = json.optString("name");
            json.optInt("pick");
            profile.joinActivity = json.optInt("join_activity");

            profile.scoreAverage = json.optString("score_average");
            json.optInt("major");
            profile.zoneInfo = json.optString("share_page_url");

            // Must run after profileId is assigned, since the URL is built from it.
            profile.detailKey = LogUtils.buildMasterImageUrl(profile.profileId);
            profile.imgBigUrl = json.optString("img_big");
            profile.charge = json.optString("charge");
            profile.chargeHistory = json.optString("charge_history");

            profile.languages = json.optString("languages");
            profile.experience = json.optInt("experience");
            profile.speciality = json.optString("speciality");

            profile.badge = json.optString("badge");
            profile.sort = json.optInt("sort");
            profile.firebaseId = json.optString("firebase_id");
            json.optString("ali_device_id");
            profile.lineState = json.optInt("line_state");
            profile.todayIncome = json.optString("today_income");
            profile.yesterdayIncome = json.optDouble("yesterday_income");
            profile.isIncomeIncrease = json.optInt("is_income_increase");
            profile.followNum = json.optInt("follow_num");
            profile.type = json.optInt("type");

            json.optString("banner_url");
            json.optString("jump_url");
            profile.lineStatus = json.optInt("line_state");
            profile.chatState = json.optInt("chat_state");
            profile.phoneState = json.optInt("phone_state");
            profile.queueState = json.optInt("queue_state");
            profile.firstFreeState = json.optInt("first_free_state");
            profile.appointQueueState = json.optInt("appoint_queue_state");
            profile.jaltaVikState = json.optInt("private_live_state");
            profile.reportConsultState = json.optInt("report_consult_state");
            profile.reportConsultOrder = json.optInt("report_consult_order");
            profile.reportConsultMsg = json.optString("report_consult_msg");
            profile.showReportConsultDiscount = json.optString("show_report_consult_discount");
            profile.voiceTime = json.optInt("voice_time");
            profile.voiceUrl = json.optString("voice_url");
            profile.served = json.optString("served");
            json.optString("room_id");
            json.optString("user_account_balance");
            json.optString("room_notice");
            json.optString("skill");
            profile.liveState = json.optInt("live_state");
            json.optString("live_bg_url");
            json.optInt("busy_wait_time");
            json.optInt("is_new");
            json.optString("recommend");
            profile.againOnlineTime = json.optLong("again_online_time");
            profile.againOnlineMsg = json.optString("again_online_msg");
            json.optString("unsubscribed_charge");
            profile.subscriptionState = json.optInt("subscription_state");
            profile.calendarState = json.optInt("calendar_state");
            profile.countryIconUrl = json.optString("country_icon_url");
            profile.firstSpecialState = json.optInt("first_special_state");
            // Birth date, time, coordinates and time zone are read only for type 1009; for any
            // other type they stay null.
            if (profile.type == 1009) {
                json.optString("user_id");
                json.optInt("gender");
                profile.birthDate = json.optString("birth_date");
                profile.birthTime = json.optString("birth_time");
                json.optString("birth_place");
                profile.latitude = json.optString("latitude");
                profile.longitude = json.optString("longitude");
                profile.timeZone = json.optString("time_zone");
            }
            // ActivityInfo.parse runs only on a present object; otherwise activityInfo is set to
            // null outright.
            if (json.optJSONObject("activity_info") != null) {
                profile.activityInfo = ActivityInfo.parse(json.optJSONObject("activity_info"));
            } else {
                profile.activityInfo = null;
            }
            // Both flags start at 0, so a support_queue_list with chat 0 and call 1 gives
            // supportCallState 1 and supportChatState 0. The else branch sets the same zeros
            // explicitly.
            JSONObject supportQueue = json.optJSONObject("support_queue_list");
            if (supportQueue != null) {
                int chatSupport = json.optJSONObject("support_queue_list").optInt("chat");
                int callSupport = json.optJSONObject("support_queue_list").optInt("call");
                if (callSupport == 1) {
                    profile.supportCallState = 1;
                }
                if (chatSupport == 1) {
                    profile.supportChatState = 2;
                }
            } else {
                profile.supportCallState = 0;
                profile.supportChatState = 0;
            }
            // charge is a string, so Double.parseDouble turns "4.99" into 4.99. Any parse failure,
            // including the empty string optString gives for a missing charge, sets price to 0.
            // This block must stay after charge and profileId are assigned.
            if (json.optJSONObject("subscribe_member_info") != null) {
                profile.subscribeMember = MemberSubscription.parse(json.optJSONObject("subscribe_member_info"));
                if (profile.subscribeMember != null) {
                    try {
                        profile.subscribeMember.price = Double.parseDouble(profile.charge);
                    } catch (Exception exception) {
                        profile.subscribeMember.price = 0.0D;
                    }
                    profile.subscribeMember.name = profile.profileId;
                }
            } else {
                profile.subscribeMember = null;
            }
            if (json.optJSONObject("inthecall_order_info") != null) {
                OrderUser.parse(json.optJSONObject("inthecall_order_info"));
            }
            profile.introduction = json.optString("introduction");
            json.optString("authentication");
            // Index i of photo_wall_small_url is paired with index i of photo_wall_url. optString
            // returns "" past the end, so a shorter small-URL array leaves later descriptions
            // empty.
            JSONArray photoUrls = json.optJSONArray("photo_wall_url");
            JSONArray smallPhotoUrls = json.optJSONArray("photo_wall_small_url");
            if (photoUrls != null && photoUrls.length() > 0) {
                int length = photoUrls.length();
                String url;
                String smallUrl;
                LinkItem item;
                for (int i = 0; i < length; i++) {
                    url = photoUrls.optString(i);
                    smallUrl = smallPhotoUrls.optString(i);
                    item = new LinkItem();
                    item.url = url;
                    item.description = smallUrl;
                    profile.photoWallList.add(item);
                }
            }
            // A non-object entry reaches OrderDetail.parse as null, and whatever it returns is
            // still added.
            JSONArray missOrders = json.optJSONArray("miss_order_info");
            if (missOrders != null && missOrders.length() > 0) {
                int length = missOrders.length();
                for (int i = 0; i < length; i++) {
                    OrderDetail order = OrderDetail.parse(missOrders.optJSONObject(i));
                    profile.missOrderList.add(order);
                }
            }
            JSONObject liveInfo = json.optJSONObject("live_inprogress_info");
            if (liveInfo != null) {
                LiveDto liveDto = LiveDto.fromJson(liveInfo);
                liveDto.masterId = profile.profileId;
                liveDto.masterName = profile.name;
                liveDto.masterAvatar = profile.detailKey;
            }
            // Queue figures are read only in line state 5; waitTime and waitPersons stay as the
            // strings the server sent.
            if (profile.lineState == 5) {
                JSONObject queueInfo = json.optJSONObject("queue_list");
                if (queueInfo != null) {
                    profile.userInQueue = queueInfo.optInt("user_in_queue");
                    profile.waitTime = queueInfo.optString("wait_time");
                    profile.waitPersons = queueInfo.optString("wait_persons");
                    queueInfo.optString("max_wait_persons");
                }
            }
            JSONArray discounts = json.optJSONArray("discount_list");
            if (discounts != null) {
                int length = discounts.length();
                for (int i = 0; i < length; i++) {
                    JSONObject discount = discounts.optJSONObject(i);
                    if (discount == null) {
                        continue;
                    }
                    if (discount.optInt("type") == 1) {
                        if (discount.optInt("code") != 0) {
                            discount.optInt("code");
                            discount.optString("info");
                        }
                    } else {
                        discount.optString("info");
                    }
                }
            }
        }
        return profile;
    }

    /**
     * Each string field except imgBigUrl is checked only when this object's value is non-empty, so
     * an empty badge here matches any other badge. imgBigUrl must be equal, or empty on both
     * sides. For example, this.badge "" against other.badge "gold" passes, but this.imgBigUrl ""
     * against other.imgBigUrl "x.png" fails. sort and lineState must match exactly.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof MasterProfile) {
            MasterProfile other = (MasterProfile) obj;
            if (!TextUtils.isEmpty(this.profileId) && !this.profileId.equals(other.profileId)) {
                return result;
            }
            if (!TextUtils.isEmpty(this.detailKey) && !this.detailKey.equals(other.detailKey)) {
                return result;
            }
            if (TextUtils.isEmpty(this.imgBigUrl) && !TextUtils.isEmpty(other.imgBigUrl) || !TextUtils.isEmpty(this.imgBigUrl) && !this.imgBigUrl.equals(other.imgBigUrl)) {
                return result;
            }
            if (!TextUtils.isEmpty(this.languages) && !this.languages.equals(other.languages)) {
                return result;
            }
            if (!TextUtils.isEmpty(this.speciality) && !this.speciality.equals(other.speciality)) {
                return result;
            }
            if (!TextUtils.isEmpty(this.badge) && !this.badge.equals(other.badge)) {
                return result;
            }
            if (this.sort != other.sort) {
                return result;
            }
            if (this.lineState != other.lineState) {
                return result;
            }
            return true;
        }
        return result;
    }
}
