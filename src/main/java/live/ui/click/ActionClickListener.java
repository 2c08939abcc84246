/*
 * Dispatches on actionType to one of several unrelated handlers, casting target and data to the
 * types that case expects. The cases cover choosing a UPI app to create a PhonePe order, closing a
 * guide, opening a badge list, liking a comment, following a moment's author, and opening a plus
 * membership item. There is no case 3, so 3 and any other unlisted type fall to the membership
 * branch and its casts. Callers must pair actionType with matching objects, or a cast throws
 * ClassCastException.
 */
package live.ui.click;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import api.model.MasterProfile;
import api.model.SubscriptionMember;

import app.detail.viewholder.MasterDetailViewHolder;
import app.follow2.FollowManager;
import app.norveria.callback.PhonePeOrderCallback;
import app.live.util.LogUtils;
import app.moment.net.MomentRepository;
import app.moment.net.NoopResponseCallback;
import app.trend.TrendAdapter;
import app.trend.TrendCommentAdapter;
import app.trend.ui.TrendMasterHolder;
import app.util2.ToastUtil;
import app.util5.ApiClient;
import app.util5.SharedProfileLoader;

import adapter.PlusAdapter;

import analytics.Analytics;

import appcontext.AppContextHolder;
import com.ev.live.R;
import com.ev.live.payment.phonepe.PhonePeSdk;
import com.ev.live.payment.phonepe.choose.UPIAPPItemView;
import com.ev.live.payment.phonepe.choose.UPIAppChooseDialog;
import com.ev.live.template.helper.LiveGuideHelper;
import com.ev.live.ui.detail.activity.BadgeListActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.vip.PlusBuyActivity;
import com.ev.live.widget.GuideView;

import java.util.HashMap;
import java.util.List;

import moment.Moment;
import moment.MomentComment;

