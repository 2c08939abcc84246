/*
 * Brings the Tencent IM SDK from uninitialized to logged in for the current app user, and reports
 * each step to analytics. checkAndLogin is the entry point: it returns at once when the SDK
 * already reports a login; otherwise it resets state through shutdown and calls initSdk or
 * loginTim depending on the shared ImLoginViewModel. initSdk and loginTim publish their outcomes
 * into that view model's initLiveData and loginStatusLiveData, which the constructor observes
 * forever. loginTim signs the user locally before calling the SDK login. While status 2 marks a
 * login in flight, checkAndLogin only swaps the callback.
 */
package app.live.observer;

import analytics.Analytics;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.ViewModelProvider;


import app.chat2.ChatMessageListener;
import app.chat2.MessageSender;

import com.bumptech.glide.manager.SessionHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

import app.live.fragments.ObserverDispatcher;

import appcontext.AppContextHolder;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.ScheduledExecutorService;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import audio.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.live.util.LogUtils;

import app.util2.AppUtils;

public final class ImLoginManager {

    /**
     * Used both for initSDK and inside the text signed in loginTim, so both places read the same
     * value.
     */
    private static final int SDK_APP_ID = 0;

    public static ImLoginManager instance;

    /**
     * Source of the latest checkAndLogin call that started an attempt, copied into every analytics
     * bundle by buildBundle.
     */
    public int initSource;
    /**
     * Counters passed to buildBundle as try_count for the init and login events; shutdown sets
     * both back to zero.
     */
    public int tryCount;
    public int loginCount;
    /**
     * Listener for the current attempt; shutdown clears it and each checkAndLogin call overwrites
     * it, so only the latest caller is kept.
     */
    public LoginCallback callback;

    /**
     * While true, checkAndLogin only records the new callback instead of starting another attempt;
     * shutdown clears it.
     */
    public boolean loggingIn;

    /**
     * Stopped with shutdownNow and set to null on every shutdown.
     */
    public ScheduledExecutorService executor;

    public ImLoginViewModel viewModel;

    /**
     * Synchronized so concurrent first calls create a single manager and register the LiveData
     * observers only once.
     */
    public static synchronized ImLoginManager getInstance() {
        if (instance == null) {
            instance = new ImLoginManager();
        }
        return instance;
    }

    /**
     * Needs AppContextHolder.storeOwner to be set, because the view model is scoped to it. The
     * forever-observers receive this manager, so each init result and status change reaches it
     * without a lifecycle owner.
     */
    public ImLoginManager() {
        viewModel = new ViewModelProvider(AppContextHolder.storeOwner).get(ImLoginViewModel.class);
        LogUtils.writeLogLine("live tim, ChatInitial, constructor ");
        viewModel.initLiveData.observeForever(new ObserverDispatcher(this, 1));
        viewModel.loginStatusLiveData.observeForever(new LiveEventObserver(this, 0));
    }

    public final void checkAndLogin(int source, LoginCallback loginListener) {
        LogHelper.logWithValue("live tim, checkAndLogin, source = ", source);
        Integer status = viewModel.loginStatusLiveData.getValue();
        // The SDK's own status wins over the LiveData: an existing login reports success at once
        // and leaves every field untouched.
        if (isLoggedIn()) {
            if (loginListener != null) {
                loginListener.onLoginSuccess();
            }
            return;
        }
        // Status 2 is what loginTim posts before calling the SDK, so a new attempt starts only
        // when none is in flight. A null status means no attempt has run yet.
        if (!loggingIn && (status == null || status.intValue() != 2)) {
            shutdown();
            // Off the main thread, shutdown only posts 0, which is not yet visible, so the local
            // copy is set to 0 to match the reset.
            status = 0;
            // Assigned after shutdown, which clears callback; swapping these lines would drop the
            // listener.
            callback = loginListener;
            initSource = source;
            Boolean initialized = viewModel.initLiveData.getValue();
            if (initialized != null && initialized) {
                // status is 0 after the reset, so an initialized SDK goes to loginTim. A null or
                // false init result goes to initSdk again.
                if (status != null && status.intValue() != 0 && status.intValue() != 3) {
                    if (status.intValue() == 1) {
                        LoginCallback current = callback;
                        if (current != null) {
                            current.onLoginSuccess();
                        }
                    }
                } else {
                    loginTim();
                }
            } else {
                initSdk();
            }
            return;
        }
        // An attempt is already running, so the new listener replaces the old one and the old one
        // is no longer referenced here.
        callback = loginListener;
        LogUtils.writeLogLine("live tim, login is in process");
    }

    /**
     * tryCount is a parameter so init events and login events can report different counters;
     * isMaster is encoded as 1 or 0.
     */
    public final Bundle buildBundle(int tryCount) {
        Bundle info = new Bundle();
        info.putInt("try_count", tryCount);
        info.putInt("init_source", initSource);
        info.putString("user_id", SessionHelper.getUserId());
        info.putInt("isMaster", SessionHelper.isMasterMode() ? 1 : 0);
        return info;
    }

