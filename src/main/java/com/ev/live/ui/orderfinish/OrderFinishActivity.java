/*
 * Hosts a single fragment for a finished order, chosen by the "identity" extra. For "user" it
 * shows a score fragment that gets the order, the extra position, the "from" note and the source.
 * For "master" it shows an order-finish fragment that gets only the order. launch opens this
 * screen from a live fragment with the identity set to "user", so the result goes back to that
 * fragment.
 */
package com.ev.live.ui.orderfinish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.list.BackHandledFragment;
import app.list.FragmentHost;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.live.fragments.BaseLiveFragment;

import api.model.OrderDetail;

import app.invite.OrderFinishFragment;
import app.invite.UserScoreFragment;

public class OrderFinishActivity extends BaseActivity implements FragmentHost, View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public String identity, fromPage;
    public OrderDetail orderInfo;
    public int fromSource, extraPos;

    /**
     * Starts this screen for a result from the fragment, so the fragment receives the result for
     * request code 99. Identity is always "user" on this path, and no "from" extra is set, so
     * fromPage stays null.
     */
    public static void launch(BaseLiveFragment baseLiveFragment, OrderDetail orderDetail, int extraPosition) {
        Intent intent = new Intent(baseLiveFragment.getContext(), OrderFinishActivity.class);
        intent.putExtra("order_info", orderDetail);
        intent.putExtra("identity", "user");
        intent.putExtra("fromSource", 3);
        intent.putExtra("extra_pos", extraPosition);
        baseLiveFragment.startActivityForResult(intent, 99);
    }

    /**
     * Puts the fragment into the container in place of any current one, under the tag "other", and
     * adds the step to the back stack, so Back pops the fragment before it leaves the activity.
     */
    public final void showFragment(BackHandledFragment backHandledFragment) {
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.need_change_fragment, backHandledFragment, "other");
        beginTransaction.addToBackStack("tag");
        beginTransaction.commit();
    }

    @Override
    public final void registerBackHandler(BackHandledFragment backHandledFragment) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_order_finish);
        Intent intent = this.getIntent();
        this.identity = intent.getStringExtra("identity");
        this.orderInfo = (OrderDetail) intent.getSerializableExtra("order_info");
        this.fromPage = intent.getStringExtra("from");
        this.fromSource = intent.getIntExtra("fromSource", 0);
        // A missing position defaults to -1, while a missing fromSource defaults to 0.
        this.extraPos = this.getIntent().getIntExtra("extra_pos", -1);
        // Any other identity, including a missing one, leaves the fragment container empty.
        if ("user".equals(this.identity)) {
            UserScoreFragment userScoreFragment = new UserScoreFragment();
            userScoreFragment.order = this.orderInfo;
            userScoreFragment.extra = this.extraPos;
            userScoreFragment.note = this.fromPage;
            userScoreFragment.sourceOverride = this.fromSource;
            this.showFragment(userScoreFragment);
        } else if ("master".equals(this.identity)) {
            OrderFinishFragment orderFinishFragment = new OrderFinishFragment();
            orderFinishFragment.order = this.orderInfo;
            this.showFragment(orderFinishFragment);
        }
    }

    @Override
    public void onClick(View view) {
    }
}
