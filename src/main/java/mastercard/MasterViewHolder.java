/*
 * Binds one ConsultantInfo into a master card of the list and routes clicks on it. The constructor
 * looks up every child view once. bind() then runs per position and fills the card from the item's
 * fields, mostly its lineState, prices, discount flags and review count. Later blocks in bind()
 * overwrite visibility set by earlier ones, so their order decides what shows. Many branches set
 * both the shown and the hidden case, so a recycled holder does not keep the previous item's
 * state. A click opens the live room or the master detail page.
 */
package mastercard;

import analytics.Analytics;
import app.apksig.ApkSignatureUtils;
import camera.CameraHolder;
import helper.FragmentTransactionHelper;
import app.list.ContentViewHolder;
import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import strings.StringUtil;
import app.util.CommonUtils;
import app.util2.ImageLoader;
import app.util5.LanguageManager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.BaseDto;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.template.widget.FancyBadgeView;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.widget.GemsNumView;
import com.ev.live.widget.LocalGifImageView;
import com.ev.live.widget.StrikeThruTextView;

import cymetec.ConsultantInfo;

import live.dto.LiveDto;

/**
 * RecyclerView ViewHolder for a master card in the master list: shows the
 * master's profile, price, status and discount info, and opens the live room
 * or the master detail page on click.
 */
public final class MasterViewHolder extends ContentViewHolder {
    /**
     * Whole-card click target; a new listener replaces the old one on every bind.
     */
    public View rootView;
    public TextView nameText;
    public ImageView headerImg;
    public TextView languageText;
    public GemsNumView chargeView;
    public TextView rateText;
    public FancyBadgeView badgeView;
    public View chargeLayout;
    public TextView discountText;
    public GemsNumView newUserTipsView;
    public StrikeThruTextView chargeHistoryText;
    public TextView newMarkText;
    public TextView betterMarkText;
    public TextView reviewNumText;
    public TextView onlineStatusText;
    public TextView availExtTimeText;
    public TextView staffIdText;
    public ImageView statusIcon;
    public View memberLayout;
    public TextView memberUnpaidText;
    public TextView memberPaidText;
    public View memberPaidLayout;
    public View status1v1Layout;
    public View statusLiveLayout;
    public LocalGifImageView liveGifView;
    public View businessLayout;
    public ImageView phoneIcon;
    public ImageView chatIcon;
    public ImageView reportIcon;
    public ImageView videoIcon;
    public TextView experienceText;
    public ImageView countryFlag;
    public ImageView topBgImg;
    /**
     * Taken from the item view and used for image loading, resource strings and starting
     * activities.
     */
    public Context context;
    /**
     * Supplied by the creator and copied into the analytics bundle; the value 3 marks the detail
     * launch as coming from follow.
     */
    public int source;

    public MasterViewHolder(View view, int source) {
        super(view);
        this.source = source;
        context = view.getContext();

        rootView = view.findViewById(R.id.item_rooter);
        ImageView fancyRateImg = view.findViewById(R.id.fancy_rate_img);
        nameText = view.findViewById(R.id.master_name);
        headerImg = view.findViewById(R.id.master_header_img);
        topBgImg = view.findViewById(R.id.master_brief_top_bg_iv);
        experienceText = view.findViewById(R.id.master_experience);
        languageText = view.findViewById(R.id.master_language);
        chargeView = view.findViewById(R.id.master_charge);
        chargeHistoryText = view.findViewById(R.id.master_charge_history);
        betterMarkText = view.findViewById(R.id.master_better_mark);
        newMarkText = view.findViewById(R.id.master_new_mark);
        reviewNumText = view.findViewById(R.id.master_review_num);
        discountText = view.findViewById(R.id.master_discount_text);
        newUserTipsView = view.findViewById(R.id.new_user_showtips);
        chargeLayout = view.findViewById(R.id.master_charge_layout);
        rateText = view.findViewById(R.id.home_master_rate);
        badgeView = view.findViewById(R.id.master_badge_view);
        onlineStatusText = view.findViewById(R.id.master_online_status);
        staffIdText = view.findViewById(R.id.master_id_for_staff);
        memberLayout = view.findViewById(R.id.master_fancy_item_member_layout);
        memberUnpaidText = view.findViewById(R.id.master_fancy_member_unpaid_tv);
        memberPaidText = view.findViewById(R.id.master_fancy_member_paid_tv);
        memberPaidLayout = view.findViewById(R.id.master_fancy_member_paid_layout);
        status1v1Layout = view.findViewById(R.id.master_status_1v1_layout);
        statusLiveLayout = view.findViewById(R.id.master_status_live);
        liveGifView = view.findViewById(R.id.master_status_live_gif);
        availExtTimeText = view.findViewById(R.id.master_avail_ext_time);
        businessLayout = view.findViewById(R.id.master_business_layout);
        phoneIcon = view.findViewById(R.id.master_business_phone);
        chatIcon = view.findViewById(R.id.master_business_chat);
        reportIcon = view.findViewById(R.id.master_business_report);
        videoIcon = view.findViewById(R.id.master_business_video);
        statusIcon = view.findViewById(R.id.master_status_overall);
        countryFlag = view.findViewById(R.id.master_country_flag);
    }

