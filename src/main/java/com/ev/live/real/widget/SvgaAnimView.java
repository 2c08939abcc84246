/*
 * Plays an SVGA animation from a URL in a full-size SVGAImageView that is added in code. loadSvga
 * stops any running animation and asks SVGAParser to decode the file from the URL. Playback starts
 * in the completion callback, which builds a drawable from the decoded entity.
 */
package com.ev.live.real.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.live.util.LogUtils;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

//拓展播放svga
public class SvgaAnimView extends FrameLayout {

    public SVGAImageView svgaImage;
    public SVGAParser svgaParser;

    public SvgaAnimView(Context context) {
        this(context, null);
    }

    public SvgaAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvgaAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        svgaImage = new SVGAImageView(context);
        // -1 is MATCH_PARENT, so the animation fills this frame in both directions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        addView(svgaImage, layoutParams);
        // Set once here, so each loaded animation plays a single time.
        svgaImage.setLoops(1);//循环1次
        svgaParser = new SVGAParser(context);
    }

    /**
     * A null or empty URL is ignored. A malformed URL is caught silently, and decode errors reach
     * an empty onError, so in both failure cases the view stays stopped with no new animation.
     */
    public final void loadSvga(String url){
        LogUtils.writeLogLine("live gift svga load url  = " + url);
        if(!TextUtils.isEmpty(url) && svgaImage != null && svgaParser != null){
            svgaImage.stopAnimation(svgaImage.getClearsAfterStop());
            try {
                URL u = new URL(url);
                svgaParser.decodeFromURL(u, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        LogUtils.writeLogLine("live gift svga load complete ---");
                        // The dynamic entity is empty, so the animation plays with no replaced
                        // text or images.
                        SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                        svgaImage.setImageDrawable(drawable);
                        svgaImage.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }catch (Exception e){

            }
        }
    }
}
