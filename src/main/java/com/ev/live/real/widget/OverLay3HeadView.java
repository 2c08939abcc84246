/*
 * Shows up to three avatar images loaded from URLs, with a default image as the fallback.
 * setPhotoList pulls the url of each LinkItem and passes the list to setDataList, which loads the
 * first URLs in order and hides the slots it does not need.
 */
package com.ev.live.real.widget;

import app.util2.ImageLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import api.model.LinkItem;

import com.ev.live.R;

import java.util.ArrayList;
import java.util.List;

public class OverLay3HeadView extends RelativeLayout {
    public ImageView headImg1;
    public ImageView headImg2;
    public ImageView headImg3;
    public Context context;

    public OverLay3HeadView(Context context) {
        this(context, null);
    }

    public OverLay3HeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverLay3HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_3_overlay_head, this);
        headImg1 = findViewById(R.id.live_3_img_1);
        headImg2 = findViewById(R.id.live_3_img_2);
        headImg3 = findViewById(R.id.live_3_img_3);
    }

    /**
     * Loads the first min(size, 3) URLs and ignores any extra ones: with two URLs, images 1 and 2
     * load and image 3 becomes invisible. INVISIBLE keeps each slot's position, so the remaining
     * avatars do not shift. A null list leaves the current state untouched, while an empty list
     * hides all three images.
     */
    public void setDataList(List<String> items){
        if(items != null){
            if(items.size() > 2){
                headImg1.setVisibility(VISIBLE);
                headImg2.setVisibility(VISIBLE);
                headImg3.setVisibility(VISIBLE);
                ImageLoader.load(R.drawable.user_default, context, headImg1, items.get(0));
                ImageLoader.load(R.drawable.user_default, context, headImg2, items.get(1));
                ImageLoader.load(R.drawable.user_default, context, headImg3, items.get(2));
            }else if(items.size() > 1){
                headImg1.setVisibility(VISIBLE);
                headImg2.setVisibility(VISIBLE);
                headImg3.setVisibility(INVISIBLE);
                ImageLoader.load(R.drawable.user_default, context, headImg1, items.get(0));
                ImageLoader.load(R.drawable.user_default, context, headImg2, items.get(1));
            }else if(items.size() > 0){
                headImg1.setVisibility(VISIBLE);
                headImg2.setVisibility(INVISIBLE);
                headImg3.setVisibility(INVISIBLE);
                ImageLoader.load(R.drawable.user_default, context, headImg1, items.get(0));
            }else{
                headImg1.setVisibility(INVISIBLE);
                headImg2.setVisibility(INVISIBLE);
                headImg3.setVisibility(INVISIBLE);
            }

        }
    }

    /**
     * A null or empty list returns before setDataList is called, so the avatars already shown stay
     * visible. Calling setDataList with an empty list would hide them instead.
     */
    public void setPhotoList(List<LinkItem> items){
        if(items != null && items.size() > 0){
            List<String> urls = new ArrayList<>();
            for(LinkItem item : items){
                urls.add(item.url);
            }
            setDataList(urls);
        }
    }
}