    @Override
    public final void bind(int position, BaseDto item) {
        // Items of any other BaseDto type return at once and no view is reset.
        if (!(item instanceof ConsultantInfo)) {
            return;
        }

        final ConsultantInfo consultant = (ConsultantInfo) item;

        nameText.setText(consultant.name);
        // The avatar URL is built from consultantId and the top background URL from bgImgName.
        // Each load is given its own default drawable resource.
        String imgUrl = LogUtils.buildMasterImageUrl(consultant.consultantId);
        ImageLoader.loadImage(R.drawable.user_default, context, headerImg, imgUrl);

        String bgUrl = LogUtils.buildCardImageUrl(consultant.bgImgName);
        ImageLoader.loadImage(R.drawable.master_card_top_img_defaulg, context, topBgImg, bgUrl);

        experienceText.setText(CommonUtils.formatString(R.string.time_n_years, consultant.experience));
        languageText.setText(consultant.languages);
        rateText.setText(consultant.scoreAverage);
        badgeView.setBadgeInt(consultant.major);
        // The price text goes through stripTrailingZero. chargeView may still be hidden later by
        // the first-order offer block.
        chargeView.setText(ApkSignatureUtils.stripTrailingZero(consultant.charge));

        // ***************** country flag *********************
        if (!TextUtils.isEmpty(consultant.countryIconUrl)) {
            countryFlag.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, consultant.countryIconUrl, countryFlag);
        } else {
            // INVISIBLE rather than GONE, so the flag keeps its space in the layout.
            countryFlag.setVisibility(View.INVISIBLE);
        }

        // Live status layout vs 1v1 status layout
        if (CameraHolder.isLiveStatus(consultant.lineState)) {
            status1v1Layout.setVisibility(View.GONE);
            statusLiveLayout.setVisibility(View.VISIBLE);
        } else {
            status1v1Layout.setVisibility(View.VISIBLE);
            statusLiveLayout.setVisibility(View.GONE);
        }


        // Only lineState 1 shows the business icons row; every other state shows the availability
        // text instead.
        if (consultant.lineState == 1) {
            businessLayout.setVisibility(View.VISIBLE);
            availExtTimeText.setVisibility(View.GONE);
        } else {
            businessLayout.setVisibility(View.GONE);
            availExtTimeText.setVisibility(View.VISIBLE);
        }

        // 3 gets the offline icon and 2 the busy icon. Any other value, including 5, 8 and live
        // states, gets the online icon.
        if (consultant.lineState == 3) {
            statusIcon.setImageResource(R.drawable.master_status_offlinexml);
        } else if (consultant.lineState == 2) {
            statusIcon.setImageResource(R.drawable.master_status_busyxml);
        } else {
            statusIcon.setImageResource(R.drawable.master_status_onlinexml);
        }

