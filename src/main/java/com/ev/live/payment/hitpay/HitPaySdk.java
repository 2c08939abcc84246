/*
 * A lifecycle observer built for one PaymentActivity. On create it gets the activity-scoped
 * LeaderBoardViewModel and routes updates of thirdLiveData to a DispatchObserver, tagged 3 and
 * holding this object. All other lifecycle callbacks are empty.
 */
package com.ev.live.payment.hitpay;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.dispatch.DispatchObserver;

import com.ev.live.payment.PaymentActivity;

import leaderboard.viewmodel.LeaderBoardViewModel;

public class HitPaySdk implements DefaultLifecycleObserver {

    public PaymentActivity activity;
    public boolean isProcessing = false;
    public LeaderBoardViewModel viewModel;

    public HitPaySdk(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // The provider is scoped to the activity, so other components that fetch
        // LeaderBoardViewModel with the same activity, such as PhonePeSdk, share this instance.
        this.viewModel = new ViewModelProvider(activity).get(LeaderBoardViewModel.class);
        viewModel.thirdLiveData.observe(activity, new DispatchObserver(this, 3));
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
