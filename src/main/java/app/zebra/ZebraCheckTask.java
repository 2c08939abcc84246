package app.zebra;

import com.bumptech.glide.manager.SessionHelper;
import app.live.util.LogUtils;

import app.dto.TokenDto;

import audio.LogHelper;

import wallet.ZebraSetup;

import java.util.ArrayList;
import java.util.HashMap;

import app.util5.ApiClient;

/**
 * One polling step; each run sends at most one request, then returns and waits for the next tick.
 */
public final class ZebraCheckTask implements Runnable {

    public final ZebraManager manager;

    public ZebraCheckTask(ZebraManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ZebraManager mgr = manager;

        LogUtils.writeLogLine(new StringBuilder().append("live zebra, check interval, count = ").append(mgr.checkCount).toString());

        // Out of attempts: stop polling without calling the listener.
        if (mgr.checkCount >= ZebraManager.maxChecks) {
            if (mgr.executor != null) {
                mgr.executor.shutdownNow();
            }
            mgr.executor = null;
            return;
        }

        // Every item has usable addresses: notify the listener once, clearing it so a later run
        // cannot notify again, then stop polling.
        if (ZebraManager.allValid(mgr.items)) {
            if (mgr.listener != null) {
                ((ZebraSetup.ReadyHandler) mgr.listener).onAddressesReady(mgr.items);
                mgr.listener = null;
            }
            SessionHelper.saveZebraTokens(mgr.items);
            if (mgr.executor != null) {
                mgr.executor.shutdownNow();
            }
            mgr.executor = null;
            return;
        }

        // 所有条目都已注册完成（registerState == 3）时为 true
        boolean registering = false;
        if (mgr.items != null) {
            registering = true;
            for (TokenDto item : mgr.items) {
                if (item.registerState != 3) {
                    registering = false;
                    break;
                }
            }
        }

        // Registration comes first; vw addresses are fetched only once every item is in state 3.
        if (registering) {
            int total = mgr.items.size();
            LogHelper.logWithValue("live zebra, get vw now, ", total);
            for (int i = 0; i < total; i++) {
                TokenDto token = mgr.items.get(i);
                if (token.dumped) {
                    continue;
                }
                // States 1 and 4 need a request, 2 means one is in flight, 3 means done.
                if ((token.vwState == 1 || token.vwState == 4)) {
                    // Only sent requests count toward maxChecks; runs that find nothing to send do
                    // not.
                    mgr.checkCount = mgr.checkCount + 1;
                    // The callback keeps this list instance, so its result lands here even if
                    // mgr.items is later replaced.
                    final ArrayList snapshot = mgr.items;
                    final int idx = i;
                    LogHelper.logWithValue("live zebra shadow, get vw ---", idx);
                    if (snapshot != null && snapshot.size() > idx) {
                        TokenDto t = (TokenDto) snapshot.get(idx);
                        // Set to 2 before sending so following runs skip this item while the
                        // request is pending.
                        t.vwState = 2;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("eoaAddress", t.eoaAddress);
                        ApiClient.ApiCallback callback = new VwCallback(idx, snapshot);
                        String url = ApiClient.buildSignedUrl("/dappos/get_vw", params);
                        ApiClient.getWithCallback(url, true, callback);
                    }
                    return;
                }
            }
        } else {
            int total = mgr.items.size();
            LogHelper.logWithValue("live zebra, register now, ", total);
            for (int i = 0; i < total; i++) {
                TokenDto token = mgr.items.get(i);
                if (token.dumped) {
                    continue;
                }
                if ((token.registerState == 1 || token.registerState == 4)) {
                    mgr.checkCount = mgr.checkCount + 1;
                    final ArrayList snapshot = mgr.items;
                    final int idx = i;
                    LogHelper.logWithValue("live zebra shadow, register start ", idx);
                    if (snapshot != null && snapshot.size() > idx) {
                        TokenDto t = (TokenDto) snapshot.get(idx);
                        t.registerState = 2;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("eoaAddress", t.eoaAddress);
                        ApiClient.ApiCallback callback = new RegisterCallback(idx, snapshot);
                        String url = ApiClient.buildSignedUrl("/dappos/register", params);
                        ApiClient.getWithCallback(url, true, callback);
                    }
                    return;
                }
            }
        }
    }
}