        // Status text and availability time
        if (consultant.lineState == 2) {
            onlineStatusText.setText(R.string.busy);
            final String text = context.getResources().getText(R.string.busy_have).toString();

            // With busyWaitTime 10, the text is the busy prefix plus " Est. " with 10 and "m".
            // With 20, that text is written, then overwritten with the " Est. ~" prefix, so waits
            // of 15 or more get a tilde. Zero empties the text.
            if (consultant.busyWaitTime != 0) {
                FragmentTransactionHelper.setEstimatedText(StringUtil.concat(text, " Est. "), consultant.busyWaitTime, "m", availExtTimeText);
                if (consultant.busyWaitTime >= 15) {
                    FragmentTransactionHelper.setEstimatedText(StringUtil.concat(text, " Est. ~"), consultant.busyWaitTime, "m", availExtTimeText);
                }
            } else {
                availExtTimeText.setText("");
            }
        } else if (consultant.lineState == 5) {
            // Queue state 5 follows the same scheme, with ": Est. " after the queue title instead.
            final String text = context.getResources().getString(R.string.queue_title);
            onlineStatusText.setText(text);

            if (consultant.busyWaitTime != 0) {
                FragmentTransactionHelper.setEstimatedText(StringUtil.concat(text, ": Est. "), consultant.busyWaitTime, "m", availExtTimeText);
                if (consultant.busyWaitTime >= 15) {
                    FragmentTransactionHelper.setEstimatedText(StringUtil.concat(text, ": Est. ~"), consultant.busyWaitTime, "m", availExtTimeText);
                }
            } else {
                availExtTimeText.setText("");
            }
        } else if (consultant.lineState == 1) {
            onlineStatusText.setText(R.string.master_online);
            // Each contact icon shows only when its own flag equals exactly 1.
            phoneIcon.setVisibility(consultant.phoneState == 1 ? View.VISIBLE : View.GONE);
            chatIcon.setVisibility(consultant.chatState == 1 ? View.VISIBLE : View.GONE);
            reportIcon.setVisibility(consultant.reportConsultState == 1 ? View.VISIBLE : View.GONE);
            videoIcon.setVisibility(consultant.jaltaVikState == 1 ? View.VISIBLE : View.GONE);
        } else if (CameraHolder.isLiveStatus(consultant.lineState)) {
            liveGifView.setLocalGifRid(R.drawable.home_live_type_live);
            availExtTimeText.setText(!TextUtils.isEmpty(consultant.againOnlineMsg) ? consultant.againOnlineMsg : "");
        } else if (consultant.lineState == 8) {
            // State 8 shows reportConsultMsg, or empty text when that is missing.
            onlineStatusText.setText(R.string.master_report_state);
            availExtTimeText.setText(!TextUtils.isEmpty(consultant.reportConsultMsg) ? consultant.reportConsultMsg : "");
        } else {
            // Any state not matched above ends here. A positive againOnlineTime is formatted by
            // SessionHelper; otherwise againOnlineMsg is shown, or empty text.
            onlineStatusText.setText(R.string.offline);

            if (consultant.againOnlineTime > 0) {
                String timeStr = SessionHelper.formatBackOnlineTime(context, consultant.againOnlineTime);
                availExtTimeText.setText(timeStr);
            } else
                availExtTimeText.setText(!TextUtils.isEmpty(consultant.againOnlineMsg) ? consultant.againOnlineMsg : "");
        }

        // ***************** pick / new / review marks *********************
        if (consultant.pick == 1) {
            betterMarkText.setVisibility(View.VISIBLE);
            newMarkText.setVisibility(View.INVISIBLE);
            reviewNumText.setVisibility(View.INVISIBLE);
        } else {
            betterMarkText.setVisibility(View.INVISIBLE);
            // With pick not 1, 69 reviews shows the new mark and 70 shows the review count.
            if (consultant.totalReview < 70) {
                newMarkText.setVisibility(View.VISIBLE);
                reviewNumText.setVisibility(View.INVISIBLE);
            } else {
                newMarkText.setVisibility(View.INVISIBLE);
                reviewNumText.setVisibility(View.VISIBLE);
                reviewNumText.setText(context.getString(R.string.master_review_totals, consultant.totalReview));
            }
        }

        // timingFree takes priority over joinActivity when choosing the text. The numbers 5 and 3
        // are passed into the string resources as they stand.
        if ((consultant.joinActivity == 1) || (consultant.timingFree == 1)) {
            discountText.setVisibility(View.VISIBLE);
            chargeLayout.setVisibility(View.INVISIBLE);
            if (consultant.timingFree == 1) {
                discountText.setText(CommonUtils.formatString(R.string.home_master_item_free_text, 5));
            } else {
                discountText.setText(CommonUtils.formatString(R.string.home_master_item_extra_free, 3));
            }
        } else {
            discountText.setVisibility(View.INVISIBLE);
            chargeLayout.setVisibility(View.VISIBLE);
        }

