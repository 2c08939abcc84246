/*
 * Binds a home-screen master icon card from a LiveDto. It logs a workshop exposure event when
 * workshopState is 1, loads the master's image over a fixed background, and sets the live type
 * icon; other item types leave the views unchanged.
 */
package app.home.live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import analytics.Analytics;

import com.bumptech.glide.Glide;
import com.ev.live.R;

import api.model.BaseDto;
import app.list.ContentViewHolder;
import app.live.util.LogUtils;
import app.util2.ImageLoader;
import live.dto.LiveDto;

/**
 * ホーム画面の先生アイコンカードのビューホルダー
 */
public final class MasterCardViewHolder extends ContentViewHolder {

    public ImageView masterImage;
    public ImageView styleImage;
    public View plusOnlyIcon;
    public Context context;


    public MasterCardViewHolder(Context pContext, View pView) {
        super(pView);
        context = pContext;
        masterImage =  pView.findViewById(R.id.home_live_master_iv);
        styleImage = pView.findViewById(R.id.home_live_style_iv);
        plusOnlyIcon = pView.findViewById(R.id.plus_only_icon);
    }

    @Override
    public void bind(int position, BaseDto item) {
        if (item instanceof  LiveDto) {
            LiveDto liveDto = (LiveDto)item;

            if (liveDto.workshopState == 1) {
                // workshopState が 1 の場合に表示イベントを送信
                Bundle bundle = new Bundle();
                bundle.putString("session_id", liveDto.liveRoom);
                bundle.putString("master_id", liveDto.masterId);
                Analytics.logEvent(bundle, "main_workshop_card_expo");
            }

            // 先生の画像を取得
            String imageUrl = LogUtils.buildMasterImageUrl(liveDto.masterId);
            // Passes 96 and home_live_master_bg to loadImage, where LiveCardViewHolder passes 40
            // and user_default.
            ImageLoader.loadImage(context, imageUrl,
                    96, R.drawable.home_live_master_bg, masterImage);
            // 背景画像を設定
            masterImage.setBackgroundResource(R.drawable.home_ins_icon_bg);

            // The plus-only icon stays invisible on every bind while still taking its space.
            plusOnlyIcon.setVisibility(View.INVISIBLE);

            // ライブ種別アイコンを設定
            Glide.with(context).load(R.drawable.home_live_type_live).into(styleImage);
        }
    }
}
