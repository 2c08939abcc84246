/*
 * Runs one tick of the polling loop that ZebraManager schedules every 3000 ms, moving the shared
 * TokenDto through register and then get_vw. State 2 marks a request in flight. The callbacks set
 * 3 on success or 4 on failure, and a tick sends a request only when the state is 1 or 4. Once
 * vwState reaches 3, the tick notifies the waiting listener, persists the token and stops the
 * executor.
 */
package app.live.zebra;


import app.dto.TokenDto;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import app.live.util.LogUtils;

import app.util5.ApiClient;

/**
 * State machine tick for zebra registration: get VW, register if needed.
 */
public final class IntervalTask implements Runnable {
    public final ZebraManager manager;

    public IntervalTask(ZebraManager manager) {
        this.manager = manager;
    }

    /**
     * Executes one tick: checks VW existence and registers if needed.
     */
    @Override
    public final void run() {
        ZebraManager zm = manager;
        LogUtils.writeLogLine(new StringBuilder("live zebra, check interval, count = ").append(zm.checkCount).toString());
        // checkCount grows only when a request is sent, so after six requests without a VW the
        // next tick stops polling. A VW success is excluded here so it is still handled below.
        if (zm.checkCount >= 6 && zm.account.vwState != 3) {
            ExecutorService pool = zm.executor;
            if (pool != null) {
                pool.shutdownNow();
            }
            zm.executor = null;
            return;
        }
        TokenDto token = zm.account;
        int vwState = token.vwState;
        if (vwState == 3) {
            ZebraManager.RegisterListener pending = zm.pendingListener;
            if (pending != null) {
                pending.onReady();
                zm.pendingListener = null;
            }
            // The token is saved under the same per-user key that the ZebraManager constructor
            // reads, so the addresses survive a restart.
            app.prefs.ZebraPrefs.getInstance().putString("spring_pk" + com.bumptech.glide.manager.SessionHelper.getUserId(), TokenDto.toJson(zm.account).toString());
            ExecutorService pool = zm.executor;
            if (pool != null) {
                pool.shutdownNow();
            }
            zm.executor = null;
            zm.running = false;
            return;
        }
        int regState = token.registerState;
        if (regState == 3) {
            if (vwState != 1) {
                if (vwState != 4) {
                    return;
                }
            }
            zm.checkCount++;
            LogUtils.writeLogLine("live zebra shadow, get vw ---");
            // Set to 2 before the call, so ticks that fire while the request is pending skip it.
            token.vwState = 2;
            HashMap params = new HashMap();
            params.put("eoaAddress", token.eoaAddress);
            String url = ApiClient.buildSignedUrl("/dappos/get_vw", params);
            ApiClient.getWithCallback(url, true, new VwCallback(token));
            return;
        }
        if (regState != 1) {
            if (regState != 4) {
                return;
            }
        }
        zm.checkCount++;
        LogUtils.writeLogLine("live zebra account, register start ");
        token.registerState = 2;
        HashMap params = new HashMap();
        params.put("eoaAddress", token.eoaAddress);
        String url = ApiClient.buildSignedUrl("/dappos/register", params);
        ApiClient.getWithCallback(url, true, new RegisterCallback(token));
    }
}
