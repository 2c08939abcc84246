/*
 * Pairs a coupon count with one coupon, as built by PopupInfo.
 */
package api.model;

import rewards.Coupon;

public final class CouponPrompt extends BaseDto {
    public int couponCount;
    public Coupon coupon;
}
