/*
 * Shows an invite card whose content and click target depend on server-provided InviteInfo and on
 * the login state. bindInviteInfo reduces the info to one of four states and stores the state, the
 * info and the invite code in fields. It then sets texts and visibility to match. onClick later
 * reads those same fields to open a web page, the coupon invite screen or a phone verification
 * dialog. The view stays GONE until bindInviteInfo receives non-null info. The dialog gets this
 * view as its listener, and its onInviteInfoChanged callback re-runs bindInviteInfo. setmFragment
 * must be called before any click that opens the dialog, because that path uses the fragment's
 * child fragment manager.
 */
package com.ev.live.user.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.model.InviteInfo;

import app.util2.ImageLoader;

import com.ev.live.R;
import com.ev.live.ui.coupon.CouponInviteActivity;
import com.ev.live.ui.dranonor.GrowWebViewActivity;
import com.ev.live.widget.PhoneVerifyDialog;
import app.live.util.LogUtils;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
public class UserInviteEnterView extends FrameLayout implements View.OnClickListener, PhoneVerifyDialog.InviteVerifyListener {

    /**
     * State codes stored in inviteState; bindInviteInfo chooses one and onClick branches on it, so
     * both must keep agreeing on these values.
     */
    private final static int VIEW_STATE_INVITING = 0;
    private final static int VIEW_STATE_NEED_LOGIN = 1;
    private final static int VIEW_STATE_INVITE_FRIENDS = 2;
    private final static int VIEW_STATE_SHOULD_VIEW = 3;

    public int inviteState;
    public TextView titleTv;
    public View lureInviteView;
    public TextView lureVerifyTv;
    public TextView numTv;
    public TextView actionTv;
    public ImageView userInviteImg;
    public View enterCodeView;

    public String inviteCode;

    public Context context;
    public Fragment fragment;
    public InviteInfo inviteInfo;
    /**
     * Supplies the fragment whose child fragment manager hosts the verification dialog; with a
     * null fragment the dialog paths in onClick throw NullPointerException.
     */
    public void setmFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public UserInviteEnterView(Context context) {
        this(context, null);
    }

    public UserInviteEnterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInviteEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View mRoot = LayoutInflater.from(context).inflate(R.layout.user_invite_enter_view, this);
        View topLayout = mRoot.findViewById(R.id.invite_top_layout);
        titleTv = (TextView) mRoot.findViewById(R.id.invite_title);
        lureInviteView = mRoot.findViewById(R.id.invite_lure_invite);
        lureVerifyTv = (TextView) mRoot.findViewById(R.id.invite_lure_verify);
        numTv = (TextView) mRoot.findViewById(R.id.invite_num_tv);
        actionTv = (TextView) mRoot.findViewById(R.id.view_action_tv);
        userInviteImg = (ImageView) mRoot.findViewById(R.id.user_invite_img);
        enterCodeView = mRoot.findViewById(R.id.invite_enter_code_view);

        topLayout.setOnClickListener(this);
        enterCodeView.setOnClickListener(this);

