/*
 * Shows the coupon list passed in the fragment arguments and lets the user apply the preselected
 * coupon or, on the home tab, redeem a typed code. onCreate copies the arguments into fields,
 * onViewCreated builds the CouponTabAdapter from the same Bundle and wires the buttons, and
 * onClick handles both buttons. Applying a coupon either returns it as a result to a
 * CouponActivity host or starts PaymentActivity, depending on isFirstCharge. A redeem request
 * writes its outcome into exchangeResult, which is observed only when isHomeTab is set.
 */
package app.coupon2;

import app.util.MapUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.live.fragments.BaseLiveFragment;

import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.ui.coupon.CouponActivity;

import java.util.ArrayList;
import java.util.List;

import app.live.util.LogUtils;

import app.coupon.CouponTabAdapter;
import app.dispatch.Dispatcher;

import live.ui2.ItemSpacingDecoration;
import rewards.Coupon;
import app.util5.ApiClient;
import coupon.ActiveCouponCallback;
import app.birth.CommonUtils;
import app.util2.ToastUtil;

public class CouponTabFragment extends BaseLiveFragment implements View.OnClickListener, CouponTabAdapter.CouponSelectListener {
    public static final int DEFAULT_FLAG = 0;//フラグ

    public RecyclerView couponRecyclerView;//コレクション
    public CouponTabAdapter couponAdapter;

    public TextView applyButton, moneyText;
    public EditText couponCodeEdit;
    public boolean isFirstCharge;

    // select coupon
    public Coupon selectedCoupon;

    /**
     * Sent back with the result only when it holds at least one coupon.
     */
    public ArrayList<Coupon> activatedCoupons = new ArrayList<>();

    /**
     * Read from extra_unit_amount (default 0) and echoed back unchanged in the result Intent.
     */
    public double unitAmount;
    public Bundle arguments;
    /**
     * Decides whether the code-entry and apply layouts are shown and whether exchangeResult is
     * observed; stays false when there are no arguments.
     */
    public boolean isHomeTab;

    /**
     * Filled by ActiveCouponCallback after a code exchange; it has observers only while a home-tab
     * view exists.
     */
    public MutableLiveData<Coupon> exchangeResult = new MutableLiveData<>();


    @Override
    public void onCreate(Bundle pBundle) {
        super.onCreate(pBundle);
        // Every argument-backed field keeps its Java default (0, false, null) when the fragment
        // was created without arguments.
        arguments = getArguments();
        if (arguments != null) {
            unitAmount = arguments.getDouble("extra_unit_amount", 0d);
            // isFirstCharge comes from CommonUtils.isSingleMode, while extra_is_first_charge only
            // feeds the adapter's firstCharge below.
            isFirstCharge = CommonUtils.isSingleMode(arguments);
            isHomeTab = arguments != null && arguments.getBoolean("extra_is_home_tab", false);
            selectedCoupon = arguments != null ? (Coupon) arguments.getSerializable("extra_coupon_select") : null;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater pInflater, @Nullable ViewGroup pContainer,
                             @Nullable Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.coupon_tab_fragment, pContainer, false);
    }

