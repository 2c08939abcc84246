/*
 * Draws a full-window dim overlay on an activity, with transparent holes around chosen target
 * views, each paired with a tip view. Callers run attachToActivity, queue targets with
 * addHighlight, then call show. show turns each target's screen position and padding into bounds,
 * adds the tips hidden, and puts the overlay into the window's root view. onDraw paints the dim
 * layer, then erases every highlight by drawing the same shapes in two passes; dismiss removes the
 * overlay.
 */
package com.ev.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.ScreenUtils;

import com.ev.live.R;

import java.util.ArrayList;

public class GuideView extends FrameLayout {


    public GuideView(@NonNull Context context) {
        this(context, null);
        init(context);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public enum HighlightShape {
        Rectangle,//矩形+圆角
        Circle,//圆圈
        Fillet,//矩形+小圆角
        Frame,
        FullFrame
    }

    public enum TipPosition {
        CenterTop,
        RightTop,
        RightBottom,
    }

    public ViewGroup decorView;
    public Paint paint;
    public PorterDuffXfermode xfermode;
    public ArrayList<HighlightInfo> highlights;
    public boolean skipFirstDraw;
    public Context context;
    public final void init(Context context) {
        this.context = context;
        highlights = new ArrayList<>();
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.black_80));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        // Without this, FrameLayout skips onDraw, so the overlay would never paint.
        this.setWillNotDraw(false);
        // Being clickable, the overlay consumes the touches that reach it, so views under the dim
        // layer do not get them.
        this.setClickable(true);
    }

    public final void attachToActivity(Activity activity){
        // A software layer gives the overlay its own offscreen bitmap, so the XOR pass in onDraw
        // mixes only with the dim layer drawn there. decorView must be set here before show adds
        // the overlay to it.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        skipFirstDraw = false;
    }

    public final void addHighlight(View target, View tipView, int padding, HighlightShape shape, TipPosition position) {
        HighlightInfo info = new HighlightInfo();
        info.padding = padding;
        info.shape = shape;
        info.target = target;
        info.tipView = tipView;
        info.position = position;
        highlights.add(info);
    }

    public final void show() {
        for (int i = 0; i < highlights.size(); i++) {
            final HighlightInfo info = highlights.get(i);
            int[] pos = new int[2];
            info.target.getLocationOnScreen(pos);
            switch (info.shape){
                case Circle:
                    info.width = info.target.getWidth() + 2 * info.padding;
                    info.height = info.target.getHeight() + 2 * info.padding;
                    // Taking the larger padded side makes the bounds square, so drawHighlight can
                    // use width as the diameter.
                    info.width = info.height = Math.max(info.width,info.height);
                    // Centres the square on the target: a 100x40 target at (50,200) with padding
                    // 10 gives a 120 square at left 40, top 160, centre (100,220).
                    info.left = pos[0] - info.padding - (info.width / 2 - info.target.getWidth() / 2 - info.padding);
                    info.top = pos[1] - info.padding - (info.height / 2 - info.target.getHeight() / 2 - info.padding);
                    break;
                case Rectangle:
                case Fillet:
                case Frame:
                case FullFrame:
                    info.left = pos[0] - info.padding;
                    // Integer maths pads unevenly: padding 10 moves the top up by 10/4*3 = 6 and
                    // adds 10/2*3 = 15 to the height, leaving 9 below the target, while each side
                    // gets the full 10.
                    info.top = pos[1] - info.padding / 4 * 3;
                    info.width = info.target.getWidth() + 2 * info.padding;
                    info.height = info.target.getHeight() + 1 * info.padding / 2 * 3;
                    break;
            }
            addView(info.tipView);
            info.tipView.setVisibility(View.INVISIBLE);
            info.tipView.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(info));
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        decorView.addView(this,params);
    }

    /**
     * Both onDraw passes call this with one paint, so the two passes draw matching shapes.
     * Rectangle rounds its corners by half the height, Fillet by a quarter, and Frame not at all.
     * FullFrame ignores width and height and runs to the screen's bottom-right corner.
     */
    public final void drawHighlight(Canvas canvas, HighlightInfo info) {
        switch (info.shape) {
            case Rectangle:
                canvas.drawRoundRect(info.left, info.top, info.left + info.width, info.top + info.height, info.height / 2f,info.height / 2f, paint);
                break;
            case Circle:
                canvas.drawCircle(info.left + info.width / 2, info.top + info.width / 2, info.width / 2, paint);
                break;
            case Fillet:
                canvas.drawRoundRect(info.left, info.top, info.left + info.width, info.top + info.height, info.height / 4f,info.height / 4f, paint);
                break;
            case Frame:
                canvas.drawRect(info.left, info.top, info.left + info.width, info.top + info.height, paint);
                break;
            case FullFrame:
                canvas.drawRect(info.left, info.top, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), paint);
                break;
        }
    }

    public final void dismiss(){
        ((ViewGroup)getParent()).removeView(this);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first frame after attachToActivity only sets the flag and leaves the overlay blank.
        if(!skipFirstDraw){
            skipFirstDraw=true;
            return;
        }
        // Set again each frame because the previous frame left the paint opaque black.
        paint.setColor(getResources().getColor(R.color.black_80));
        canvas.drawRect(0, 0, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), paint);
        paint.setColor(Color.BLACK);
        // 先用不透明画笔绘制高亮区域
        for (int i = 0; i < highlights.size(); i++) {
            drawHighlight(canvas,highlights.get(i));
        }
        // XOR gives alpha Sa + Da − 2·Sa·Da, which is zero only when both are opaque. The first
        // pass makes the destination opaque, so this pass clears each shape to a hole.
        paint.setXfermode(xfermode);
        // 再以 XOR 模式重绘，抠出高亮区域
        for (int i = 0; i < highlights.size(); i++) {
            drawHighlight(canvas,highlights.get(i));
        }
        // Clearing the mode lets the next frame's dim fill draw normally.
        paint.setXfermode(null);
    }

    public static final class HighlightInfo {
        public int top;//左上角坐标，该坐标是根据padding计算出来的真实的预留的上下左右空间
        public int left;
        public View target;//高亮控件
        public View tipView;//提示文字
        public int padding;
        public int width, height;//该宽高度是根据padding计算出来的真实的宽高
        public HighlightShape shape;
        public TipPosition position;
    }

}