        // Hidden from the start; only a bindInviteInfo call with non-null info makes it visible.
        this.setVisibility(GONE);
    }

    public final void bindInviteInfo(InviteInfo info) {
        if (info != null) {
            this.setVisibility(View.VISIBLE);
            inviteInfo = info;
            inviteCode = inviteInfo.inviteCode;
            // The web-page state wins whenever inviteVersion is not 1 and inviteUrl is non-empty,
            // regardless of login: version 2 with a URL gives state 3 even when input_invite_code
            // is 1.
            if (inviteInfo.inviteVersion != 1 && !TextUtils.isEmpty(info.inviteUrl)) {
                inviteState = VIEW_STATE_SHOULD_VIEW;
            } else {
                // Otherwise input_invite_code 1 gives state 1 when logged out and state 2 when
                // logged in; any other value gives state 0.
                if (inviteInfo.input_invite_code == 1) {
                    if (!AppContextHolder.isLoggedIn()) {
                        inviteState = VIEW_STATE_NEED_LOGIN;
                    } else {
                        inviteState = VIEW_STATE_INVITE_FRIENDS;
                    }
                } else {
                    inviteState = VIEW_STATE_INVITING;
                }
            }
            // Only the verify state swaps the lure block for the verify text; INVISIBLE rather
            // than GONE keeps the hidden view's space in the layout.
            if (inviteState == VIEW_STATE_SHOULD_VIEW) {
                lureInviteView.setVisibility(View.VISIBLE);
                lureVerifyTv.setVisibility(View.INVISIBLE);
                if (inviteInfo.inviteVersion == 1 || TextUtils.isEmpty(info.inviteUrl)) return;
                if (!TextUtils.isEmpty(info.inviteTitle))
                    titleTv.setText(info.inviteTitle);
                // The reward text is set even when empty, while title and button keep their
                // current text when the server sends nothing.
                numTv.setText(info.inviteReward);
                if (!TextUtils.isEmpty(info.inviteButton))
                    actionTv.setText(info.inviteButton);
                ImageLoader.load(R.drawable.icon_new_logo, context, userInviteImg, info.inviteImage);
            } else if (inviteState == VIEW_STATE_INVITING || inviteState == VIEW_STATE_NEED_LOGIN) {
                lureInviteView.setVisibility(View.VISIBLE);
                lureVerifyTv.setVisibility(View.INVISIBLE);
                // States 0 and 1 show the inviter reward, formatted by formatPriceString, inside
                // the invite_reward_num string.
                numTv.setText(context.getString(R.string.invite_reward_num, ApkSignatureUtils.formatPriceString(inviteInfo.inviterReward)));
                actionTv.setText(R.string.invite_friend);
            } else {
                lureInviteView.setVisibility(View.INVISIBLE);
                lureVerifyTv.setVisibility(View.VISIBLE);
                // State 2 shows the invitee reward in the verify guide text and labels the action
                // as verify.
                lureVerifyTv.setText(context.getString(R.string.invite_verify_guide, ApkSignatureUtils.formatPriceString(inviteInfo.inviteeReward)));
                actionTv.setText(R.string.invite_vefify);
            }

            // Only state 0 shows the enter-code entry; every other state hides it with GONE.
            if (inviteState == VIEW_STATE_SHOULD_VIEW) {
                enterCodeView.setVisibility(GONE);
            } else if (inviteState == VIEW_STATE_INVITING) {
                enterCodeView.setVisibility(View.VISIBLE);
            } else {
                enterCodeView.setVisibility(GONE);
            }

            LogUtils.writeLogLine(new StringBuilder("live invite, state = ").append(inviteState).toString());
        } else {
            // Null info hides the whole card; state, info and code keep their previous values.
            this.setVisibility(GONE);
        }
    }

    @Override
    public final void onInviteInfoChanged(InviteInfo inviteInfoResult) {
        bindInviteInfo(inviteInfoResult);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.invite_enter_code_view) {
            // Enter code
            if (AppContextHolder.checkLogin(context)) return;
            PhoneVerifyDialog verifyDialog = new PhoneVerifyDialog();
            verifyDialog.verifyType = 2;
            verifyDialog.eventOrigin = 0;
            verifyDialog.listener = this;
            verifyDialog.show(fragment.getChildFragmentManager(), "phone_verify");
        } else if (id == R.id.invite_top_layout) {
            // Invite friends
            if (AppContextHolder.checkLogin(context)) return;
            // Branches on the state from the last bind: state 3 opens the invite URL in a web
            // view, states 0 and 1 open the coupon invite screen with the stored code, and state 2
            // opens the verification dialog.
            if (inviteState == VIEW_STATE_SHOULD_VIEW) {
                // open view can do invite
                context.startActivity(new Intent(context, GrowWebViewActivity.class).putExtra("extra_url", inviteInfo.inviteUrl));
            } else if (inviteState == VIEW_STATE_NEED_LOGIN || inviteState == VIEW_STATE_INVITING) {
                // go to invite page
                context.startActivity(new Intent(context, CouponInviteActivity.class).putExtra("extra_coupon_invite_code", inviteCode));
            } else {
                // to invite verify page
                PhoneVerifyDialog verifyDialog = new PhoneVerifyDialog();
                // Same settings as the enter-code path (verifyType 2, eventOrigin 0, this view as
                // listener), so both routes reach the same verify flow and callback.
                verifyDialog.verifyType = 2;
                verifyDialog.eventOrigin = 0;
                verifyDialog.listener = this;
                verifyDialog.show(fragment.getChildFragmentManager(), "phone_verify");
            }
        }

    }
}
