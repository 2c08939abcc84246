/*
 * Shows a live room's call-type badge and price. setLiveType picks the icon and label from the
 * type code. For types 2 and 3 it also subscribes to GiftQueueManager's gift LiveData, and
 * updatePrice then fills the price from the first or second queued gift. setLiveLinkPrice writes a
 * per-minute or per-duration price, with a struck-through old price when discounted, and
 * setViewState swaps the voice icon for types 4 and 6. Both of those methods read liveType, so
 * setLiveType should come first.
 */
package com.ev.live.real.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.apksig.ApkSignatureUtils;
import rb.LiveCallObserver;
import app.live.rtc.GiftQueueManager;
import app.model3.GiftInfo;
import app.model3.GiftListResponse;
import app.util3.AppHelpers;

import com.ev.live.R;
import com.ev.live.widget.StrikeThruTextView;

public class LiveTypeView extends FrameLayout {

    public TextView priceText;
    public TextView timeText;
    public StrikeThruTextView oldPriceText;
    public TextView typeText;

    public ImageView tarotIcon;
    public ImageView videoIcon;
    public View priceLayout;
    public int liveType;

    /**
     * Only one subscription is kept; a new setLiveType call for type 2 or 3 replaces the earlier
     * one.
     */
    private LiveCallObserver priceObserver;

    public LiveTypeView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public LiveTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_type_view_layout, this, true);
        priceLayout = findViewById(R.id.live_type_price_layout);
        priceText = findViewById(R.id.live_type_price_tv);
        timeText = findViewById(R.id.live_type_time_tv);
        oldPriceText = findViewById(R.id.live_type_old_price_tv);
        typeText = findViewById(R.id.live_type_tv);

        tarotIcon = findViewById(R.id.live_tarot_enter);
        videoIcon = findViewById(R.id.live_video_iv);

        tarotIcon.setVisibility(View.GONE);
        videoIcon.setVisibility(GONE);
        priceLayout.setVisibility(GONE);
    }

    public void setLiveLinkPrice(String price, String oldPrice, int duration, int isSpecial) {
        // When duration is 0 and the price parses to 0, the method returns and the layout is left
        // as it was.
        if (duration == 0 && ApkSignatureUtils.parseDoubleOrZero(price) == 0d) {
            return;
        }

        priceLayout.setVisibility(VISIBLE);
        priceText.setText(ApkSignatureUtils.formatPriceString(price));

        // Types accepted by isTypeSix show "/min". Others show the duration, for example 15 gives
        // "/15mins".
        if (AppHelpers.isTypeSix(liveType)) {
            timeText.setText("/min");
        } else {
            timeText.setText("/" + duration + "mins");
        }

        // Example: price "99" with old price "199" shows the struck-through old price and hides
        // the type label. An equal or lower old price hides it and shows the label.
        if (ApkSignatureUtils.parseDoubleOrZero(price) < ApkSignatureUtils.parseDoubleOrZero(oldPrice)) {
            oldPriceText.setVisibility(VISIBLE);
            oldPriceText.setText(ApkSignatureUtils.formatPriceString(oldPrice));
            typeText.setVisibility(GONE);
        } else {
            oldPriceText.setVisibility(GONE);
            typeText.setVisibility(VISIBLE);
        }
        if (isSpecial == 1) {
            typeText.setText(R.string.live_mic_special_offer);
            typeText.setTextColor(-13056);
        } else {
            typeText.setText(R.string.live_mic_video);
            typeText.setTextColor(-2703873);
        }
        // The isSpecial flag is kept as the label's hint text, for example "1".
        typeText.setHint(String.valueOf(isSpecial));
    }

    public void setLiveType(int type, FragmentActivity owner) {
        liveType = type;
        // Both icons are hidden first so a change of type leaves no stale icon. Types other than
        // 2, 3, 4 and 6 show neither icon.
        tarotIcon.setVisibility(GONE);
        videoIcon.setVisibility(GONE);
        if (type == 2) {
            tarotIcon.setVisibility(VISIBLE);
            tarotIcon.setImageResource(R.drawable.live_icon_tarot);
            typeText.setText(R.string.live_mic_tarot);

            setLiveOtherLinkPrice(owner);
        } else if (type == 3) {
            tarotIcon.setVisibility(VISIBLE);
            tarotIcon.setImageResource(R.drawable.live_icon_vedic);
            typeText.setText(R.string.live_mic_vedic);

            setLiveOtherLinkPrice(owner);
        } else if (type == 4 || type == 6) {
            videoIcon.setVisibility(VISIBLE);
            typeText.setText(R.string.live_mic_video);

        }
    }

    private void setLiveOtherLinkPrice(FragmentActivity owner) {
        // The previous observer is removed before a new one is attached, so the view holds only
        // one observer on the gift data.
        if (priceObserver != null) {
            GiftQueueManager.getInstance(owner).giftLiveData.removeObserver(priceObserver);
        }
        priceObserver = new LiveCallObserver(this, owner, 1);
        GiftQueueManager.getInstance(owner).giftLiveData.observe(owner, priceObserver);
    }

    /**
     * A null response changes nothing, and types other than 2 and 3 keep their price.
     */
    public static void updatePrice(LiveTypeView view, FragmentActivity owner, GiftListResponse response) {
        if (response != null) {
            if (view.liveType == 2) {
                view.setPrice(GiftQueueManager.getInstance(owner).peekFirstGift());
            } else if (view.liveType == 3) {
                view.setPrice(GiftQueueManager.getInstance(owner).peekSecondGift());
            }
        }
    }

    private void setPrice(GiftInfo giftInfo) {
        if (giftInfo != null) {
            priceLayout.setVisibility(VISIBLE);
            priceText.setText(ApkSignatureUtils.formatPriceString(giftInfo.price));
        }
    }

    public void setViewState(int viewState) {
        // Only types 4 and 6 react; other viewState values leave the views unchanged.
        if (liveType == 4 || liveType == 6) {
            if (viewState == 1) {
                videoIcon.setVisibility(VISIBLE);
                oldPriceText.setTextColor(-2697514);
                videoIcon.setImageResource(R.drawable.live_icon_voice_negetive);
            } else if (viewState == 2) {
                videoIcon.setVisibility(VISIBLE);
                oldPriceText.setTextColor(-2703873);
                videoIcon.setImageResource(R.drawable.live_icon_voice);
            } else if (viewState == 3) {
                videoIcon.setVisibility(INVISIBLE);
            }
        }
    }
}
