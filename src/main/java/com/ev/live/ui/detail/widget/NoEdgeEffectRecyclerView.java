/*
 * RecyclerView that installs its own edge effect factory at construction, so every overscroll glow
 * it draws uses one fixed colour instead of the default.
 */
package com.ev.live.ui.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

public class NoEdgeEffectRecyclerView extends RecyclerView {


    public NoEdgeEffectRecyclerView(Context context) {
        this(context, null);
    }

    public NoEdgeEffectRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoEdgeEffectRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEdgeEffectFactory(new NoEdgeEffectFactory());
    }

    public final class NoEdgeEffectFactory extends EdgeEffectFactory {
        @Override
        public final EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
            // Keeps the base factory's effect and only recolours it, so its size and animation
            // stay as the base class makes them.
            EdgeEffect edgeEffect = super.createEdgeEffect(view, direction);
            int aphla = 33554431;//可以设置边缘的阴影颜色
            edgeEffect.setColor(aphla);
            return edgeEffect;
        }
    }
}
