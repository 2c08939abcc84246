/*
 * Mutable holder pairing an order's status, id and amount with Razorpay PaymentData.
 */
package app.payment;

import com.razorpay.PaymentData;

/**
 * 支付订单实体类
 */
public final class PaymentOrder {
    public int status;
    public String orderId;
    public int amount;
    public PaymentData paymentData;

}
