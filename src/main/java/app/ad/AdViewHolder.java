/*
 * Fills an ad list row from a MasterInfoItem, with two layouts chosen by the type argument. The
 * constructor looks up each child view once. bind then loads the master's avatar and sets the
 * name. For type 0 it shows a style badge and content text; for any other type it hides those and
 * shows languages and a per-minute price.
 */
package app.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ads.MasterInfoItem;

import api.model.BaseDto;

import app.list.ContentViewHolder;
import app.live.util.LogUtils;
import app.util2.ImageLoader;

import com.bumptech.glide.Glide;
import com.ev.live.R;

import appcontext.AppContextHolder;
import app.apksig.ApkSignatureUtils;

public final class AdViewHolder extends ContentViewHolder {
    /**
     * Used by Glide and ImageLoader during bind, so it must stay valid for as long as the row can
     * be bound.
     */
    public Context context;
    public View rootLayout;
    public ImageView masterImage;
    public ImageView styleImage;
    public TextView moneyText;
    public TextView contentText;
    public TextView languagesText;
    public TextView masterNameText;


    public AdViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        rootLayout = itemView.findViewById(R.id.ad_root_layout);
        masterImage=itemView.findViewById(R.id.ad_master_iv);
        styleImage=itemView.findViewById(R.id.ad_style_iv);
        moneyText=itemView.findViewById(R.id.ad_money_tv);
        contentText=itemView.findViewById(R.id.ad_content_tv);
        languagesText=itemView.findViewById(R.id.ad_languages_tv);
        masterNameText=itemView.findViewById(R.id.ad_master_name_tv);
        TextView goText=itemView.findViewById(R.id.ad_go_tv);



    }

    @Override
    public void bind(int type, BaseDto object) {
        // Any other BaseDto is ignored, so a recycled holder keeps whatever its previous bind put
        // into the views.
        if (object instanceof MasterInfoItem) {
            MasterInfoItem item = (MasterInfoItem) object;
            // The avatar URL is built from the master id rather than read from the item.
            ImageLoader.load(context, LogUtils.buildMasterImageUrl(item.masterId), 64, R.drawable.home_live_item_image_c_default, masterImage);
            masterNameText.setText(item.masterName);
            // Both branches set the visibility of all five toggled views, so a holder last bound
            // with the other type is fully reset.
            if (type == 0) {
                Glide.with(context).load(R.drawable.home_live_type_live_new).into(styleImage);
                styleImage.setVisibility(View.VISIBLE);
                masterImage.setBackgroundResource(R.drawable.home_live_master_bg);
                moneyText.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                languagesText.setVisibility(View.GONE);
                contentText.setText(item.content);
            } else {
                masterImage.setBackground(null);
                styleImage.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                languagesText.setVisibility(android.view.View.VISIBLE);
                languagesText.setText(item.languages);
                moneyText.setVisibility(View.VISIBLE);
                int price = item.price;
                // The discount price replaces the list price whenever the app-wide discount flag
                // is on. For example, price 30 with discountPrice 20 shows the formatted 20
                // followed by "/Mins".
                if(AppContextHolder.hasDiscount()){
                    price=item.discountPrice;
                }
                moneyText.setText(ApkSignatureUtils.formatPriceInt(price) + "/Mins");
            }
        }

    }
}
