/*
 * Bundles a list of coupons with a list of banner entries, calling the BaseDto constructor with 3.
 * position starts at -1.
 */
package rewards;

import api.model.BaseDto;
import api.model.BannerDto;

import java.util.ArrayList;

public final class CouponGroup extends BaseDto {

    public ArrayList<Coupon> coupons;

    public ArrayList<BannerDto> couponGroups;
    public int position = -1;

    public CouponGroup() {
        super(3);
    }
}
