/*
 * Handles a tap on one banner page and its pager adapter is used only to reach the SwitchPagerView
 * whose context starts each screen. For a banner of type 1 the clickJump value picks the action: a
 * notice dialog, the real list screen, a web page or a scheme opened through SessionHelper. A
 * coupon event is also logged when that view is a coupon banner. Every non-null banner then logs
 * the top-banner click event.
 */
package app.solraria;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import analytics.Analytics;

import com.ev.live.real.feed.RealListActivity;
import com.ev.live.ui.detail.widget.SwitchPagerView;
import com.ev.live.widget.webview.WebViewActivity;

import api.model.BannerDto;

import app.live.dialog.NotifyDialog;

/**
 * The type Banner click listener.
 * Banner点击事件
 */
public final class BannerClickListener implements View.OnClickListener {
    /**
     * Must be non-null, since its switchPagerView is read before the banner is checked.
     */
    public final SwitchPagerView.BannerPagerAdapter pagerRef;
    public final BannerDto banner;

    /**
     * Instantiates a new Banner click listener.
     *
     * @param pagerRef the pager ref
     * @param banner   the banner
     */
    public BannerClickListener(SwitchPagerView.BannerPagerAdapter pagerRef, BannerDto banner) {
      this.pagerRef = pagerRef;
      this.banner = banner;
    }

    @Override
    public final void onClick(View v) {
        SwitchPagerView.BannerPagerAdapter pagerRef = this.pagerRef;
        BannerDto banner = this.banner;
        SwitchPagerView outer = pagerRef.switchPagerView;
        // A null banner does nothing at all, not even analytics.
        if (banner != null) {
            // Other types skip the jump and coupon logging but still reach the click event at the
            // end.
            if (banner.type == 1) {
                if (banner.clickJump == 2) {
                    new NotifyDialog(outer.context, banner.popupTitle, banner.popupContent).show();
                } else if (banner.clickJump == 3) {
                    RealListActivity.launch(outer.context, null, "home_banner");
                    Analytics.recordEvent(null, "live_main_bannerclick");
                } else if (banner.clickJump == 4) {
                    // An empty jumpUrl makes mode 4 do nothing; otherwise the URL reaches
                    // WebViewActivity under the extra key extra_url.
                    if (!TextUtils.isEmpty(banner.jumpUrl)) {
                        Context context = outer.context;
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("extra_url", banner.jumpUrl);
                        context.startActivity(intent);
                    }
                } else if (banner.clickJump == 5) {
                  com.bumptech.glide.manager.SessionHelper.openScheme(outer.context, banner.clickAction);
                }
                if (outer.couponBanner) {
                    Bundle args = new Bundle();
                    args.putString("content_id", banner.id);
                    Analytics.trackEvent(args, "coupon_campaign_banner_click");
                }
            }
            Analytics.sendEvent(SwitchPagerView.buildClickBundle(banner), "main_u_top_banner_click", true);
        }
    }
}