    /**
     * Reads the SDK's live status, independent of whatever loginStatusLiveData currently holds.
     */
    public static boolean isLoggedIn() {
        return V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    public final void initSdk() {
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        boolean debuggable;
        try {
            // Log level 3 for debuggable builds and 0 otherwise; any failure while reading the
            // flags falls back to 0.
            debuggable = (AppContextHolder.application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            debuggable = false;
        }
        config.setLogLevel(debuggable ? 3 : 0);
        boolean initialized = V2TIMManager.getInstance().initSDK(AppContextHolder.application, SDK_APP_ID, config);
        // postValue, not setValue, so initSdk may run on any thread; observers see the result on a
        // later main-thread pass.
        viewModel.initLiveData.postValue(initialized);
        String event = initialized ? "chat_tim_init_success" : "chat_tim_init_fail";
        Analytics.logEvent(buildBundle(tryCount), event);
        // The advanced message listener is added only after a successful init.
        if (initialized) {
            MessageSender sender = MessageSender.getInstance();
            V2TIMManager.getMessageManager().addAdvancedMsgListener(new ChatMessageListener(sender));
        }
    }

    public final void loginTim() {
        // Nothing is posted or attempted while the app session has no user.
        if (SessionHelper.isLoggedIn()) {
            if (isLoggedIn()) {
                // The SDK is already logged in, so status 1 is posted without calling login.
                viewModel.loginStatusLiveData.postValue(1);
            } else {
                // Posted before login starts, so checkAndLogin treats the attempt as in flight
                // until the listener replaces the value.
                viewModel.loginStatusLiveData.postValue(2);

                String uID = SessionHelper.getUserId();
                V2TIMManager instance = V2TIMManager.getInstance();
                String userID = uID;
                String userSig = "";
                final String SECRETKEY = "YOUR_SECRET_KEY";

                // Builds the user signature locally from the secret key
                if (!TextUtils.isEmpty(SECRETKEY)) {
                    long expireTime = 60480000L;
                    long currTime = System.currentTimeMillis() / 1000;
                    // The document carries version, user id, app id, expiry and the current time
                    // in seconds; the HMAC is added later as TLS.sig.
                    JSONObject sigDoc = new JSONObject();
                    try {
                        sigDoc.put("TLS.ver", "2.0");
                        sigDoc.put("TLS.identifier", userID);
                        sigDoc.put("TLS.sdkappid", (long) SDK_APP_ID);
                        sigDoc.put("TLS.expire", expireTime);
                        sigDoc.put("TLS.time", currTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The HMAC covers exactly this newline-terminated text, with identifier,
                    // sdkappid, time and expire in this order and the same values as the document,
                    // so changing any of them changes the signature.
                    String stringToSign = "TLS.identifier:" + userID + "\n" + "TLS.sdkappid:" + (long) SDK_APP_ID
                            + "\n" + "TLS.time:" + currTime + "\n" + "TLS.expire:" + expireTime + "\n";
                    String sig = "";
                    // Any crypto failure leaves sig empty, so no document is compressed and login
                    // is called with an empty userSig.
                    try {
                        byte[] secretbyte = SECRETKEY.getBytes("UTF-8");
                        Mac mac = Mac.getInstance("HmacSHA256");
                        SecretKeySpec signingKey = new SecretKeySpec(secretbyte, "HmacSHA256");
                        mac.init(signingKey);
                        byte[] rawHmac = mac.doFinal(stringToSign.getBytes("UTF-8"));
                        byte[] hexArray = Base64.encode(rawHmac, Base64.NO_WRAP);
                        sig = new String(hexArray);
                    } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException e) {
                    }
                    if (sig.length() != 0) {
                        try {
                            sigDoc.put("TLS.sig", sig);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Compresses the JSON with zlib into a 2048-byte buffer; end releases the
                        // deflater's native state.
                        Deflater compressor = new Deflater();
                        compressor.setInput(sigDoc.toString().getBytes(Charset.forName("UTF-8")));
                        compressor.finish();
                        byte[] buffer = new byte[2048];
                        int compressedDataLength = compressor.deflate(buffer);
                        compressor.end();

                        // Keeps only the bytes that deflate actually produced.
                        byte[] src = Arrays.copyOfRange(buffer, 0, compressedDataLength);
                        byte[] base64_byte = Base64.encode(src, Base64.NO_WRAP);
                        String base64_string = new String(base64_byte);
                        src = base64_string.getBytes();
                        // Swaps the three Base64 symbols so the signature contains none of + / =;
                        // for example, a+b/c= becomes a*b-c_.
                        for (int i = 0; i < src.length; i++) {
                            switch (src[i]) {
                                case '+':
                                    src[i] = '*';
                                    break;
                                case '/':
                                    src[i] = '-';
                                    break;
                                case '=':
                                    src[i] = '_';
                                    break;
                            }
                        }
                        base64_string = new String(src);
                        userSig = base64_string;
                    }
                }

                final String identifier = userID;

                // The listener carries a bundle built with loginCount and writes the outcome into
                // loginStatusLiveData.
                V2TIMCallback tencentLoginSuccess = viewModel.new TimLoginListener(buildBundle(loginCount));
                instance.login(identifier, userSig, tencentLoginSuccess);
            }
            LogUtils.writeLogLine(new StringBuilder("live tim, ChatInitial, loginTimImpl ").append(loginCount).toString());
        }
    }

    /**
     * Resets the counters, callback, executor and loggingIn, then sets status 0 so that a later
     * checkAndLogin may start afresh.
     */
    public final void shutdown() {
        tryCount = 0;
        loginCount = 0;
        callback = null;
        LogUtils.writeLogLine("live tim, shutdown executor ---");
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = null;
        loggingIn = false;
        // setValue takes effect at once, but LiveData allows it only on the main thread; elsewhere
        // postValue defers the update.
        if (AppUtils.isMainThread()) {
            viewModel.loginStatusLiveData.setValue(0);
        } else {
            viewModel.loginStatusLiveData.postValue(0);
        }
    }

    public interface LoginCallback {
        void onLoginSuccess();
    }
}
