/*
 * Loads order history pages and starts refunds through signed GET requests, then reports to an
 * OrderView. The view is the inherited config field, and every view call is posted through the
 * inherited handler instead of running on the network callback. Each loader builds a query map,
 * signs the URL with ApiClient.buildSignedUrl and reads the reply's data object. Code 0 parses the
 * orders, plus service cards for call orders, into showOrders. Any other code goes to showError
 * with that code, and a network failure goes to showError(0). Parse exceptions in the loaders are
 * only logged, so the view then gets no callback at all.
 */
package app.order;

import android.os.Handler;

import api.model.OrderDetail;
import api.model.ServiceCard;

import com.bumptech.glide.manager.SessionHelper;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import audio.LogHelper;

import jose.JwsConfig;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view given here goes to the base constructor; the callbacks below cast the inherited config
 * and handler fields back to OrderView and Handler at each use.
 */
public final class OrderHistoryPresenter extends JwsConfig {
    public OrderHistoryPresenter(OrderView orderView) {
        super(orderView);
    }

    /**
     * Never returns null: a null or empty array gives an empty list. Parsing stops at the first
     * element that throws and keeps what came before; with three entries and a bad second one, the
     * list holds only the first.
     */
    public static ArrayList<OrderDetail> parseOrders(OrderHistoryPresenter presenter, JSONArray ordersJson) {
        ArrayList<OrderDetail> orders = new ArrayList();
        try {
            if ((ordersJson != null) && (ordersJson.length() > 0)) {
                int count = ordersJson.length();
                for (int index = 0; index < count; index++) {
                    orders.add(OrderDetail.parse(ordersJson.getJSONObject(index)));
                }
            }
        } catch (Exception e) {
        }
        return orders;
    }

