/*
 * Shows a bottom-sheet checkout summary for a recharge option. updatePayInfo takes the option, an
 * optional coupon and a bonus rate, works out the discounted subtotal and the taxed total, fills
 * the amount, discount, gift and GST rows, and then shows the dialog. The four optional rows are
 * hidden at the start of each update, and only those that apply are revealed. Tapping pay passes
 * the stored payInfo to payListener unless AppUtils.isFastClick() flags a rapid repeat, and closes
 * the dialog either way.
 */
package live.payment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.apksig.ApkSignatureUtils;
import app.live.util.LogUtils;
import app.util2.AppUtils;

import api.model.RechargeOption;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.widget.StrikeThruTextView;

import camera.CameraHolder;

import rewards.Coupon;

public final class PayGstDialog extends Dialog implements View.OnClickListener {
    /**
     * Set by the caller after construction; without it the pay button only closes the dialog.
     */
    public PayListener payListener;

    public Context context;
    public LinearLayout allLayout;
    public TextView freeTaxTipsText;
    public StrikeThruTextView originalPriceText;
    public StrikeThruTextView gstPriceText;
    public RechargeOption payInfo;
    public TextView totalText;
    public RelativeLayout amountLayout;
    public TextView amountText;
    public RelativeLayout discountLayout;
    public TextView discountText;
    public Coupon coupon;
    public boolean hasCoupon;
    public TextView subtotalText;
    public LinearLayout giftLayout;
    public TextView giftText;
    public TextView giftTitleText;
    /**
     * Multiplier applied to the amount to get bonus money; forced to 0 for a first charge.
     */
    public double bonusRate;

    public interface PayListener {
        public void onPay(RechargeOption payInfo);
    }

    public PayGstDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;

        this.setContentView(R.layout.dialog_pay_gst_layout);
        this.setCanceledOnTouchOutside(true);

