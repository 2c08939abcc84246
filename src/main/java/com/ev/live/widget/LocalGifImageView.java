/*
 * An image view that plays a local animated drawable through Glide. The resource id comes either
 * from setLocalGifRid or, when inflated, from the first LoadingImageView attribute.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.live.fragments.AppStyleables;

public class LocalGifImageView extends AppCompatImageView {
    public LocalGifImageView(Context context) {
        this(context, null);
    }

    public Context context;

    public LocalGifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.LoadingImageView, defStyle, 0);
        // 0, the default when the attribute is missing, means nothing is loaded.
        int res = typedArray.getInt(0, 0);
        typedArray.recycle();
        if(res!=0){
            setLocalGifRid(res);
        }
    }

    public void setLocalGifRid(int lableGifRid) {
        // Each call starts a new Glide load into this view for the given id.
        com.bumptech.glide.Glide.with(context).load(lableGifRid).into(this);
    }
}
