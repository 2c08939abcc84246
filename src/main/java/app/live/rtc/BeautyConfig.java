/*
 * Builds one shared Agora BeautyOptions instance once, at class load, as the default video beauty
 * setting.
 */
package app.live.rtc;

import io.agora.rtc.video.BeautyOptions;

/**
 * Default beauty options for video.
 */
public final class BeautyConfig {

    /** 默认美颜配置 */
    public static final BeautyOptions defaultBeautyOptions;

    static {
        System.currentTimeMillis();
        defaultBeautyOptions = new BeautyOptions(1, 0.7f, 0.5f, 0.1f);
    }
}
