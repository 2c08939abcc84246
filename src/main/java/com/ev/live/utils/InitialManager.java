/*
 * Attached to MainActivity's lifecycle, it sets up the Freshchat support chat SDK when the
 * activity is created. For a logged-in session it also sends the user's name, email, id and a few
 * account properties to the SDK. It then registers two observers on the shared stateLiveData: one
 * bound to the activity that refreshes guidance visibility, and a Dispatcher registered forever
 * that onDestroy removes. The other lifecycle callbacks do nothing.
 */
package com.ev.live.utils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.dispatch.Dispatcher;

import app.device.DeviceInfo;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.main.MainActivity;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import appcontext.AppContextHolder;
import java.util.HashMap;

public class InitialManager implements DefaultLifecycleObserver{
    public static String nickname = "";
    public static String avatarUrl = "";
    public static String countryCode = "";
    public static String pushToken;
    public static int launchCount;
    public static int whatsappSwitch; //whatsapp 入口开关
    public static int testMode; //是否测试用户
    public static String supportCallNumber = ""; //客服电话
    public static int firstShowEntry; //消息长按举报入口开关
    public MainActivity activity;
    private Dispatcher stateDispatcher;

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // The owner must be a MainActivity; any other LifecycleOwner makes this cast throw
        // ClassCastException.
        this.activity = (MainActivity) owner;
        FreshchatConfig freshchatConfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
        // init runs first, before the other Freshchat calls in this method.
        Freshchat.getInstance(this.activity.getApplicationContext()).init(freshchatConfig);
        Freshchat.getInstance(this.activity).setPushRegistrationToken(DeviceInfo.getFcmToken());
        // The user object fetched here is filled in and then handed back through setUser below.
        FreshchatUser freshchatUser = Freshchat.getInstance(this.activity.getApplicationContext()).getUser();
        // User identity and properties are pushed only when SessionHelper.isLoggedIn() returns true.
        if (SessionHelper.isLoggedIn()){
            freshchatUser.setFirstName(SessionHelper.getUserName());
            // The email falls back to "" both when SessionHelper.getUserInfo() is null and when its email is null, so
            // setEmail never receives null.
            String email = SessionHelper.getUserInfo() != null ? SessionHelper.getUserInfo().email : "";
            if (email == null) {
                email = "";
            }
            freshchatUser.setEmail(email);
            // setUser and identifyUser share one try, so if setUser throws
            // MethodNotAllowedException identifyUser is skipped; the property block below still
            // runs.
            try {
                Freshchat.getInstance(this.activity.getApplicationContext()).setUser(freshchatUser);
                Freshchat.getInstance(this.activity.getApplicationContext()).identifyUser(SessionHelper.getUserId()+"", null);
            } catch (MethodNotAllowedException e) {
                e.printStackTrace();
            }
        }
        // Properties are sent in their own block that catches any Exception, so a failure there
        // does not stop the observer registration that follows.
        if (SessionHelper.isLoggedIn()){
            HashMap<String, String> userMeta = new HashMap<String, String>();
            userMeta.put("uid", SessionHelper.getUserId());
            // Gender and the master flag are turned into strings by concatenation because the map
            // holds only String values.
            userMeta.put("gender", SessionHelper.getGender() + "");
            userMeta.put("balance", SessionHelper.getBalance());
            userMeta.put("is_master", SessionHelper.isMasterMode() + "");
            try {
                Freshchat.getInstance(this.activity.getApplicationContext()).setUserProperties(userMeta);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The first observer (the service float entry follows the new config) is removed when the
        // activity is destroyed. The second one, registered with observeForever, is removed in onDestroy.
        // A new observer each time: one shared lambda could not observe a second MainActivity's lifecycle.
        AppContextHolder.instance.stateLiveData.observe(this.activity, new Observer<Object>() {
            @Override
            public void onChanged(Object config) {
                MainActivity.updateGuidanceVisibility();
            }
        });
        // Kept in a field so onDestroy can remove exactly this instance; observeForever ties it to
        // no lifecycle, so it stays registered until removed.
        stateDispatcher = new Dispatcher(this, 18);
        AppContextHolder.instance.stateLiveData.observeForever(stateDispatcher);
    }

    /**
     * No work on start, stop, pause or resume; these overrides are final, so subclasses cannot add
     * any.
     */
    @Override
    public final void onStart(LifecycleOwner owner) {

    }
    @Override
    public final void onStop(LifecycleOwner owner) {

    }

    @Override
    public final void onPause(LifecycleOwner owner) {

    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // The null check and the reset make a repeated onDestroy do nothing.
        if (stateDispatcher != null) {
            AppContextHolder.instance.stateLiveData.removeObserver(stateDispatcher);
            stateDispatcher = null;
        }
    }
    @Override
    public final void onResume(LifecycleOwner owner) {

    }
}
