/*
 * Builds the coupon pager's pages from a Bundle. setData splits the coupon list by status into tab
 * fragments, and createTabFragment hands each CouponTabFragment its own argument Bundle. In single
 * mode there is one page, fed the caller's Bundle as is; otherwise there are three pages:
 * available, used and expired. Every data change drops the old fragments from the FragmentManager,
 * and getItemPosition then makes the pager rebuild each page.
 */
package app.coupon;

import helper.FragmentTransactionHelper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.birth.CommonUtils;
import app.coupon2.CouponTabFragment;
import app.live.fragments.BaseLiveFragment;

import java.util.ArrayList;

import rewards.Coupon;

public final class CouponPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Pages in tab order; getItem and getCount read this list.
     */
    public ArrayList fragments = new ArrayList();
    public FragmentManager fragmentManager;
    public boolean isSingle;

    public Bundle arguments;

    public CouponPagerAdapter(FragmentManager manager) {
        super(manager);
        this.fragmentManager = manager;
    }

    @Override
    public final Fragment getItem(int position) {
        return (BaseLiveFragment) fragments.get(position);
    }

    /**
     * The unit amount falls back to 0 when there are no arguments, and the selected coupon is
     * always null, so each tab starts with nothing chosen.
     */
    public final CouponTabFragment createTabFragment(ArrayList<Coupon> couponList, boolean isHome) {
        CouponTabFragment fragment = new CouponTabFragment();
        double unitAmount = arguments == null ? 0 : arguments.getDouble("extra_unit_amount", 0.0);
        boolean isSingle = CommonUtils.isSingleMode(arguments);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_coupon_list", couponList);
        bundle.putSerializable("extra_coupon_select", null);
        bundle.putDouble("extra_unit_amount", unitAmount);
        bundle.putBoolean("extra_is_single", isSingle);
        bundle.putBoolean("extra_is_home_tab", isHome);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void setData(Bundle bundle) {
        arguments = bundle;
        isSingle = CommonUtils.isSingleMode(bundle);
        ArrayList<Coupon> couponList = bundle != null ? (ArrayList) bundle.getSerializable("extra_coupon_list") : null;
        ArrayList bannerList = bundle != null ? (ArrayList) bundle.getSerializable("extra_banner_list") : null;

        if (couponList == null) {
            couponList = new ArrayList<>();
        }
        // Old pages are removed and the removal is run at once, before the list is cleared and
        // refilled.
        if (fragments != null && fragments.size() > 0) {
            androidx.fragment.app.FragmentTransaction transaction = FragmentTransactionHelper.beginTransaction(fragmentManager, fragmentManager);
            for (Fragment fragment : (ArrayList<Fragment>) fragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        fragments.clear();
        if (isSingle) {
            CouponTabFragment fragment = new CouponTabFragment();
            // The single page reuses the caller's Bundle, marked as a home tab, so its adapter
            // handles taps the home-tab way.
            arguments.putBoolean("extra_is_home_tab", true);
            fragment.setArguments(arguments);
            fragments.add(fragment);
        } else {
            ArrayList<Coupon> availableCoupons = new ArrayList<>();
            ArrayList<Coupon> usedCoupons = new ArrayList<>();
            ArrayList<Coupon> expiredCoupons = new ArrayList<>();

            int size = couponList.size();
            for (int i = 0; i < size; i++) {
                Coupon coupon = couponList.get(i);
                // Coupons with a status other than 1, 2 or 3 land on no tab. Example: statuses [1,
                // 3, 2, 5] give one coupon to each tab and drop the 5.
                if (coupon.status == 1) {
                    availableCoupons.add(coupon);
                } else if (coupon.status == 2) {
                    usedCoupons.add(coupon);
                } else if (coupon.status == 3) {
                    expiredCoupons.add(coupon);
                }
            }
            // Banners are shown as an extra first row of the available tab
            if (bannerList != null && bannerList.size() > 0) {
                // The banner row is a Coupon whose coupons list holds the banners.
                // CouponTabAdapter draws any Coupon with a non-null coupons list as a banner.
                Coupon coupon = new Coupon();
                coupon.coupons = new ArrayList<>();
                coupon.coupons.addAll(bannerList);
                availableCoupons.add(0, coupon);
            }
            // Only the available tab is flagged as home.
            fragments.add(createTabFragment(availableCoupons, true));
            fragments.add(createTabFragment(usedCoupons, false));
            fragments.add(createTabFragment(expiredCoupons, false));
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    // POSITION_NONE, so every page is rebuilt after a data change
    @Override
    public final int getItemPosition(Object obj) {
        return -2;
    }
}