    /**
     * Requests one page of subscription orders from the master path; pageNo is sent as a decimal
     * string.
     */
    public final void loadSubscribeOrders(final int pageNo) {
        HashMap localHashMap = new HashMap();
        localHashMap.put("pageNo", String.valueOf(pageNo));
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Master/Membership/get_history_subscribe_order_list", localHashMap), new ApiClient.ResponseCallback() {
            @Override
            public void onFailure2() {
                LogUtils.writeLogLine("http user detail fail");
                ((Handler) handler).post(new Runnable() {
                    @Override
                    public void run() {
                        ((OrderView) config).showError(0);
                    }
                });
            }

            @Override
            public void onSuccess(Response response) {
                LogUtils.writeLogLine("http user detail succ---");
                try {
                    // The body is read once here. If the reply has no data object, optJSONObject
                    // yields null and the next call throws, which lands in the catch below and
                    // only logs.
                    final JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                    LogUtils.writeLogLine("detail code = " + data.optInt("code"));
                    // A missing code counts as -1 and takes the error path, though the log line
                    // above prints it as 0 because optInt there defaults to 0.
                    if (data.optInt("code", -1) == 0) {
                        // getJSONArray throws if the key is absent, so a code-0 reply without the
                        // array reaches the catch and the view is never told.
                        final ArrayList orders = parseOrders(OrderHistoryPresenter.this, data.getJSONArray("history_subscribe_order"));
                        final boolean hasMore = data.optBoolean("hasMore");
                        // hasMore reads false and page reads 0 when the server omits them; the
                        // page number shown is the server's, not the requested pageNo.
                        final int page = data.optInt("pageNo");
                        ((Handler) handler).post(new Runnable() {
                            @Override
                            public void run() {
                                ((OrderView) config).showOrders(orders, null, page, hasMore);
                            }
                        });
                        return;
                    }
                    ((Handler) handler).post(new Runnable() {
                        @Override
                        public void run() {
                            ((OrderView) config).showError(data.optInt("code", -1));
                        }
                    });
                    return;
                } catch (Exception e) {
                    LogHelper.appendErrorAndLog(e, new StringBuilder("parse exception "));
                }
            }
        });
    }

    /**
     * Requests one page of call orders for a category; the path has a /Master prefix only in
     * master mode.
     */
    public final void loadCallOrders(final int categoryId, final int pageNo) {
        LogUtils.writeLogLine("http order_category_id---" + categoryId);
        HashMap localHashMap = new HashMap();
        localHashMap.put("order_category_id", String.valueOf(categoryId));
        localHashMap.put("pageNo", String.valueOf(pageNo));
        // The endpoint path depends on SessionHelper.isMasterMode().
        String str = ApiClient.buildSignedUrl(SessionHelper.isMasterMode() ? "/Master/Callorder/get_history_order_list" : "/Callorder/get_history_order_list", localHashMap);
        ApiClient.getWithSimpleCallback(str, new ApiClient.ResponseCallback() {
            @Override
            public void onFailure2() {
                LogUtils.writeLogLine("http user detail fail");
                ((Handler) handler).post(new Runnable() {
                    @Override
                    public void run() {
                        ((OrderView) config).showError(0);
                    }
                });
            }

            @Override
            public void onSuccess(Response response) {
                LogUtils.writeLogLine("http user detail succ---");
                try {
                    final JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                    LogUtils.writeLogLine("detail code = " + data.optInt("code"));
                    if (data.optInt("code", -1) == 0) {
                        JSONArray categoryArray = data.getJSONArray("order_category_list");
                        final ArrayList cards = new ArrayList();
                        if (categoryArray != null) {
                            // A card that fails to parse ends the card loop but keeps the earlier
                            // cards, and the orders below are still parsed and shown.
                            try {
                                if (categoryArray.length() > 0) {
                                    int count = categoryArray.length();
                                    for (int index = 0; index < count; index++) {
                                        cards.add(ServiceCard.fromJson(categoryArray.getJSONObject(index)));
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Cards and orders come from separate arrays of the same data object and
                        // reach the view together in one showOrders call.
                        final ArrayList orders = parseOrders(OrderHistoryPresenter.this, data.getJSONArray("history_call_order"));
                        final boolean hasMore = data.optBoolean("hasMore");
                        final int page = data.optInt("pageNo");
                        ((Handler) handler).post(new Runnable() {
                            @Override
                            public void run() {
                                ((OrderView) config).showOrders(orders, cards, page, hasMore);
                            }
                        });
                        return;
                    }
                    ((Handler) handler).post(new Runnable() {
                        @Override
                        public void run() {
                            ((OrderView) config).showError(data.optInt("code", -1));
                        }
                    });
                    return;
                } catch (Exception e) {
                    LogHelper.appendErrorAndLog(e, new StringBuilder("parse exception "));
                }
            }
        });
    }

    /**
     * Both ids go into the signed query through an anonymous HashMap subclass whose initializer
     * captures the two parameters.
     */
    public final void requestRefund(String callOrderID, String userId) {
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Callorder/order_refund_initiate", new HashMap<String, String>() {{ put("ev_call_order_id", callOrderID); put("user_id", userId); }}), new ApiClient.ResponseCallback() {
            // A network failure here is only logged; the view gets no error callback.
            @Override
            public void onFailure2() {
                LogUtils.writeLogLine("pay order usePayOrderRequest failed ---");
            }

            @Override
            public void onSuccess(Response response) {
                LogUtils.writeLogLine("pay order usePayOrderRequest success ");
                try {
                    // Unlike the loaders, getJSONObject throws when data is missing, and the catch
                    // below only prints the trace, so the view is not told.
                    final JSONObject resultObject = new JSONObject(response.body().string()).getJSONObject("data");
                    if (resultObject.optInt("code", -1) == 0) {
                        ((Handler) handler).post(new Runnable() {
                            @Override
                            public void run() {
                                ((OrderView) config).onRefundSuccess();
                            }
                        });
                        return;
                    }
                    ((Handler) handler).post(new Runnable() {
                        @Override
                        public void run() {
                            ((OrderView) config).showError(resultObject.optInt("code", -1));
                        }
                    });
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns without any request when SessionHelper.isLoggedIn() is false. The user id and category "1" are added to
     * the query.
     */
    public final void loadUserSubscribeOrders(final int pageNo) {
        if (!SessionHelper.isLoggedIn())
            return;
        HashMap localHashMap = new HashMap();
        localHashMap.put("pageNo", String.valueOf(pageNo));
        localHashMap.put("user_id", SessionHelper.getUserId());
        localHashMap.put("order_category_id", "1");

        // Same reply handling as loadSubscribeOrders, but on the path without the /Master prefix
        // and with the signed-in user's id in the query.
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Membership/get_history_subscribe_order_list", localHashMap), new ApiClient.ResponseCallback() {
            @Override
            public void onFailure2() {
                LogUtils.writeLogLine("http user detail fail");
                ((Handler) handler).post(new Runnable() {
                    @Override
                    public void run() {
                        ((OrderView) config).showError(0);
                    }
                });
            }

            @Override
            public void onSuccess(Response response) {
                LogUtils.writeLogLine("http user detail succ---");
                try {
                    final JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                    LogUtils.writeLogLine("detail code = " + data.optInt("code"));
                    if (data.optInt("code", -1) == 0) {
                        final ArrayList orders = parseOrders(OrderHistoryPresenter.this, data.getJSONArray("history_subscribe_order"));
                        final boolean hasMore = data.optBoolean("hasMore");
                        final int page = data.optInt("pageNo");
                        ((Handler) handler).post(new Runnable() {
                            @Override
                            public void run() {
                                ((OrderView) config).showOrders(orders, null, page, hasMore);
                            }
                        });
                        return;
                    }
                    ((Handler) handler).post(new Runnable() {
                        @Override
                        public void run() {
                            ((OrderView) config).showError(data.optInt("code", -1));
                        }
                    });
                    return;
                } catch (Exception e) {
                    LogHelper.appendErrorAndLog(e, new StringBuilder("parse exception "));
                }
            }
        });
    }

}
