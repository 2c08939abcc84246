/*
 * Binds a home-screen live card. The card's size is computed from the screen width on first use
 * and then filled with images, labels and badges from a LiveDto. The constructor caches the small
 * or large size in static fields of MiscHelpers so that later holders reuse it, and it looks up
 * every child view. bind ignores items that are not LiveDto. Because holders are recycled, it sets
 * the visibility and text of each optional label on every call.
 */
package app.home.live;

import helper.FragmentTransactionHelper;

import app.util.CommonUtils;
import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.ScreenUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.Analytics;

import com.bumptech.glide.Glide;
import com.ev.live.R;

import api.model.BaseDto;
import app.list.ContentViewHolder;
import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import live.dto.LiveDto;

/**
 * ホーム画面のライブカードのビューホルダー
 */
public final class LiveCardViewHolder extends ContentViewHolder {

    public ImageView backgroundImage;
    public ImageView masterImage;
    public ImageView styleImage;
    public TextView startText;
    public TextView fireText;
    public TextView contentText;
    public TextView masterNameText;
    public TextView languageText;
    public TextView masterIdText;
    public View plusOnlyIcon;
    public View layoutView;
    public Context context;
    public View playbackView;



    public LiveCardViewHolder(View pItemView, Context pContext, boolean isSmall) {
        super(pItemView);
        context = pContext;
        layoutView = pItemView.findViewById(R.id.home_live_layout);
        LinearLayout.LayoutParams parent_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A zero cached width means the size is not yet computed; the small width is MATCH_PARENT,
        // which is non-zero, so this block runs only once.
        if (isSmall) {
            if (androidx.databinding.MiscHelpers.smallCardWidth == 0) {
                androidx.databinding.MiscHelpers.smallCardWidth = LinearLayout.LayoutParams.MATCH_PARENT;
                // The height is 26/71 of the screen width, truncated to int; for example, a width
                // of 1080 gives 395.
                androidx.databinding.MiscHelpers.smallCardHeight =  (int)((ScreenUtils.getScreenWidth() * 26) / 71);
            }
            // Cached values stay as first computed for every later holder, even if the reported
            // screen width changes afterwards.
            parent_params.width = androidx.databinding.MiscHelpers.smallCardWidth;
            parent_params.height = androidx.databinding.MiscHelpers.smallCardHeight;
        } else {
            if (androidx.databinding.MiscHelpers.largeCardWidth == 0) {
                // The large width is the screen width divided by 6, then times 5; for example,
                // 1080 gives 900, and the height is width*26/63, so 900 gives 371.
                androidx.databinding.MiscHelpers.largeCardWidth =  (int) ((ScreenUtils.getScreenWidth() / 6) * 5);
                androidx.databinding.MiscHelpers.largeCardHeight = (int)((androidx.databinding.MiscHelpers.largeCardWidth * 26) / 63);
            }

            parent_params.width = androidx.databinding.MiscHelpers.largeCardWidth;
            parent_params.height = androidx.databinding.MiscHelpers.largeCardHeight;
        }
        layoutView.setLayoutParams(parent_params);
        backgroundImage = pItemView.findViewById(R.id.home_live_bg_iv);
        masterImage = pItemView.findViewById(R.id.home_live_master_iv);
        styleImage = pItemView.findViewById(R.id.home_live_style_iv);
        startText = pItemView.findViewById(R.id.home_live_start_tv);
        fireText = pItemView.findViewById(R.id.home_live_fire_tv);
        contentText = pItemView.findViewById(R.id.home_live_content_tv);
        masterNameText = pItemView.findViewById(R.id.home_live_master_name_tv);
        languageText = pItemView.findViewById(R.id.home_live_language_tv);
        masterIdText = pItemView.findViewById(R.id.home_live_master_id_tv);
        plusOnlyIcon = pItemView.findViewById(R.id.plus_only_icon);
        playbackView =  pItemView.findViewById(R.id.home_live_playback);

    }

    @Override
    public void bind(int position, BaseDto item) {

        if (item instanceof  LiveDto) {
            LiveDto liveDto = (LiveDto)item;
            // The exposure event fires on every bind, so a card that scrolls back into view logs
            // it again.
            if (liveDto.workshopState == 1) {
                // workshopState が 1 の場合に表示イベントを送信
                Bundle bundle = new Bundle();
                bundle.putString("session_id", liveDto.liveRoom);
                bundle.putString("master_id", liveDto.masterId);
                Analytics.logEvent(bundle, "main_workshop_card_expo");
            }
            // 背景画像を設定
            String imageUrl = LogUtils.buildCardImageUrl(liveDto.bgImageName);
            ImageLoader.loadCardImage(-1, context, backgroundImage, imageUrl);
            String masterName = liveDto.masterName;
            String content = liveDto.roomNotice;
            // Colors, visibility and texts are set on every bind because a recycled holder still
            // shows the previous item's state.
            FragmentTransactionHelper.setTextColor(context, R.color.color_fff, masterNameText);
            FragmentTransactionHelper.setTextColor(context, R.color.color_fff, contentText);
            // INVISIBLE keeps the icon's space in the layout while it is never shown here.
            plusOnlyIcon.setVisibility(View.INVISIBLE);
            // When FeeUtils.isPlusEnabled is true, masterIdText shows the liveRoom value, not
            // masterId.
            if (FeeUtils.isPlusEnabled()) {
                masterIdText.setVisibility(View.VISIBLE);
                masterIdText.setText(liveDto.liveRoom);
            } else {
                masterIdText.setVisibility(View.GONE);
            }

            // ライブ種別アイコンを設定
            Glide.with(context).load(R.drawable.home_live_type_live).into(styleImage);
            // pageNum 6 swaps the type icon for the playback view; any other value shows the icon
            // and hides playback.
            if (liveDto.pageNum == 6) {
                styleImage.setVisibility(View.INVISIBLE);
                playbackView.setVisibility(View.VISIBLE);
            } else {
                styleImage.setVisibility(View.VISIBLE);
                playbackView.setVisibility(View.INVISIBLE);
            }

            // 先生の画像を取得
            imageUrl = LogUtils.buildMasterImageUrl(liveDto.masterId);
            ImageLoader.loadImage(context, imageUrl,
                    40, R.drawable.user_default, masterImage);

            // score set 非表示の場合
            if (TextUtils.isEmpty(liveDto.scoreAverage)
                    || (AppUtils.isInteger(liveDto.scoreAverage)
                    && Integer.valueOf(liveDto.scoreAverage) <= 0) ) {
                startText.setVisibility(View.GONE);
            } else {
                startText.setText(liveDto.scoreAverage);
                startText.setVisibility(View.VISIBLE);
            }

            // A count of zero or below hides the label; otherwise the count is formatted into
            // live_item_fire.
            if (liveDto.viewerCount <= 0) {
                fireText.setVisibility(View.GONE);
            } else {
                fireText.setText(CommonUtils.formatString(R.string.live_item_fire, liveDto.viewerCount));
                fireText.setVisibility(View.VISIBLE);
            }

            masterNameText.setText(masterName);
            contentText.setText(content);
            // An empty or null language name hides the label; otherwise it is inserted into
            // live_item_language.
            if (TextUtils.isEmpty(liveDto.minorityLanguageName)) {
                languageText.setVisibility(View.GONE);
            } else {
                languageText.setVisibility(View.VISIBLE);
                languageText.setText(context.getResources().getString(R.string.live_item_language, liveDto.minorityLanguageName));
            }
        }
    }
}
