/*
 * Receives Agora last-mile probe results and counts them in a CallState; once CallState.isFinished
 * reports true, it queues a NetworkCheckTask for the listener on the task executor and tears
 * everything down. release stops the executor, disables the last-mile test, destroys RtcEngine on
 * the IO executor, then clears the engine, listener and state. The fields are public and set from
 * outside; qualityInfo has to be set before the first callback arrives.
 */
package app.live.rtc;

import app.util2.BackgroundExecutor;

import com.ev.live.R;
import com.ev.live.master.home.helper.MasterStateHelper;

import appcontext.AppContextHolder;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import app.model3.CallState;

import live.master.setting.NetworkCheckTask;

/**
 * 网络质量监控器
 *
 * 实现了 IRtcEngineEventHandler.onLastmileQuality 回调，
 * 检测结束后交给 MasterStateHelper 处理结果并释放资源。
 */
public final class NetworkQualityMonitor extends IRtcEngineEventHandler {

    public static NetworkQualityMonitor instance;

    /** Agora RTC 引擎实例 */
    public RtcEngine rtcEngine;

    /** 网络探测状态 */
    public CallState qualityInfo;

    /** 定时执行器 */
    public ScheduledExecutorService executor;

    /** 计数器 */
    public AtomicInteger retryCounter = new AtomicInteger();

    /**
     * 网络检测结果接收方（由 MasterStateHelper 实现）
     */
    public interface QualityListener {
    }

    /** 网络质量检测结果接收方 */
    public QualityListener listener;

    /**
     * 网络质量等级文本映射
     *
     * 1=Excellent, 2=Good, 3=Poor, 4=Bad, 5=VeryBad, 6=Down, 其他=Unknown
     */
    public static String getNetworkQualityText(int quality) {
        // Codes 1 to 6 map to string resources; 0 and any other value give the unknown text.
        int resId;
        if (quality == 1) {
            resId = R.string.live_master_net_excellent;
        } else if (quality == 2) {
            resId = R.string.live_master_net_good;
        } else if (quality == 3) {
            resId = R.string.live_master_net_poor;
        } else if (quality == 4) {
            resId = R.string.live_master_net_bad;
        } else if (quality == 5) {
            resId = R.string.live_master_net_very_bad;
        } else if (quality == 6) {
            resId = R.string.live_master_net_down;
        } else {
            resId = R.string.live_master_net_unknown;
        }
        return AppContextHolder.context.getString(resId);
    }

    /**
     * 释放资源
     */
    public final void release() {
        // Resetting first lets a later probe start counting from zero.
        retryCounter.set(0);
        if (executor != null) {
            // shutdownNow also interrupts any scheduled work still running.
            executor.shutdownNow();
        }
        executor = null;
        if (rtcEngine != null) {
            rtcEngine.disableLastmileTest();
            // RtcEngine.destroy runs on the IO executor through ActionRunnable code 0, not on the
            // calling thread.
            BackgroundExecutor.ioExecutor().execute(new ActionRunnable(0));
        }
        // With the fields cleared, a second release only resets the counter.
        rtcEngine = null;
        listener = null;
        qualityInfo = null;
    }

    @Override
    public final void onLastmileQuality(int quality) {
        // Each callback records the latest quality and bumps retryCount; CallState.isFinished
        // decides when to stop.
        qualityInfo.errorCode = quality;
        qualityInfo.retryCount++;
        if (qualityInfo.isFinished()) {
            QualityListener cb = this.listener;
            if (cb != null) {
                getNetworkQualityText(quality);
                // The listener is cast to MasterStateHelper, so any other QualityListener
                // implementation throws ClassCastException here.
                BackgroundExecutor.taskExecutor().execute(new NetworkCheckTask((MasterStateHelper) cb, quality));
            }
            // release runs even when no listener is set.
            release();
        }
    }
}