        // Reset on every bind because the free case below raises it to 17, and a recycled holder
        // would keep that size.
        newUserTipsView.setTextSize(13);
        // ***************** first order offer *********************
        double charge = ApkSignatureUtils.parseDoubleOrZero(consultant.charge);
        double chargeHistory = ApkSignatureUtils.parseDoubleOrZero(consultant.chargeHistory);
        if (consultant.showNewUserDiscount == 1 || charge == 0.0) {
            discountText.setVisibility(View.INVISIBLE);
            chargeLayout.setVisibility(View.VISIBLE);
            newUserTipsView.setVisibility(View.VISIBLE);
            // Set visible here, but recomputed by the comparison below, which decides what finally
            // shows.
            chargeHistoryText.setVisibility(View.VISIBLE);
            chargeView.setVisibility(View.GONE);
            if (0.0 == charge) {
                newUserTipsView
                        .setTextFree(R.string.home_free);
                newUserTipsView.setTextSize(17);
            } else {
                newUserTipsView
                        .setTextContext(context.getResources().getString(R.string.home_item_user_tag, ApkSignatureUtils.formatPriceString(consultant.charge)));
            }
        } else {
            newUserTipsView.setVisibility(View.GONE);
            chargeView.setVisibility(View.VISIBLE);
        }

        // With charge 10 and history 15, the formatted history price shows struck through. With a
        // history of 10 or less, it is hidden.
        if (chargeHistory <= charge) {
            chargeHistoryText.setVisibility(View.GONE);
        } else {
            chargeHistoryText.setVisibility(View.VISIBLE);
            String priceHis = ApkSignatureUtils.formatPriceString(consultant.chargeHistory);
            chargeHistoryText.setText(priceHis);
        }

        // ***************** member discount *********************
        if (consultant.discountCode == 1 || consultant.discountCode == 2) {
            memberLayout.setVisibility(View.VISIBLE);
            if (consultant.discountCode == 1) {
                memberUnpaidText.setVisibility(View.VISIBLE);
                memberPaidLayout.setVisibility(View.INVISIBLE);
                memberUnpaidText.setText(consultant.discountInfo);
            } else {
                memberUnpaidText.setVisibility(View.INVISIBLE);
                memberPaidLayout.setVisibility(View.VISIBLE);
                memberPaidText.setText(consultant.discountInfo);
            }
        } else {
            memberLayout.setVisibility(View.GONE);
        }

        // ***************** staff show ID *********************
        if (FeeUtils.isPlusEnabled()) {
            staffIdText.setVisibility(View.VISIBLE);
            staffIdText.setText(consultant.consultantId);
        } else {
            staffIdText.setVisibility(View.GONE);
        }

        // The listener captures this bind's consultant and position, so it must be replaced on
        // each bind.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CameraHolder.isLiveStatus(consultant.lineState)) {
                    // 是直播状态
                    LiveDto liveDto = consultant.liveInfo;
                    // Only lineState 4 with non-null liveInfo opens the live list with source
                    // "home_block". Other live states, or a missing liveInfo, open the detail page
                    // without extras.
                    if (liveDto != null && consultant.lineState == 4) {
                        RealListActivity.launch(context, liveDto, "home_block");
                    } else {
                        MasterDetailActivity.start(context, consultant.consultantId);
                    }
                } else {
                    // Non-live clicks log the name-card event twice, once with this bundle and
                    // once with a null bundle, then open the detail page.
                    Bundle bundle = new Bundle();
                    bundle.putString("master_id", consultant.consultantId);
                    bundle.putString("category_id", consultant.categoryId);
                    bundle.putInt("master_pos", position);
                    // Built by string concatenation, so a null charge is logged as "null".
                    bundle.putString("master_price", "" + consultant.charge);
                    bundle.putInt("master_status", consultant.lineState);
                    bundle.putInt("first_order_offer", consultant.showNewUserDiscount);
                    bundle.putInt("source", source);
                    bundle.putInt("language", LanguageManager.getInstance().getMinorityLanguageType());
                    Analytics.logEvent(bundle, "event_guru_namecard");
                    Analytics.logEventNoBundle(null, "event_guru_namecard");

                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("detail_status_chat", consultant.chatState);
                    bundle2.putInt("detail_status_phone", consultant.phoneState);
                    bundle2.putInt("detail_status_line", consultant.lineState);
                    // True only when the holder was created with source 3.
                    bundle2.putBoolean("detail_is_from_follow", source == 3);
                    MasterDetailActivity.start(context, consultant.consultantId, bundle2);
                }
            }
        });
    }
}