        // Pins the dialog to the bottom at full width with the slide animation; this is skipped if
        // the dialog has no window.
        Window win = this.getWindow();
        if (win != null) {
            win.setWindowAnimations(R.style.picker_view_slide_anim);
            win.setGravity(Gravity.BOTTOM);
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        findViewById(R.id.pay_gst_close_iv).setOnClickListener(this);
        findViewById(R.id.pay_gst_pay_tv).setOnClickListener(this);
        amountLayout = findViewById(R.id.pay_gst_amount_layout);
        amountText = findViewById(R.id.pay_gst_amount_tv);
        discountLayout = findViewById(R.id.pay_gst_discount_layout);
        discountText = findViewById(R.id.pay_gst_discount_tv);
        allLayout = findViewById(R.id.pay_gst_all_layout);
        RelativeLayout gstLayout = findViewById(R.id.pay_gst_layout);
        originalPriceText = findViewById(R.id.pay_gst_tv);
        gstPriceText = findViewById(R.id.pay_gst_gst_tv);
        freeTaxTipsText = findViewById(R.id.gst_free_tax_tips);
        totalText = findViewById(R.id.pay_gst_total_tv);
        giftLayout = findViewById(R.id.pay_gst_gift_layout);
        giftText = findViewById(R.id.pay_gst_gift_tv);
        giftTitleText = findViewById(R.id.pay_gst_gift_title_tv);
        subtotalText = findViewById(R.id.pay_gst_subtotal_tv);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_gst_close_iv) {
            dismiss();
        } else if (id == R.id.pay_gst_pay_tv) {
            // A rapid second tap, or a missing listener, skips the pay callback but still
            // dismisses.
            if (payListener != null && !AppUtils.isFastClick()) {
                payListener.onPay(payInfo);
            }
            dismiss();
        }
    }

    /**
     * Writes the tax label, the rate with a percent sign inside recharge_gst, and the tax amount
     * from calcTaxedPrice with its flag false, while the total uses true. Callers pass the
     * post-discount subtotal.
     */
    public final void showGst(double gst, String price) {
        double gstPrice = CameraHolder.calcTaxedPrice(gst, price, false);
        String gstPriceTxt = ApkSignatureUtils.formatPriceDouble(gstPrice);
        String gstText = context.getString(R.string.recharge_gst, ApkSignatureUtils.formatDoubleAsString(gst) + "%");
        originalPriceText.setText(gstText);
        gstPriceText.setText(gstPriceTxt);
    }

    public final void updatePayInfo(RechargeOption payInfo, Coupon coupon, double dis) {
        this.coupon = coupon;
        this.payInfo = payInfo;
        this.bonusRate = dis;
        // A first charge (firstCharge 1) drops the bonus, so the gift row then depends only on a
        // type 3 coupon.
        if (this.payInfo != null && payInfo.firstCharge == 1) {
            bonusRate = 0;
        }
        this.hasCoupon = false;

        // With a null payInfo the views keep their current content and the dialog is still shown.
        if (this.payInfo != null) {
            amountLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
            allLayout.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);

            String subTotal = this.payInfo.amount;
            String priceTxt;

            if (coupon != null) {
                // coupon types: 1 = percentage discount, 2 = fixed reduction, 3 = gift
                if (coupon.couponType == 1 || coupon.couponType == 2) {
                    // For example, amount "500" with a type 1 coupon whose discount is "10" gives
                    // 10 * 500 / 100 = 50 off; a type 2 coupon with reduceAmount "50" subtracts 50
                    // directly. Either way the total is calcTaxedPrice on 450.0.
                    double subTotalDis = ApkSignatureUtils.parseDoubleOrZero(subTotal);

                    double discount = 0;
                    if (this.coupon != null) {
                        if (this.coupon.couponType == 2) {
                            discount = ApkSignatureUtils.parseDoubleOrZero(this.coupon.reduceAmount);
                        } else if (this.coupon.couponType == 1) {
                            double discountDis = ApkSignatureUtils.parseDoubleOrZero(this.coupon.discount);
                            discount = discountDis * subTotalDis / 100.0d;
                        }
                    }
                    String discountTxt = ApkSignatureUtils.formatPriceString(ApkSignatureUtils.formatDoubleAsString(ApkSignatureUtils.roundToTwoDecimals(discount)));
                    priceTxt = ApkSignatureUtils.formatPriceString(ApkSignatureUtils.formatDoubleAsString(ApkSignatureUtils.roundToTwoDecimals(CameraHolder.calcTaxedPrice(this.payInfo.taxRate, String.valueOf(ApkSignatureUtils.parseDoubleOrZero(this.payInfo.amount) - discount), true))));
                    // subTotal becomes the discounted value as a double string, such as "450.0",
                    // and later feeds both the subtotal row and the GST row.
                    subTotal = String.valueOf(ApkSignatureUtils.parseDoubleOrZero(this.payInfo.amount) - discount);
                    discountText.setText("-" + discountTxt);
                    amountLayout.setVisibility(View.VISIBLE);
                    discountLayout.setVisibility(View.VISIBLE);
                } else if (coupon.couponType == 3) {
                    // A gift coupon leaves the price unchanged and only sets hasCoupon for the
                    // gift row.
                    priceTxt = ApkSignatureUtils.formatPriceDouble(CameraHolder.calcTaxedPrice(this.payInfo.taxRate, subTotal, true));
                    hasCoupon = true;
                } else {
                    priceTxt = ApkSignatureUtils.formatPriceDouble(CameraHolder.calcTaxedPrice(this.payInfo.taxRate, subTotal, true));
                }
                // The apply event is logged for any non-null coupon, including types outside 1 to
                // 3.
                Bundle args = new Bundle();
                args.putString("batch_id", this.coupon.batchId);
                Analytics.logEvent(args, "coupon_apply_success");
            } else {
                priceTxt = ApkSignatureUtils.formatPriceDouble(CameraHolder.calcTaxedPrice(this.payInfo.taxRate, subTotal, true));
            }

            // The amount row always shows the undiscounted amount, but it is visible only when a
            // type 1 or 2 coupon applied.
            amountText.setText(ApkSignatureUtils.formatPriceString(payInfo.amount));
            subtotalText.setText(ApkSignatureUtils.formatPriceString(subTotal));
            totalText.setText(priceTxt);
            LogUtils.writeLogLine("live pay111, dialog, dis = " + this.bonusRate);

            if (hasCoupon || bonusRate > 0) {
                giftLayout.setVisibility(View.VISIBLE);
                String giftPriceTxt = "";
                String moneyTxt = "0";
                if (hasCoupon) {
                    giftPriceTxt = context.getString(R.string.coupon_gift_desc, ApkSignatureUtils.formatPriceString(coupon.giftDiamond));
                }

                if (bonusRate > 0) {
                    // Bonus money is amount times bonusRate; for example, 500 * 0.1 = 50. When a
                    // gift coupon also applies, it is appended after the coupon text with " + ".
                    moneyTxt = ApkSignatureUtils.formatDoubleAsString(ApkSignatureUtils.parseDoubleOrZero(this.payInfo.amount) * bonusRate);
                    if (hasCoupon) {
                        giftPriceTxt += " + ";
                    }
                    giftPriceTxt += context.getString(R.string.payment_bonus_desc, ApkSignatureUtils.formatPriceString(moneyTxt));
                }

                giftText.setText(giftPriceTxt);
                // With a coupon, the title adds giftDiamond to the bonus. moneyTxt stays "0"
                // without a bonus, so a giftDiamond of "20" alone gives 20 + 0.
                if (coupon != null) {
                    giftTitleText.setText(
                            context.getString(
                                    R.string.pay_gst_gift,
                                    ApkSignatureUtils.formatPriceDouble(ApkSignatureUtils.parseDoubleOrZero(coupon.giftDiamond) + ApkSignatureUtils.parseDoubleOrZero(moneyTxt))
                            )
                    );
                } else {
                    giftTitleText.setText(context.getString(R.string.pay_gst_gift, ApkSignatureUtils.formatPriceString(moneyTxt)));
                }
            } else {
                giftLayout.setVisibility(View.GONE);
            }

            // A current tax rate shows the GST row with line state 8. Otherwise a positive
            // historical rate shows it with line state 0 plus a tax-free note, which is the
            // first-recharge or the general note depending on firstRechargeTaxFree. With neither
            // rate the row stays hidden.
            if (this.payInfo.taxRate > 0) {
                allLayout.setVisibility(View.VISIBLE);
                showGst(this.payInfo.taxRate, subTotal);
                originalPriceText.setLineState(8);
                gstPriceText.setLineState(8);
                freeTaxTipsText.setVisibility(View.GONE);
            } else if (this.payInfo.taxRateHistory > 0) {
                allLayout.setVisibility(View.VISIBLE);
                showGst(this.payInfo.taxRateHistory, subTotal);
                originalPriceText.setLineState(0);
                gstPriceText.setLineState(0);
                freeTaxTipsText.setVisibility(View.VISIBLE);
                if (this.payInfo.firstRechargeTaxFree == 1) {
                    freeTaxTipsText.setText(R.string.payment_first_tax_free);
                } else {
                    freeTaxTipsText.setText(R.string.payment_recharge_tax_free);
                }
            } else {
                allLayout.setVisibility(View.GONE);
            }
        }
        show();
    }
}
