/*
 * Drives the user-center screen. It inflates the layout, caches its views and sends taps on each
 * entry to other screens, mostly behind a login check. It switches the screen between a filled-in
 * logged-in look (showUserInfo) and a masked logged-out look (showLoggedOut). onViewCreated
 * subscribes observers built with this fragment to the shared LiveDataHolder values and then calls
 * refreshUserInfo, which asks UserDetailLoader to load into latestLiveData. onStateChanged reacts
 * to login-state updates by reloading or masking. onCreate must run before any click, and
 * onCreateView before either display method, because those are where the activity and the views
 * are bound.
 */
package app.user.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import app.apksig.ApkSignatureUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.ui.coupon.CouponActivity;
import com.ev.live.ui.follow.UserFollowActivity;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.ui.login.SolraRiaActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.order.OrderListActivity;
import com.ev.live.ui.order.OrderLiveGiftActivity;
import com.ev.live.user.UserEditActivity;
import com.ev.live.user.helper.UserViewHelper;
import com.ev.live.user.widget.CenterPlusView;
import com.ev.live.widget.CenterItemView;
import com.freshchat.consumer.sdk.Freshchat;

import appcontext.AppContextHolder;
import app.ui.dialogs.MediaChannelDialogFragment;

import app.live.fragments.BaseLiveFragment;
import app.live.fragments.ObserverDispatcher;

import app.live.util.LogUtils;

import livedata.LiveDataHolder;

import app.live.masterblock.DispatchObserver;

import api.model.BirthChart;
import api.model.HomePageData;
import api.model.MasterSummary;

import app.util5.ApiClient;

import app.live.observer.LiveEventObserver;



import com.ev.live.ui.videoreport.activity.VideoReportOrderActivity;

import app.master2.UserDetailCallback;
import app.master2.UserDetailLoader;

import user.info.UserCoreInfo;

import app.util2.ImageLoader;
import app.util2.StatusBarUtils;

/**
 * Every view field below is assigned in onCreateView and stays null until then, so code reading
 * them must run after the view exists.
 */
