/*
 * Builds a ServiceOrderList from a JSON reply. The code is read first, orders are parsed only when
 * it is 0, and end_server_button is read either way. Each element of need_service_order_list
 * becomes one ServiceOrder, with user fields taken from user_info and a birth chart from
 * user_solraria.
 */
package app.live.serviceorder;

import android.text.TextUtils;

import app.live.util.LogUtils;

import api.model.BaseDto;
import api.model.BirthChart;
import api.model.PlusStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServiceOrderList extends BaseDto {

    public int endServerButton;
    public ArrayList<ServiceOrder> orders;

    public static ServiceOrderList parse(final JSONObject obj) {
        final ServiceOrderList orderIds = new ServiceOrderList();

        // A null object returns an instance whose orders is null and whose other fields are left
        // unset; otherwise orders is at least an empty list.
        if (obj != null) {
            orderIds.orders = new ArrayList<>();
            // A missing code reads as -1, which skips the order list.
            int code = obj.optInt("code", -1);
            orderIds.code = code;
            if (code == 0) {
                final JSONArray json = obj.optJSONArray("need_service_order_list");
                if (json != null && json.length() > 0) {
                    for (int i = 0; i < json.length(); ++i) {
                        final JSONObject item = json.optJSONObject(i);
                        final ServiceOrder order = new ServiceOrder();
                        // A non-object element still adds a ServiceOrder with default fields, so
                        // orders keeps one entry per array position.
                        if (item != null) {
                            order.eventCallOrderId = item.optString("ev_call_order_id");
                            order.orderSource = item.optInt("order_source");
                            order.status = item.optInt("status");
                            order.startTime = item.optLong("start_time");
                            final int isOrderStart = item.optInt("is_order_start");
                            // Status 3 is reported as 1 when no start time was sent or
                            // is_order_start is 1. For example, status 3 with start_time 0 becomes
                            // 1, while status 3 with start_time 5000 and is_order_start 0 stays 3.
                            if (order.status == 3 && (order.startTime == 0 || isOrderStart == 1)) {
                                order.status = 1;
                            }

                            order.orderMaxTime = item.optInt("order_max_time");
                            order.queueAnswerTime = item.optInt("queue_answer_time");

                            JSONObject node = item.optJSONObject("user_relation");
                            order.userRelation = PlusStatus.fromSubscribeJson(node);

                            JSONObject userObj = item.optJSONObject("user_info");
                            if (userObj != null) {
                                order.userId = userObj.optInt("id");
                                order.firebaseId = userObj.optString("firebase_id");

                                // A user id of 0 passes an empty string to buildUserHeadUrl, and
                                // an empty nickname falls back to realname below.
                                String uid = order.userId == 0 ? "" : String.valueOf(order.userId);
                                order.userHash = LogUtils.buildUserHeadUrl(uid);


                                order.nickname = userObj.optString("nickname");
                                if (TextUtils.isEmpty(order.nickname)) {
                                    order.nickname = userObj.optString("realname");
                                }
                            }

                            JSONObject userBirthjson = item.optJSONObject("user_solraria");
                            if (userBirthjson != null) {
                                order.userSolraRia = BirthChart.parse(userBirthjson);
                            }
                        }
                        orderIds.orders.add(order);
                    }
                }
            }
            orderIds.endServerButton = obj.optInt("end_server_button");
        }
        return orderIds;
    }

}
