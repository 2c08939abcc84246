/*
 * Builds and configures Agora RtcEngine instances for watching or broadcasting a live stream, and
 * detaches a video canvas's view from its parent. Both factories read the app id from resources,
 * create the engine on the app context, and apply the same log file, audio profile,
 * live-broadcasting channel profile and 640x360, 15 fps, fixed-portrait encoder settings. Failures
 * are caught and logged, so callers get null or a partly configured engine instead of an
 * exception.
 */
package app.rtc2;

import android.view.ViewGroup;
import android.view.ViewParent;

import analytics.Analytics;

import com.ev.live.R;

import tracking.AnalyticsTracker;

import appcontext.AppContextHolder;
import audio.LogHelper;

import app.live.rtc.BeautyConfig;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import app.live.util.LogUtils;

public final class RtcHelper {

    /**
     * Creates an audience-role engine with video enabled but local capture switched off. Returns
     * null if creation throws; if a later setting throws, the engine built so far is returned.
     */
    public static RtcEngine getRtcEngine(IRtcEngineEventHandler rtcEventHandler) {
        LogUtils.writeLogLine("live bug, real init ---");
        RtcEngine rtcEngine = null;
        String agoraAppId = null;


        try {
            /* 初始化Agora sdk engine*/
            agoraAppId = AppContextHolder.appContext.getString(R.string.agora_app_id_real);
            // Uses the same app context and resource id as createLiveEngine; rtcEventHandler
            // receives the engine's callbacks.
            rtcEngine = RtcEngine.create(AppContextHolder.appContext, agoraAppId, rtcEventHandler);
            rtcEngine.setLogFile(AnalyticsTracker.logFile());
            rtcEngine.setAudioProfile(Constants.AUDIO_PROFILE_DEFAULT, 3);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            rtcEngine.enableLocalVideo(false);
            rtcEngine.enableVideo();


            // Encoder settings are 640x360 at 15 fps in fixed portrait, with 0 passed as the
            // bitrate argument.
            VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
            rtcEngine.setVideoEncoderConfiguration(configuration);


            rtcEngine.setRemoteSubscribeFallbackOption(2);

        } catch (Exception e) {
            // Exceptions are logged and tracked as rtc_init_error, while Errors are only tracked,
            // and neither is rethrown.
            LogHelper.appendErrorAndLog(e, new StringBuilder("live bug, init exception "));
            Analytics.track("rtc_init_error", e.getMessage());
        } catch (Error e){
            Analytics.track("rtc_init_error", e.getMessage());
        }

        return rtcEngine;
    }


    /**
     * Creates a broadcaster-role engine. When small is true, local capture stays on, dual-stream
     * mode is disabled and a local publish fallback is set; otherwise local capture is off and a
     * remote subscribe fallback is set instead.
     */
    public static RtcEngine createLiveEngine(boolean small, IRtcEngineEventHandler rtcEventHandler) {
        LogUtils.writeLogLine("live call init rtc, has small video false");
        RtcEngine rtcEngine = null;
        String agoraAppId = null;

        try {
            /* 初始化Agora sdk engine*/
            agoraAppId = AppContextHolder.appContext.getString(R.string.agora_app_id_real);
            rtcEngine = RtcEngine.create(AppContextHolder.appContext, agoraAppId, rtcEventHandler);
            rtcEngine.setLogFile(AnalyticsTracker.logFile());
            rtcEngine.setAudioProfile(Constants.AUDIO_PROFILE_DEFAULT, 3);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            rtcEngine.enableVideo();
            // Local capture is turned off after enableVideo, and only when small is false.
            if (!small) {
                rtcEngine.enableLocalVideo(false);
            }
            VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
            rtcEngine.setVideoEncoderConfiguration(configuration);


            // 设置美颜效果
            rtcEngine.setBeautyEffectOptions(true, BeautyConfig.defaultBeautyOptions);

            if (small) {
                rtcEngine.enableDualStreamMode(false);
                rtcEngine.setLocalPublishFallbackOption(2);
            } else {
                rtcEngine.setRemoteSubscribeFallbackOption(2);
            }

        } catch (Exception e) {
            // No analytics event is sent for either catch, unlike getRtcEngine.
            LogHelper.appendErrorAndLog(e, new StringBuilder("live call etc engine exception "));
        } catch (Error e){
            // errors are logged; whatever engine was created so far is returned
            LogUtils.writeLogLine("live call etc engine error " + e);
        }

        return rtcEngine;
    }


    /**
     * A null canvas is ignored; otherwise its view is detached so it can be added to another
     * container, since an Android view may have only one parent. The canvas view must be non-null,
     * and its parent, if any, must be a ViewGroup.
     */
    public static void removeCanvasFromParent(VideoCanvas localCanvas) {
        if (localCanvas == null) {
            return;
        }

        ViewParent parent = localCanvas.view.getParent();
        if (parent != null) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(localCanvas.view);
        }

    }

}