public class UserCenterFragment extends BaseLiveFragment implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    /**
     * Taken from getActivity in onCreate; clicks use it as the launch context and onStateChanged
     * uses it to reach the application context.
     */
    public FragmentActivity activity;
    public TextView constellationView;
    public TextView couponNumView;
    public View editMeView;
    public TextView followNumView;
    public ImageView headerImage;
    public CenterItemView orderLayout;
    public CenterPlusView plusView;
    public View unloginButton;
    public View unloginLayout;
    public TextView userNameView;
    public View rootView;

    public View topView;

    public TextView loginTipsView;

    public View loginLayout;

    public TextView walletRemainView;

    /**
     * Created anew for each inflated view and registered as a lifecycle observer; it carries the
     * current HomePageData (centerInfo) plus the birth-chart and invite subviews the display
     * methods update.
     */
    public UserViewHelper viewHelper;
    public View walletLayout;

    @Override
    public final void onClick(View v) {
        // Each id handled here had this fragment set as its click listener in onCreateView.
        switch (v.getId()) {
            case R.id.user_coupon_enter_layout:
                // This entry and most others open their screen only when
                // AppContextHolder.checkLogin returns false; when it returns true, the tap ends
                // here with nothing else done.
                if (!AppContextHolder.checkLogin(this.activity)) {
                    CouponActivity.start(this.activity, null);
                    return;
                }
                return;
            case R.id.your_order_layout:
                if (!AppContextHolder.checkLogin(this.activity)) {
                    Analytics.logEvent(null, "me_u_oders_pv");
                    this.activity.startActivity(new Intent(this.activity, OrderListActivity.class));
                    return;
                }
                return;
            case R.id.your_live_order_layout:
                if (!AppContextHolder.checkLogin(this.activity)) {
                    Analytics.logEvent(null, "me_u_live_oders_pv");
                    this.activity.startActivity(new Intent(this.activity, OrderLiveGiftActivity.class));
                    return;
                }
                return;
            case R.id.your_report_order_layout:
                // Unlike the neighbouring entries, no analytics event is logged before this screen
                // opens.
                if (!AppContextHolder.checkLogin(this.activity)) {
                    // The report list opens only through the unlock flow.
                    LockPasswordManager.getInstance().requestUnlock(this.activity, () -> this.activity.startActivity(new Intent(this.activity, VideoReportOrderActivity.class)));
                }
                return;
            case R.id.your_follow_layout:
                if (!AppContextHolder.checkLogin(this.activity)) {
                    Analytics.logEvent(null, "me_u_following_pv");
                    this.activity.startActivity(new Intent(this.activity, UserFollowActivity.class));
                    return;
                }
                return;
            case R.id.your_chart_layout:
                if (!AppContextHolder.checkLogin(this.activity)) {
                    Analytics.logEvent(null, "me_u_birthchart_pv");
                    this.activity.startActivity(new Intent(this.activity, SolraRiaActivity.class));
                    return;
                }
                return;
            case R.id.center_media_channel:
                // Needs no login check; the dialog is attached to this fragment's child fragment
                // manager under the "media_channel" tag.
                new MediaChannelDialogFragment().show(getChildFragmentManager(), "media_channel");
                return;
            // The wallet entry also skips the login check. It logs two events and passes this
            // fragment as the caller, while onActivityResult reads a balance back for request code
            // 1000.
            case R.id.wallet_layout:
                Analytics.logEvent(null, "pay_user_center_enter");
                Analytics.logEvent(null, "payment_enter");
                PaymentActivity.startPayment(this.activity, this, "user_enter", null);
                return;
            // The avatar and the edit button share this path. It tests SessionHelper.isLoggedIn
            // directly, so logged-out taps are silently ignored; request code 1100 is the one
            // handled in onActivityResult.
            case R.id.user_header_img:
            case R.id.edit_me:
                if (SessionHelper.isLoggedIn()) {
                    startActivityForResult(new Intent(getContext(), UserEditActivity.class), 1100);
                    return;
                }
                return;
            case R.id.unlogin_button:
                // When checkLogin returns false, refreshUserInfo either reloads details or masks
                // the screen, depending on the session state.
                if (!AppContextHolder.checkLogin(this.activity)) {
                    refreshUserInfo();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here; onClick and onStateChanged dereference it, so they rely on onCreate
        // having run.
        this.activity = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container's context and no parent, so the container must be non-null,
        // and the layout's root layout params from a parent are not applied.
        this.rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.user_fragment, null);
        // When the view is recreated, the helper from the previous view is removed first so that
        // only one helper stays registered with the lifecycle.
        if (this.viewHelper != null) {
            getLifecycle().removeObserver(this.viewHelper);
        }
        this.viewHelper = new UserViewHelper(this.rootView);
        getLifecycle().addObserver(this.viewHelper);
        this.headerImage = (ImageView) this.rootView.findViewById(R.id.user_header_img);
        this.userNameView = (TextView) this.rootView.findViewById(R.id.user_name);
        this.constellationView = (TextView) this.rootView.findViewById(R.id.user_constellation);
        this.loginTipsView = (TextView) this.rootView.findViewById(R.id.profile_login_tips);
        this.orderLayout = (CenterItemView) this.rootView.findViewById(R.id.your_order_layout);
        this.walletRemainView = (TextView) this.rootView.findViewById(R.id.user_wallet_remain);
        this.couponNumView = (TextView) this.rootView.findViewById(R.id.user_coupon_num);
        this.topView = this.rootView.findViewById(R.id.top_view);
        this.walletLayout = this.rootView.findViewById(R.id.wallet_layout);
        this.followNumView = (TextView) this.rootView.findViewById(R.id.follow_num_tv);
        this.loginLayout = this.rootView.findViewById(R.id.login_layout);
        this.unloginLayout = this.rootView.findViewById(R.id.unlogin_layout);
        this.unloginButton = this.rootView.findViewById(R.id.unlogin_button);
        this.plusView = (CenterPlusView) this.rootView.findViewById(R.id.user_center_plus_view);
        this.editMeView = this.rootView.findViewById(R.id.edit_me);
        this.rootView.findViewById(R.id.your_follow_layout).setOnClickListener(this);
        this.rootView.findViewById(R.id.your_live_order_layout).setOnClickListener(this);
        this.rootView.findViewById(R.id.your_report_order_layout).setOnClickListener(this);
        this.rootView.findViewById(R.id.your_chart_layout).setOnClickListener(this);
        this.rootView.findViewById(R.id.user_coupon_enter_layout).setOnClickListener(this);
        this.rootView.findViewById(R.id.center_media_channel).setOnClickListener(this);
        this.orderLayout.setOnClickListener(this);
        this.walletLayout.setOnClickListener(this);
        this.unloginButton.setOnClickListener(this);
        this.headerImage.setOnClickListener(this);
        this.editMeView.setOnClickListener(this);
        // Pads the top view by the status bar height so the header is not drawn under it.
        StatusBarUtils.applyStatusBarPadding(this.topView);
        return this.rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A resume while logged out changes nothing on screen.
        if (SessionHelper.isLoggedIn()) {
            // Details are reloaded only when the host is MainActivity with the user tab current,
            // so a resume while another tab is showing skips the load.
            if ((this.activity instanceof MainActivity) && MainActivity.currentTab == MainActivity.TAB_USER) {
                UserDetailLoader.loadUserDetail(LiveDataHolder.latestLiveData);
            }
            // Guarded because onResume can be reached before onCreateView has bound this view.
            if (this.walletRemainView != null) {
                this.walletRemainView.setText(ApkSignatureUtils.formatPriceString(SessionHelper.getBalance()));
                return;
            }
            return;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.writeLogLine("user fragment view created ---");
        // These observers use the view lifecycle owner, so they stop with the view and are
        // registered again whenever a new view is created.
        LiveDataHolder.latestLiveData.observe(getViewLifecycleOwner(), new LiveEventObserver(this, 12));
        LiveDataHolder.eventLiveData.observe(getViewLifecycleOwner(), new DispatchObserver(this, 16));
        // Runs only after the observers above are registered, so whatever the loader writes to
        // latestLiveData has a subscriber.
        refreshUserInfo();
        // The detail observer is added only when the host is MainActivity and its dataHolder is
        // non-null; otherwise detail changes are not watched here.
        if ((getActivity() instanceof MainActivity) && ((MainActivity) getActivity()).dataHolder != null) {
            LiveDataHolder.detail.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 15));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1000 paired with result 1001 updates the balance; any other result code for
        // 1000 falls through to the log line.
        if (requestCode == 1000 && resultCode == 1001) {
            // Show the wallet balance passed back in the result
            if (!(data == null || data.getStringExtra("extra_remainder") == null)) {
                this.walletRemainView.setText(ApkSignatureUtils.formatPriceString(data.getStringExtra("extra_remainder")));
            }
        } else if (requestCode == 1100) {
            // Back from the profile editor
            if (AppContextHolder.homePageData != null) {
                showUserInfo(AppContextHolder.homePageData);
                UserViewHelper userViewHelper = this.viewHelper;
                BirthChart birthChart = AppContextHolder.homePageData.consultInfo;
                if (userViewHelper.centerInfo != null) {
                    userViewHelper.centerInfo.consultInfo = birthChart;
                }
                // Here the chart view is shown only when a chart exists, whereas showUserInfo
                // shows it for any non-null data, even one whose chart is null.
                if (birthChart != null) {
                    userViewHelper.solraRiaView.setVisibility(View.VISIBLE);
                    userViewHelper.solraRiaView.bindBirthData(birthChart);
                } else {
                    userViewHelper.solraRiaView.setVisibility(View.GONE);
                }
            } else {
                showLoggedOut();
            }
        }
        // Logged for every result, including request codes neither branch handles.
        LogUtils.writeLogLine("user fragment result ---request = " + requestCode + " result = " + resultCode);
    }

    /**
     * When logged in, the loader's answer reaches the screen through the latestLiveData observer;
     * when logged out, the screen is masked at once.
     */
    public final void refreshUserInfo() {
        if (SessionHelper.isLoggedIn()) {
            LogUtils.writeLogLine("user detail,user request data 111 ---");
            UserDetailLoader.loadUserDetail(LiveDataHolder.latestLiveData);
            return;
        }
        showLoggedOut();
    }

    public final void showLoggedOut() {
        // Does nothing before onCreateView; rootView and viewHelper are assigned together there,
        // so viewHelper is non-null whenever this block runs.
        if (this.rootView != null) {
            this.plusView.setVisibility(View.GONE);
            this.loginLayout.setVisibility(View.GONE);
            this.unloginLayout.setVisibility(View.VISIBLE);
            this.unloginButton.setVisibility(View.VISIBLE);
            // Balance, coupon and follow counts are replaced with "***" placeholders rather than
            // cleared.
            this.walletRemainView.setText("***");
            this.couponNumView.setText("***");
            this.followNumView.setText("***");
            UserViewHelper userViewHelper = this.viewHelper;
            HomePageData centerInfo = userViewHelper.centerInfo;
            if (centerInfo != null) {
                // Clears the chart on the HomePageData the helper holds, so a later rebind from it
                // shows no chart.
                centerInfo.consultInfo = null;
            }
            userViewHelper.solraRiaView.setVisibility(View.GONE);
            this.headerImage.setImageResource(R.drawable.user_default);
            this.editMeView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStateChanged(UserCoreInfo userCoreInfo, int action) {
        // Action 3 is ignored entirely; every other action is handled by whether user info came
        // with it.
        if (action != 3) {
            // With user info present, the screen is switched to the logged-in layout and details
            // are reloaded. Behaviour info is also requested from
            // "/Usercenter/get_user_behavior_info", and the callback is handed eventLiveData, the
            // value DispatchObserver watches.
            if (userCoreInfo != null) {
                this.loginLayout.setVisibility(View.VISIBLE);
                this.unloginLayout.setVisibility(View.GONE);
                this.unloginButton.setVisibility(View.GONE);
                UserDetailLoader.loadUserDetail(LiveDataHolder.latestLiveData);
                MutableLiveData<MasterSummary> behaviorLiveData = LiveDataHolder.eventLiveData;
                LogUtils.writeLogLine("user request data ---");
                ApiClient.enqueue(ApiClient.buildRequest("/Usercenter/get_user_behavior_info", null), new UserDetailCallback(behaviorLiveData));
                return;
            }
            // A null user resets the Freshchat user on the application context before masking the
            // screen.
            Freshchat.resetUser(this.activity.getApplicationContext());
            showLoggedOut();
        }
    }

    /**
     * Returns without effect when the fragment has no activity or is not added, so no views are
     * touched after it detaches.
     */
    public final void showUserInfo(HomePageData centerInfo) {
        boolean showOrderDot = true;
        if (getActivity() != null && isAdded()) {
            // The plus view is shown only when wallet info exists, and that info is also copied
            // into the cached homePageData so later reads of the cache, such as the request-1100
            // path, see it.
            if (centerInfo == null || centerInfo.walletInfo == null) {
                this.plusView.setVisibility(View.GONE);
            } else {
                this.plusView.setVisibility(View.VISIBLE);
                this.plusView.setPlusDto(centerInfo.walletInfo);
                if (AppContextHolder.homePageData != null) {
                    AppContextHolder.homePageData.walletInfo = centerInfo.walletInfo;
                }
            }
            UserViewHelper userViewHelper = this.viewHelper;
            // With data, the invite entry and birth chart are bound from it; with null, both are
            // bound to null and the chart is hidden.
            if (userViewHelper != null) {
                userViewHelper.centerInfo = centerInfo;
                if (centerInfo != null) {
                    userViewHelper.inviteEnterView.bindInviteInfo(centerInfo.recommendInfo);
                    userViewHelper.solraRiaView.setVisibility(View.VISIBLE);
                    userViewHelper.solraRiaView.bindBirthData(centerInfo.consultInfo);
                } else {
                    userViewHelper.inviteEnterView.bindInviteInfo(null);
                    userViewHelper.solraRiaView.bindBirthData(null);
                    userViewHelper.solraRiaView.setVisibility(View.GONE);
                }
            }
            this.loginLayout.setVisibility(View.VISIBLE);
            this.unloginLayout.setVisibility(View.GONE);
            this.unloginButton.setVisibility(View.GONE);
            // Loads the session avatar at size 58 with the app's cache key, falling back to the
            // default user image.
            ImageLoader.loadAvatar(getContext(), SessionHelper.getAvatar(), 58, AppContextHolder.getCacheKey(), R.drawable.user_default, this.headerImage);
            this.userNameView.setText(SessionHelper.getUserName());
            this.editMeView.setVisibility(View.VISIBLE);
            this.walletRemainView.setText(ApkSignatureUtils.formatPriceString(SessionHelper.getBalance()));
            // Also pushes the session balance to MainActivity's header when that is the host.
            if (getActivity() != null && (getActivity() instanceof MainActivity)) {
                ((MainActivity) getActivity()).updateHeaderText(SessionHelper.getBalance());
            }
            // With null data the two counts keep their previous text, which may still be the "***"
            // placeholders.
            if (centerInfo != null) {
                this.couponNumView.setText(String.valueOf(centerInfo.pendingCount));
                this.followNumView.setText(String.valueOf(centerInfo.unreadCount));
            }
            // The invite code is shown as the Seer ID; an empty code leaves the line blank.
            if (!TextUtils.isEmpty(SessionHelper.getInviteCode())) {
                this.constellationView.setText("Seer ID: " + SessionHelper.getInviteCode());
            } else {
                this.constellationView.setText("");
            }
            this.loginTipsView.setText("Seer ID: ***");
            // The order dot appears only for non-null data with lastState above zero; for example,
            // lastState 0 or -1 hides it and lastState 2 shows it.
            if (centerInfo == null || centerInfo.lastState <= 0) {
                showOrderDot = false;
            }
            this.orderLayout.setPointVisibility(showOrderDot);
        }
    }
}
