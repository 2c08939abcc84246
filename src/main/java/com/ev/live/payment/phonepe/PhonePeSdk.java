/*
 * Handles UPI payment checks for a PaymentActivity through the activity-scoped
 * LeaderBoardViewModel. onCreate fetches the view model and attaches dispatchers to firstLiveData
 * (tag 4) and secondLiveData (tag 5). verifyOrderTransaction takes the order id from
 * firstLiveData's orderRef, or else from txnRef in extras. It then sends a signed GET whose
 * PhonePeVerifyCallback posts into secondLiveData. getInstalledUpiApps lazily probes known UPI
 * packages and caches the result, and buildExtras reports the package, app count and amount.
 * onCreate must run before verifyOrderTransaction, which uses viewModel without a null check.
 */
package com.ev.live.payment.phonepe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import api.model.ItemList;

import app.live.fragments.LiveDataDispatcher;
import app.live.masterblock.DispatchObserver;
import app.norveria.callback.PhonePeVerifyCallback;
import app.live.util.LogUtils;
import app.util2.AppUtils;
import app.util5.ApiClient;

import upi.UpiAppPackages;

import com.ev.live.payment.PaymentActivity;
import com.ev.live.payment.phonepe.choose.UPIAppChooseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import leaderboard.viewmodel.LeaderBoardViewModel;

public class PhonePeSdk implements DefaultLifecycleObserver, UPIAppChooseDialog.PhonePeSdkListener {

    public PaymentActivity activity;
    public String orderId;
    public LeaderBoardViewModel viewModel;
    public boolean isPaymentStarted = false;
    /**
     * Null until getInstalledUpiApps first runs; buildExtras relies on this to report -1.
     */
    public ArrayList installedUpiApps;
    public int retryCount = 0;
    public double amount;
    public String customerName;
    public String customerPhone;
    public String customerEmail;
    public String currencyCode;
    /**
     * Holds txnRef and txnId, which verifyOrderTransaction reads; either may be absent.
     */
    public Bundle extras;

    public PhonePeSdk(PaymentActivity activity) {
        this.activity = activity;
    }


    /**
     * The package is the segment after the first dot of orderId. For example, "A.B.C" splits into
     * ["A","B","C"] and gives "B"; an id with no dot gives "". appCount is -1 when the UPI list
     * has not been built, which keeps it distinct from a real count of 0.
     */
    public final Bundle buildExtras() {
        Bundle bundle = new Bundle();
        String pkg = "";

        if (!TextUtils.isEmpty(orderId) && orderId.contains(".")) {
            String[] splits = orderId.split("\\.");
            if (splits.length > 1) {
                pkg = splits[1];
            }
        }
        bundle.putString("package", pkg);
        bundle.putInt("appCount", installedUpiApps != null ? installedUpiApps.size() : -1);
        bundle.putDouble("amount", amount);
        return bundle;
    }

    /**
     * The first call builds and caches the list. Later calls return the cached list even if apps
     * were installed or removed since.
     */
    public final List<String> getInstalledUpiApps() {
        if (installedUpiApps == null) {
            // keep only the known UPI apps that can handle a upi://pay intent
            ArrayList<String> apps = new ArrayList<>();
            // Probes the first 11 entries of UpiAppPackages.packages, so the array must hold at
            // least 11 entries or this throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < 11; i++) {
                String pkg = UpiAppPackages.packages[i];
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("upi://pay"));
                intent.setPackage(pkg);
                if (AppUtils.isIntentResolvable(activity, intent)) {
                    apps.add(pkg);
                }
            }
            installedUpiApps = apps;
        }
        installedUpiApps.size();
        return installedUpiApps;
    }

    public final void verifyOrderTransaction() {
        LogUtils.writeLogLine("live pay, verifyImpl");
        String orderId = "";
        // The orderRef from firstLiveData takes priority; txnRef is the fallback only when it is
        // empty.
        if (viewModel.firstLiveData.getValue() != null) {
            orderId = viewModel.firstLiveData.getValue().orderRef;
        }
        LogUtils.writeLogLine("live pay, verifyImpl11, order = " + orderId);
        String txnRef = "";
        if (extras != null) {
            // getString returns null when the key is absent, which is why txnRef is null-checked
            // before it is sent.
            txnRef = extras.getString("txnRef");
        }
        String txnId = "";
        if (extras != null) {
            txnId = extras.getString("txnId");
        }
        if (TextUtils.isEmpty(orderId)) {
            orderId = txnRef;
        }
        LogUtils.writeLogLine("live pay, verifyImpl22, order = " + orderId);
        // A request is sent only when an order id was found; otherwise only the transaction values
        // are logged.
        if (!TextUtils.isEmpty(orderId)) {
            MutableLiveData<ItemList> result = viewModel.secondLiveData;
            LogUtils.writeLogLine("live payment, verifyPhonePeOrder,  = " + orderId);
            HashMap<String, String> params = new HashMap<>();
            params.put("order_id", orderId);
            // txnRef is sent whenever it is non-null, even when empty, while txnId is sent only
            // when non-empty.
            if (txnRef != null) {
                params.put("txnRef", txnRef);
            }
            if (!TextUtils.isEmpty(txnId)) {
                params.put("txnId", txnId);
            }
            String url = ApiClient.buildSignedUrl("/Phonepe/phonepe_check_order_transaction", params);
            // The result is not returned here. The callback posts it into secondLiveData, and the
            // dispatcher attached in onCreate picks it up.
            ApiClient.getWithCallback(url, false, new PhonePeVerifyCallback(result));

        } else {
            LogUtils.writeLogLine("live pay, verifyImpl33, txtRef = "
                    + txnRef + " txnId = " + txnId);
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // The activity scope makes this the same LeaderBoardViewModel instance that HitPaySdk gets
        // for the activity.
        this.viewModel = new ViewModelProvider(activity).get(LeaderBoardViewModel.class);
        viewModel.firstLiveData.observe(activity, new DispatchObserver(this, 4));
        viewModel.secondLiveData.observe(activity, new LiveDataDispatcher(this, 5));
    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {

    }
}