import live.recharge.PhonePeOrder;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;
    public final Object data;

    public ActionClickListener(int actionType, Object target, Object data) {
        this.actionType = actionType;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0: {
                // UPI应用选择
                UPIAPPItemView item = (UPIAPPItemView) target;
                // The chosen app's package name.
                String targetApp = (String) data;
                UPIAPPItemView.OnAppSelectListener listener = item.listener;
                if (listener != null) {
                    // The item's listener is assumed to be the choose dialog, and its sdkListener
                    // to be the PhonePeSdk.
                    UPIAppChooseDialog dialog = (UPIAppChooseDialog) listener;
                    if (!TextUtils.isEmpty(targetApp)) {
                        UPIAppChooseDialog.PhonePeSdkListener sdkListener = dialog.sdkListener;
                        if (sdkListener != null) {
                            PhonePeSdk sdk = (PhonePeSdk) sdkListener;
                            // orderId carries the chosen package: it is read back below as
                            // packageName and sent as target_app.
                            sdk.orderId = targetApp;
                            LogUtils.writeLogLine("live pp, choose package = " + targetApp);
                            Analytics.trackEventWithExtras(sdk.buildExtras(), "upi_choose_app");
                            sdk.activity.showTipDialog();
                            // isPaymentStarted is set as soon as the request is queued, not on its
                            // response, so any later choice shows only a toast and creates no
                            // order.
                            if (!sdk.isPaymentStarted) {
                                LogUtils.writeLogLine("live pp, create order ---");
                                String customerName = sdk.customerName;
                                String customerEmail = sdk.customerEmail;
                                String customerPhone = sdk.customerPhone;
                                String packageName = sdk.orderId;
                                MutableLiveData<PhonePeOrder> orderLiveData = sdk.viewModel.firstLiveData;
                                String currencyCode = sdk.currencyCode;
                                LogUtils.writeLogLine("live payment, requestPhonePeOrder,  = " + customerName
                                        + " package = " + packageName);
                                HashMap<String, String> map = new HashMap<>();
                                // set_meal_id takes customerName and name takes currencyCode.
                                // coupon_uuid is added whenever the email is non-null, even if
                                // empty, while phone and package are skipped when empty.
                                map.put("set_meal_id", customerName);
                                if (customerEmail != null) {
                                    map.put("coupon_uuid", customerEmail);
                                }
                                if (!TextUtils.isEmpty(customerPhone)) {
                                    map.put("consult_order_id", customerPhone);
                                }
                                if (!TextUtils.isEmpty(packageName)) {
                                    map.put("target_app", packageName);
                                }
                                map.put("name", currencyCode);
                                ApiClient.enqueue(ApiClient.buildRequest("/Phonepe/create_order_accept_payments", map),
                                        new PhonePeOrderCallback(orderLiveData, packageName));
                                sdk.isPaymentStarted = true;
                            } else {
                                ToastUtil.showToast(R.string.tips_recharge_process);
                            }
                        }
                        // The dialog closes for any non-empty package, even with no SDK listener;
                        // an empty package leaves it open.
                        dialog.dismissAllowingStateLoss();
                    }
                }
                break;
            }
            case 1: {
                // 关闭引导提示框
                LiveGuideHelper helper = (LiveGuideHelper) target;
                GuideView guideView = (GuideView) data;
                // The guide is hidden and its flag cleared; then the shared profile loads, as when
                // no guide is shown.
                guideView.dismiss();
                helper.guideShown = false;
                SharedProfileLoader.loadMasterProfile(helper.fragment);
                break;
            }
            case 2: {
                MasterDetailViewHolder holder = (MasterDetailViewHolder) target;
                MasterProfile profile = (MasterProfile) data;
                Context context = holder.context;
                String masterId = profile.profileId;
                // Opens the badge list with the profile's profileId as the master_id extra.
                Intent intent = new Intent(context, BadgeListActivity.class);
                intent.putExtra("master_id", masterId);
                context.startActivity(intent);
                break;
            }
            case 4: {
                TrendCommentAdapter.CommentViewHolder holder = (TrendCommentAdapter.CommentViewHolder) target;
                MomentComment data1 = (MomentComment) data;
                // Nothing happens when the holder's context is an invalid activity.
                if (!AppContextHolder.isActivityInvalid(holder.itemView.getContext())) {
                    MomentRepository.getInstance();
                    String commentId = String.valueOf(data1.commentId);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("comment_id", commentId);
                    // The request carries only the comment id and its response is ignored, so the
                    // local flip below does not depend on it.
                    ApiClient.enqueue(ApiClient.buildRequest("/Moments/moments_comment_like", map),
                            new NoopResponseCallback());
                    Bundle bundle = new Bundle();
                    bundle.putString("comment_id", String.valueOf(data1.commentId));
                    bundle.putString("moment_id", data1.momentId);
                    bundle.putString("comment_user_id", data1.userId);
                    // isLike 0 with likeNum 4 becomes 1 and 5, while isLike 1 with likeNum 0
                    // becomes 0 and -1, clamped to 0. Any non-zero isLike counts as liked, and the
                    // analytics value is the new state.
                    if (data1.isLike == 0) {
                        data1.isLike = 1;
                        data1.likeNum++;
                        bundle.putString("isLike", "1");
                        // On a like, the count text is set here and again through updateLikeCount
                        // below.
                        holder.likeNumView.setText(String.valueOf(data1.likeNum));
                    } else {
                        data1.isLike = 0;
                        data1.likeNum--;
                        bundle.putString("isLike", "0");
                        if (data1.likeNum < 0) {
                            data1.likeNum = 0;
                        }
                    }
                    Analytics.trackEvent(bundle, "post_comment_like");
                    holder.updateLikeState(data1.isLike);
                    holder.updateLikeCount(data1.likeNum);
                }
                break;
            }
            case 5: {
                // 关注作者
                TrendMasterHolder holder = (TrendMasterHolder) target;
                Moment data1 = (Moment) data;
                if (!AppContextHolder.isActivityInvalid(holder.context)) {
                    // The follow call comes first, and the local flags below are set right after
                    // it returns, with no outcome checked.
                    new FollowManager().followMaster(data1.masterId, "3", null);
                    TrendAdapter adapter = holder.adapter;
                    if (adapter != null) {
                        String masterId = data1.masterId;
                        LogUtils.writeLogLine("live trend, adapter follow, id = " + masterId);
                        List<Moment> items = adapter.moments;
                        if (items != null && items.size() > 0) {
                            boolean needUpdate = false;
                            // Every moment by the same master is marked followed, not just the
                            // clicked one, and the adapter is refreshed once if any matched; null
                            // entries and ids are skipped.
                            for (int i = 0, count = adapter.moments.size(); i < count; i++) {
                                Moment data2 = adapter.moments.get(i);
                                if (data2 != null) {
                                    String id = data2.masterId;
                                    if (id != null && id.equals(masterId)) {
                                        data2.isFollowMaster = 1;
                                        needUpdate = true;
                                    }
                                }
                            }
                            if (needUpdate) {
                                LogUtils.writeLogLine("live trend, adapter follow notify, id = " + masterId);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Tracked even when the holder has no adapter.
                    Analytics.trackEvent(null, "twitter_feed_follow");
                }
                break;
            }
            default: {
                PlusAdapter.PlusViewHolder holder = (PlusAdapter.PlusViewHolder) target;
                SubscriptionMember item1 = (SubscriptionMember) data;
                // A null item does nothing.
                if (item1 != null) {
                    switch (item1.memberStatus) {
                        // Status 2 or 3 launches the plus purchase screen with 1 for that master;
                        // any other status opens the master detail.
                        case 3:
                        case 2:
                            PlusBuyActivity.launch(1, holder.context, item1.masterId);
                            break;
                        default:
                            MasterDetailActivity.start(holder.context, item1.masterId);
                            break;
                    }
                }
                break;
            }
        }
    }
}
