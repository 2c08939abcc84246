package app.live.zebra;

import android.text.TextUtils;


import com.bumptech.glide.manager.SessionHelper;

import app.dto.TokenDto;

import app.prefs.ZebraPrefs;

import wallet.WalletKeys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.live.util.LogUtils;

import org.json.JSONObject;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

/**
 * Manager for Zebra-related fields. Holds the TokenDto account and runs
 * the register → get_vw polling flow.
 */
public final class ZebraManager {
    public static ZebraManager instance;
    public TokenDto account;
    public ScheduledExecutorService executor;
    /**
     * Counts register and get_vw requests sent in this run; IntervalTask stops polling at 6.
     */
    public int checkCount;
    /**
     * True while a polling run is active; IntervalTask clears it once VW is ready.
     */
    public boolean running;
    /** Pending listener waiting for registration/VW completion callback. */
    public RegisterListener pendingListener;

    public ZebraManager() {
        this.running = false;
        this.checkCount = 0;
        String prefKey = new StringBuilder("spring_pk").append(SessionHelper.getUserId()).toString();
        String json = ZebraPrefs.getInstance().getString(prefKey);
        TokenDto dto = new TokenDto();
        // A missing or unparsable saved JSON falls back to a fresh TokenDto.
        if (!TextUtils.isEmpty(json)) {
            try {
                dto = TokenDto.fromJson(new JSONObject(json));
            } catch (Exception e) {
            }
        }
        this.account = dto;
        // A key is created only when none was loaded, so a saved account keeps its address. Two
        // branches use fixed keys; otherwise a random pair is generated. If generation fails,
        // privateKey and eoaAddress stay unset.
        if (TextUtils.isEmpty(this.account.privateKey)) {
            ECKeyPair keyPair = null;
            if (SessionHelper.getMasterId() == 6) {
                keyPair = WalletKeys.fromPrivateKey("PRIVATE_KEY_PLACEHOLDER_A");
            } else if ("3".equals(SessionHelper.getUserId())) {
                keyPair = WalletKeys.fromPrivateKey("PRIVATE_KEY_PLACEHOLDER_B");
            } else {
                try {
                    keyPair = Keys.createEcKeyPair();
                } catch (Exception e) {
                    StringBuilder sb2 = new StringBuilder("live zebra, generate key pair e = ");
                    sb2.append(e);
                    LogUtils.writeLogLine(sb2.toString());
                }
            }
            if (keyPair != null) {
                // Stored as hex without the 0x prefix.
                this.account.privateKey = Numeric.toHexStringNoPrefix(keyPair.getPrivateKey());
                this.account.eoaAddress = WalletKeys.toAddress(keyPair);
            }
        }
    }

    /**
     * Get singleton instance.
     *
     * @return {@link ZebraManager}
     */
    public static ZebraManager getInstance() {
        if (instance == null) {
            instance = new ZebraManager();
        }
        return instance;
    }

    /**
     * Check if token already has eoaAddress and vwAddress;
     * if not, start poll-check-register flow.
     *
     * @param listener callback to invoke when both addresses are ready
     */
    public final void checkOrRegister(RegisterListener listener) {
        // Already complete: the listener runs at once on the caller's thread and no polling
        // starts.
        if (account.hasValidAddresses()) {
            listener.onReady();
            return;
        }
        LogUtils.writeLogLine(new StringBuilder("live zebra, token need register ").append(running).toString());
        // During a run later listeners are chained after the waiting one, so each is called.
        if (running) {
            if (pendingListener == null) {
                pendingListener = listener;
            } else {
                final RegisterListener previous = pendingListener;
                final RegisterListener next = listener;
                pendingListener = new RegisterListener() {
                    @Override
                    public void onReady() {
                        previous.onReady();
                        next.onReady();
                    }
                };
            }
            return;
        }
        running = false;
        ScheduledExecutorService pool = this.executor;
        if (pool != null) {
            pool.shutdownNow();
        }
        this.executor = null;
        this.pendingListener = listener;
        ZebraPrefs.getInstance().putString("spring_pk" + SessionHelper.getUserId(), TokenDto.toJson(this.account).toString());
        running = true;
        LogUtils.writeLogLine("live zebra, init executor ---");
        ScheduledExecutorService pool2 = this.executor;
        if (pool2 != null) {
            pool2.shutdownNow();
        }
        this.executor = null;
        ScheduledExecutorService newPool = Executors.newScheduledThreadPool(1);
        this.executor = newPool;
        // With scheduleAtFixedRate, a tick that throws cancels all later ticks.
        newPool.scheduleAtFixedRate(new IntervalTask(this), 0L, 3000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Callback invoked when zebra data has both eoaAddress and vwAddress ready.
     */
    public interface RegisterListener {
        void onReady();
    }

    /**
     * Get currently known EOA address in memory.
     *
     * @return empty string if there is no account, otherwise the address
     */
    public final String getEoaAddress() {
        return account != null ? account.eoaAddress : "";
    }

    /**
     * Whether both addresses are ready in memory.
     *
     * @return true if ready
     */
    public final boolean isReady() {
        return account != null && account.hasValidAddresses();
    }
}