    @Override
    public void onViewCreated(@NonNull View pView, @Nullable Bundle pSavedInstanceState) {
        super.onViewCreated(pView, pSavedInstanceState);
        couponRecyclerView = pView.findViewById(R.id.coupon_tab_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        couponRecyclerView.setLayoutManager(layoutManager);

        couponAdapter = new CouponTabAdapter();
        couponRecyclerView.setAdapter(couponAdapter);
        couponAdapter.callback = this;

        // A zero change duration makes a changed row rebind in place instead of cross-fading when
        // the selection refreshes.
        if (couponRecyclerView.getItemAnimator() != null) {
            couponRecyclerView.getItemAnimator().setChangeDuration(0);
        }

        // The decoration receives isHomeTab, so spacing can depend on which tab hosts the list.
        couponRecyclerView.addItemDecoration(new ItemSpacingDecoration(isHomeTab));

        // 引数からアダプターのデータを設定
        Coupon argSelectedCoupon = null;
        // Unchecked cast of the serialized list; a missing extra gives null, which the empty check
        // below handles like an empty list.
        couponAdapter.coupons = arguments != null ? (ArrayList<Coupon>) arguments.getSerializable("extra_coupon_list") : null;
        couponAdapter.unitAmount = arguments != null ? arguments.getDouble("extra_unit_amount", 0d) : 0d;
        // The adapter's values are read again from the Bundle rather than from the fields set in
        // onCreate.
        couponAdapter.single = CommonUtils.isSingleMode(arguments);
        couponAdapter.firstCharge = arguments != null && arguments.getBoolean("extra_is_first_charge", false);
        if (arguments != null) {
            argSelectedCoupon = (Coupon) arguments.getSerializable("extra_coupon_select");
        }
        // Only the uuid reaches the adapter, and it is what marks the preselected row.
        if (argSelectedCoupon != null) {
            couponAdapter.selectedCouponCode = argSelectedCoupon.uuid;
        }
        List<Coupon> coupons = couponAdapter.coupons;
        // For an empty or missing list, one blank Coupon is shown and buildItemList is skipped.
        if (coupons != null && coupons.size() != 0) {
            couponAdapter.buildItemList();
        } else {
            // 空の場合は空のクーポンを1件表示
            couponAdapter.coupons = new ArrayList<>();
            couponAdapter.coupons.add(new Coupon());
        }
        LogUtils.logDebug("live pay, CouponTabAdapter tab adapter setDataList" + couponAdapter.coupons.size()
                + " amount = " + couponAdapter.unitAmount + couponAdapter.single + couponAdapter.firstCharge);
        // A full refresh is needed because the coupons list was assigned directly rather than
        // through an adapter method.
        couponAdapter.notifyDataSetChanged();

        applyButton = pView.findViewById(R.id.coupon_apply_tv);
        applyButton.setOnClickListener(this);

        moneyText = pView.findViewById(R.id.coupon_money_tv);
        // With no preselected coupon, moneyText keeps whatever text the layout gives it.
        if (selectedCoupon != null) {
            moneyText.setText(selectedCoupon.title);
        }

        if (applyButton != null) {
            // With no preselected coupon the button gets coupon_apply_enable_bg; with one it gets
            // coupon_code_enter_btn_bg.
            applyButton.setBackgroundResource(selectedCoupon == null ? R.drawable.coupon_apply_enable_bg : R.drawable.coupon_code_enter_btn_bg);
        }

        View activateCouponLayout = pView.findViewById(R.id.coupon_activate_layout);
        View applyCouponLayout = pView.findViewById(R.id.coupon_apply_btn);

        if (isHomeTab) {
            applyCouponLayout.setVisibility(View.VISIBLE);
            activateCouponLayout.setVisibility(View.VISIBLE);
            View couponEnterButton = pView.findViewById(R.id.coupon_enter_apply_btn);
            // couponCodeEdit is only looked up here, so the coupon_enter_apply_btn branch of
            // onClick depends on the home-tab setup.
            couponCodeEdit = pView.findViewById(R.id.coupon_enter_edit_text);
            couponEnterButton.setOnClickListener(this);
            // Home tab only, and assumes the host is CouponActivity (see Dispatcher kind 12).
            exchangeResult.observe(getViewLifecycleOwner(), new Dispatcher(this, 12));
        } else {
            // Outside the home tab both layouts are removed from the layout, not merely hidden.
            activateCouponLayout.setVisibility(View.GONE);
            applyCouponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coupon_apply_tv:
                // Without a preselected coupon the apply tap does nothing.
                if (selectedCoupon == null) {
                    return;
                }
                if (isFirstCharge) {
                    // If the host is not a CouponActivity this branch does nothing and the screen
                    // stays open.
                    if (getActivity() instanceof CouponActivity) {
                        // 選択したクーポンを呼び出し元へ返す
                        CouponActivity activity = (CouponActivity) getActivity();
                        Intent intent = new Intent();
                        intent.putExtra("extra_uuid", selectedCoupon.uuid);
                        intent.putExtra("extra_unit_amount", unitAmount);
                        if (activatedCoupons != null && activatedCoupons.size() > 0) {
                            intent.putExtra("extra_activated_coupon_list", activatedCoupons);
                        }
                        // The caller reads result code 1037 and these extras, and finish() then
                        // returns control to it.
                        activity.setResult(1037, intent);
                        activity.finish();
                    }
                } else {
                    // Otherwise payment starts with pay type 1 and the coupon uuid, and this
                    // screen is closed so going back skips it.
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_pay_type", 1);
                    bundle.putString("extra_out_coupon_uuid", selectedCoupon.uuid);
                    PaymentActivity.startPayment(getActivity(), null, "user_coupon", bundle);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                break;
            case R.id.coupon_enter_apply_btn:
                String couponCode = couponCodeEdit.getText().toString();
                // Codes of three characters or fewer are rejected locally; for example, "ABC"
                // shows the toast while "ABCD" is sent.
                if (TextUtils.isEmpty(couponCode) || couponCode.length() <= 3) {
                    ToastUtil.show(R.string.coupon_unvalid_tips);
                } else {
                    ((CouponActivity) getActivity()).showTipDialog();
                    // The request carries exchange_code set to the typed text, and the callback
                    // posts its result into exchangeResult.
                    ApiClient.getWithSimpleCallback(MapUtil.buildRequest("exchange_code", couponCode, "/Coupon/user_exchange_coupon_bycode"), new ActiveCouponCallback(exchangeResult));

                    // The event is logged when the request is sent, for any five-character code,
                    // before the server has answered.
                    if (couponCode.length() == 5) {
                        Analytics.logEvent(null, "coupon_ref_redeem_success");
                    }
                }
                break;
            default:
                break;
        }
    }

}
