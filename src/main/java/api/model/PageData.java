/*
 * Plain page holder with a title, an amount, coupons and price info. items starts as an empty
 * list, while coupons starts null.
 */
package api.model;

import java.util.ArrayList;

import live.recharge.RechargeConfig;
import rewards.Coupon;

public final class PageData {
    public boolean enabled;
    public String title;
    public String subtitle;
    public double amount;
    public ArrayList<Coupon> coupons;
    public ArrayList items = new ArrayList();
    public RechargeConfig priceInfo;
}
