/*
 * Parses one page of report orders: paging state, a list of service category cards and the orders
 * themselves. Each order is built inline into an OrderItem, with nested master, user, review,
 * promotion and birth chart data, and both lists are non-null even when their arrays are missing.
 */
package api.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderPage extends BaseDto {
    public ArrayList categories;
    public ArrayList reportOrders;
    public boolean hasMore;
    public int pageNo;

    public static OrderPage parse(JSONObject data) {
        OrderPage model = new OrderPage();

        // data must be non-null. The paging keys are camelCase while the rest are snake_case, so
        // each must match exactly.
        model.pageNo = data.optInt("pageNo");
        // hasMore is false when the key is missing.
        model.hasMore = data.optBoolean("hasMore");

        JSONArray categoryList = data.optJSONArray("category_list");
        ArrayList cList = new ArrayList();
        if (categoryList != null) {
            for (int i = 0, size = categoryList.length(); i < size; i++) {
                JSONObject arrayItem = categoryList.optJSONObject(i);
                // Non-object entries are skipped in both arrays, so the lists can be shorter than
                // the JSON arrays.
                if (arrayItem != null) {
                    cList.add(ServiceCard.fromJson(arrayItem));
                }
            }
        }
        model.categories = cList;

        JSONArray orderList = data.optJSONArray("report_order_list");
        ArrayList oList = new ArrayList();
        if (orderList != null) {
            for (int i = 0, size = orderList.length(); i < size; i++) {
                JSONObject arrayItem = orderList.optJSONObject(i);
                if (arrayItem != null) {
                    OrderItem orderItem = new OrderItem();
                    String id = arrayItem.optString("id");
                    orderItem.orderId = arrayItem.optString("order_id");
                    orderItem.userId = arrayItem.optString("user_id");
                    orderItem.masterId = arrayItem.optString("master_id");
                    // optDouble yields NaN, not 0, for a missing price, consume amount or divide
                    // money.
                    orderItem.price = arrayItem.optDouble("price");
                    orderItem.userConsumeAmount = arrayItem.optDouble("user_consume_amount");
                    orderItem.masterDivideMoney = arrayItem.optDouble("master_divide_money");
                    orderItem.endUser = arrayItem.optInt("end_user");
                    orderItem.country = arrayItem.optInt("country");
                    orderItem.questions = arrayItem.optString("questions");
                    orderItem.language = arrayItem.optString("language");
                    // Empty text or the literal text null is replaced with a dash, so language is
                    // never empty or null.
                    if (TextUtils.isEmpty(orderItem.language) || TextUtils.equals("null", orderItem.language)) {
                        orderItem.language = "-";
                    }
                    orderItem.reasons = arrayItem.optString("reasons");
                    orderItem.recordingUrl = arrayItem.optString("recording_url");
                    orderItem.status = arrayItem.optInt("status");
                    int refundStatus = arrayItem.optInt("refund_status");
                    int isUserComment = arrayItem.optInt("is_user_comment");
                    // create_time is read as a long here, unlike OrderDetail, which reads it as an
                    // int.
                    orderItem.createTime = arrayItem.optLong("create_time");
                    orderItem.readingMinLength = arrayItem.optInt("reading_min_length");
                    int responseTime = arrayItem.optInt("response_time");
                    orderItem.orderStatusTitle = arrayItem.optString("order_status_title");
                    orderItem.orderEvaluationType = arrayItem.optInt("order_evaluation_type");
                    JSONObject masterInfo = arrayItem.optJSONObject("master_info");
                    // masterProfileId and masterName stay null without master_info.
                    if (masterInfo != null) {
                        orderItem.masterProfileId = masterInfo.optString("id");
                        orderItem.masterName = masterInfo.optString("name");
                    }
                    JSONObject userInfo = arrayItem.optJSONObject("user_info");
                    String userNickname = "";
                    String userRealname = "";
                    // Only the nickname reaches the item; without user_info, userNickname stays
                    // null rather than taking the empty text held in the local.
                    if (userInfo != null) {
                        String id2 = userInfo.optString("id");
                        userNickname = userInfo.optString("nickname");
                        userRealname = userInfo.optString("realname");
                        orderItem.userNickname = userNickname;
                    }
                    JSONObject evaluationInfo = arrayItem.optJSONObject("evaluation_info");
                    if (evaluationInfo != null) {
                        orderItem.evaluation = Review.fromJson(evaluationInfo);
                    }
                    JSONArray orderPromotion = arrayItem.optJSONArray("order_promotion_info");
                    // promotions stays null for a missing or empty array; every entry, including a
                    // null one from a non-object element, goes to PromotionInfo.fromJson.
                    if (orderPromotion != null && orderPromotion.length() != 0) {
                        if(orderItem.promotions == null)
                            orderItem.promotions = new ArrayList();
                        for (int k = 0, length3 = orderPromotion.length(); k < length3; k++) {
                            JSONObject obj = orderPromotion.optJSONObject(k);
                            orderItem.promotions.add(PromotionInfo.fromJson(obj));
                        }
                    }

                    JSONObject birth = arrayItem.optJSONObject("solraria_info");
                    // birthChart stays null without solraria_info.
                    if (birth != null) {
                        orderItem.birthChart = BirthChart.parse(birth);
                    }
                    // Items keep the order of the JSON array.
                    oList.add(orderItem);
                }
            }
        }
        model.reportOrders = oList;
        return model;
    }
}
