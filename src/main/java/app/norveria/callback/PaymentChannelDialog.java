/*
 * Shows a bottom dialog for buying a recharge amount in a live room. It builds an amount row from
 * the recharge-info argument and one row for each enabled payment channel from the channel-config
 * argument. selectedChannel links the steps: onCreateDialog sets it from the config,
 * updateSelection marks the matching row and copies its offer amount into payAmount, and onPay
 * routes the confirmed order by that code. The go button may first show a post-paid hint, and then
 * startPay opens a PayGstDialog whose confirm calls onPay. The shared Paytm and Razorpay objects
 * get this activity and fragment manager, and onDestroy releases them.
 */
package app.norveria.callback;

import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;

import app.paytm.PaytmPayment;
import app.ui.ConfirmDialog;
import app.model3.LiveRoom;
import app.payment3.AmountAdapter;

import camera.CameraHolder;

import live.payment.PayGstDialog;
import live.recharge.RechargeConfig;
import live.recharge.RechargePlan;
import api.model.RechargeOption;
import live.dialog2.StateSafeDialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.payment.razor.RazorPaySdk;
import com.ev.live.payment.widget.PayLiveItemView;

import java.util.ArrayList;

/**
 * Bottom dialog where the user picks a recharge amount and a payment channel
 * (Paytm, Razorpay, UPI or post-paid).
 */
public class PaymentChannelDialog extends StateSafeDialogFragment implements View.OnClickListener, AmountAdapter.OnAmountSelectedListener, PayGstDialog.PayListener, PayLiveItemView.OnPayClickListener {

	/**
	 * Created on the first onCreateDialog and reused on later calls; only its content view is
	 * replaced each time.
	 */
	public Dialog dialog;

    /**
     * Built lazily in startPay and reused; its payListener is this dialog.
     */
    public PayGstDialog orderCreator;
    /**
     * The parent fragment's activity when there is one, otherwise this fragment's own; handed to
     * both payment objects.
     */
    public FragmentActivity activity;

    public ImageView avatarView;
    public TextView nameView;
    public RecyclerView rechargeRecyclerView;
    public LiveRoom rechargeInfo;
    public RechargeConfig payChannelInfo;
    public LinearLayout payChannelLayout;
    public PayLiveItemView postpaidItemView;
	public PayLiveItemView paytmItemView;
	public PayLiveItemView razorpayItemView;
	public PayLiveItemView upiItemView;

    public PaytmPayment payPresenter;
    public RazorPaySdk razorPay;

	/**
	 * Code for no channel. The other codes set in onCreateDialog are 1 Paytm, 2 Razorpay, 5 or 6
	 * UPI and 7 post-paid.
	 */
	private static final int CHANNEL_NONE = 10;

	/**
	 * Code of the chosen channel; it drives updateSelection, the post-paid hint in onClick and the
	 * routing in onPay.
	 */
	public int selectedChannel = CHANNEL_NONE;
	/**
	 * Offer amount of the selected channel row, set by updateSelection (0 when no channel is
	 * selected); passed on to the GST dialog.
	 */
	public double payAmount;
	public AmountAdapter rechargeAdapter;

    /**
     * Amount options shown in the dialog; the adapter's selectedPosition and startPay's index
     * point into this list.
     */
    public ArrayList<RechargeOption> rechargeItems = new ArrayList<>();

    /**
     * Built once on the first post-paid hint and reused; its listener is replaced on each show.
     */
    public ConfirmDialog postPaidHintDialog;

	/**
	 * Removes the row from any earlier parent before adding it. If the config names a channel
	 * twice, the row is moved to the end instead of causing a second-parent error.
	 */
	public final void addPayItemView(PayLiveItemView itemView) {
		if (itemView.getParent() != null) {
			ViewGroup parent = (ViewGroup) itemView.getParent();
			parent.removeView(itemView);
		}
		payChannelLayout.addView(itemView);
	}

	/**
	 * Shows the select icon on the chosen row, clears the other rows and copies the chosen row's
	 * offerAmount into payAmount. CHANNEL_NONE clears every row and sets payAmount to 0. A code
	 * with no case leaves the rows and payAmount unchanged.
	 */
	public final void updateSelection() {
		switch (selectedChannel) {
		case CHANNEL_NONE:
			paytmItemView.setPayItemUnSelect();
			postpaidItemView.setPayItemUnSelect();
			razorpayItemView.setPayItemUnSelect();
			upiItemView.setPayItemUnSelect();
			payAmount = 0;
			return;
		case 7:
			paytmItemView.setPayItemUnSelect();
			razorpayItemView.setPayItemUnSelect();
			postpaidItemView.checkIcon.setImageResource(R.drawable.pay_channel_select);
			payAmount = postpaidItemView.offerAmount;
			upiItemView.setPayItemUnSelect();
			break;
		case 1:
			paytmItemView.checkIcon.setImageResource(R.drawable.pay_channel_select);
			payAmount = paytmItemView.offerAmount;
			razorpayItemView.setPayItemUnSelect();
			upiItemView.setPayItemUnSelect();
			postpaidItemView.setPayItemUnSelect();
			break;
		case 2:
			paytmItemView.setPayItemUnSelect();
			postpaidItemView.setPayItemUnSelect();
			razorpayItemView.checkIcon.setImageResource(R.drawable.pay_channel_select);
			payAmount = razorpayItemView.offerAmount;
			upiItemView.setPayItemUnSelect();
			break;
		// Both UPI codes mark the same row. The code only differs by the plan state that
		// onCreateDialog saw.
		case 5:
		case 6:
			paytmItemView.setPayItemUnSelect();
			razorpayItemView.setPayItemUnSelect();
			postpaidItemView.setPayItemUnSelect();
			upiItemView.checkIcon.setImageResource(R.drawable.pay_channel_select);
			payAmount = upiItemView.offerAmount;
			break;
		}

	}
    @Override
    public final void onPay(final RechargeOption dto) {
        switch (selectedChannel) {
            case 1:
            case 6:
            case 7:
                if (payPresenter != null && AppUtils.isActivityAlive(activity)) {
                	CameraHolder.showLoading(activity);
                    payPresenter.startPayment(dto, null, "live_new", selectedChannel, "", "");
                }
                break;
            case 5:
                if (razorPay != null && AppUtils.isActivityAlive(activity)) {
                	CameraHolder.showLoading(activity);
                    razorPay.createRechargeOrder(dto, null, "live_new",1, "", "");
                }
                break;
            case 2:
                if (razorPay != null && AppUtils.isActivityAlive(activity)) {
                	CameraHolder.showLoading(activity);
                    razorPay.createRechargeOrder(dto, null, "live_new",0, "", "");
                }
                break;
            default:
            	ToastUtil.show(R.string.pay_charge_fail);
                break;
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the Paytm presenter receives activity results from here.
		if (payPresenter != null) {
			payPresenter.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
    	switch (v.getId()) {
            case R.id.live_pay_close_iv:
            	dismiss();
                break;
            case R.id.live_pay_go_tv: {
            	// In master mode payment is blocked and a tip is shown instead.
            	if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                    ToastUtil.show(R.string.live_onlooker_master_tips);
            		return;
            	}
            	// A null adapter means onCreateDialog found no recharge amounts to show.
            	if (rechargeAdapter == null) {
            		ToastUtil.show(R.string.network_error);
                    return;
                }
                final int dex = rechargeAdapter.selectedPosition;
                // -1 means no amount is selected.
                if (dex == -1 || dex > rechargeItems.size()) {
                	ToastUtil.showText("change one");
                    return;
                }
                // The post-paid hint appears on the first two go taps ever, counted in prefs. A
                // stored count of 0 or 1 shows the hint and raises the count; from 2 onward
                // payment starts directly.
                if (selectedChannel == 7) {
                	boolean willShowHint = false;
                    int showNum = PrefsHelper.getInt("post_paid_show_num");
					if (showNum < 2) {
						willShowHint = true;
						++showNum;
						PrefsHelper.putInt("post_paid_show_num", showNum);
					}
                    if (willShowHint) {
                        if (postPaidHintDialog == null) {
                        	postPaidHintDialog = new ConfirmDialog(activity);
                        	postPaidHintDialog.setTitleRes(R.string.pay_channel_post_paytm_hint);
                        	postPaidHintDialog.setPositiveText(R.string.live_report_cancel);
                        	postPaidHintDialog.setNegativeText(R.string.ok);
                        }
                        // The listener is replaced each time so it carries the current index. Its
                        // negative button starts payment and its positive button only dismisses.
                        postPaidHintDialog.listener = new PostPaidDialogListener(this, dex);
                        if (!postPaidHintDialog.isShowing()) {
                        	postPaidHintDialog.show();
                        }
                        // Payment waits for the user's choice in the hint dialog.
                        return;
                    }
                }
                startPay(dex);
                break;
            }
		default:
			break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            rechargeInfo = (LiveRoom) args.getSerializable("payment_dialog_recharge_dto");
            payChannelInfo = (RechargeConfig) args.getSerializable("payment_dialog_pay_dto");
        }
        // Uses the parent fragment's activity when hosted inside another fragment, so the payment
        // objects use that activity.
        Fragment parent = getParentFragment();
        if (parent != null && parent.getActivity() != null) {
            activity = parent.getActivity();
        } else {
            activity = getActivity();
        }
        payPresenter = PaytmPayment.getInstance();
        // Creates the shared RazorPaySdk lazily under a class lock. The second null check inside
        // the lock lets only one of several concurrent callers build it.
        if (RazorPaySdk.instance == null) {
            synchronized (RazorPaySdk.class) {
                if (RazorPaySdk.instance == null) {
                    RazorPaySdk.instance = new RazorPaySdk();
                }
            }
        }
        razorPay = RazorPaySdk.instance;
        // Points both shared objects at this activity; onDestroy clears them only if they still
        // point at it.
        if (activity != null) {
            payPresenter.activity = activity;
            razorPay.activity = activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	View view = LayoutInflater.from(activity).inflate(R.layout.live_payment_layout, null);
    	if (dialog == null) {
    		dialog = new Dialog(activity, R.style.no_dim_dialog);
    		// 80 is Gravity.BOTTOM, so the dialog sits at the screen bottom; the width is then set
    		// to match the parent and the height to wrap its content.
    		dialog.getWindow().setGravity(80);
    		dialog.setCanceledOnTouchOutside(true);
    		dialog.setCancelable(true);
    	}
    	dialog.setContentView(view);
    	dialog.getWindow().setLayout(-1, -2);
    		
        // From here on, both shared payment objects hold the manager this fragment is in.
        payPresenter.fragmentManager = getParentFragmentManager();
        razorPay.fragmentManager = getParentFragmentManager();
        view.findViewById(R.id.live_pay_close_iv).setOnClickListener(this);
        view.findViewById(R.id.live_pay_go_tv).setOnClickListener(this);
        rechargeRecyclerView = (RecyclerView) view.findViewById(R.id.live_payment_recharge_rv);
        ((DefaultItemAnimator) rechargeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        avatarView = (ImageView) view.findViewById(R.id.live_pay_icon_iv);
        nameView = (TextView) view.findViewById(R.id.live_pay_name_tv);
        payChannelLayout = (LinearLayout) view.findViewById(R.id.live_pay_layout);

        // New rows are made on every dialog creation. Only the channels found in the config are
        // added to the layout.
        paytmItemView = new PayLiveItemView(activity);
        postpaidItemView = new PayLiveItemView(activity);
        upiItemView = new PayLiveItemView(activity);
        razorpayItemView = new PayLiveItemView(activity);
		paytmItemView.setOnPayClickListener(this);
		postpaidItemView.setOnPayClickListener(this);
		razorpayItemView.setOnPayClickListener(this);
		upiItemView.setOnPayClickListener(this);

        // Cleared first so a recreated dialog does not repeat the amounts.
        rechargeItems.clear();
        // Amounts are shown only when isRechargePendant is 1 and at least one set meal exists.
        // Otherwise no adapter is made here.
        if (rechargeInfo != null && rechargeInfo.isRechargePendant == 1 && rechargeInfo.rechargeSetMeals.size() > 0) {
            ImageLoader.loadImage(activity, rechargeInfo.masterHash, avatarView);
            nameView.setText(rechargeInfo.masterName + "'s");
            rechargeItems.addAll(rechargeInfo.rechargeSetMeals);
            // The flag is true when there are more than two amounts; for example, 3 amounts gives
            // true and 2 gives false.
            rechargeAdapter = new AmountAdapter(rechargeItems.size() > 2);
            rechargeRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rechargeRecyclerView.setAdapter(rechargeAdapter);
            // Fill the adapter, selecting the first amount
            AmountAdapter adapter = rechargeAdapter;
            ArrayList<RechargeOption> items = rechargeItems;
            if (items != null && items.size() != 0) {
                // Resets every item's active flag so only index 0 is marked, then copies the items
                // into the adapter's own list.
                adapter.selectedPosition = 0;
                adapter.items.clear();
                for (int idx = 0; idx < items.size(); idx++) {
                    items.get(idx).active = false;
                }
                items.get(adapter.selectedPosition).active = true;
                adapter.items.addAll(items);
                adapter.notifyDataSetChanged();
            }
            rechargeAdapter.listener = this;
        }
        // Reset before the scan, so a channel is preselected only if it is the first plan in the
        // config and active. Otherwise nothing is selected.
        selectedChannel = CHANNEL_NONE;
        if (payChannelInfo != null) {
			// Plans with an unknown name or an unset state are skipped, so their rows never enter
			// the layout.
			for (int i = 0, N = payChannelInfo.plans.size(); i < N; i++) {
				RechargePlan channelInfo = (RechargePlan) payChannelInfo.plans.get(i);
				if ("paytm".equals(channelInfo.name) && channelInfo.isStateSet()) {
					paytmItemView.setPayItem(channelInfo.state, 1);
					addPayItemView(paytmItemView);
                    paytmItemView.setPayOffTip(channelInfo.discount, channelInfo.rechargeMsg);
            		if (i == 0 && channelInfo.isActive()) {
            			selectedChannel = 1;
            		}
				} else if ("razorpay".equals(channelInfo.name) && channelInfo.isStateSet()) {
					razorpayItemView.setPayItem(channelInfo.state, 2);
                    razorpayItemView.setPayOffTip(channelInfo.discount, channelInfo.rechargeMsg);
					addPayItemView(razorpayItemView);
            		if (i == 0 && channelInfo.isActive()) {
            			selectedChannel = 2;
            		}
                } else if ("upi".equals(channelInfo.name) && channelInfo.isStateSet()) {
                    // The UPI code depends on state: 1 gives 5 and 2 gives 6. Any other set state
                    // shows code 5 but is never preselected.
                    if (channelInfo.state == 1) {
                        upiItemView.setPayItem(channelInfo.state, 5);
						if (i == 0 && channelInfo.isActive()) {
							selectedChannel = 5;
                        }
                    } else if (channelInfo.state == 2) {
                        upiItemView.setPayItem(channelInfo.state, 6);
						if (i == 0 && channelInfo.isActive()) {
							selectedChannel = 6;
                        }
                    } else {
                        upiItemView.setPayItem(channelInfo.state, 5);
                    }
                    upiItemView.setPayOffTip(channelInfo.discount, channelInfo.rechargeMsg);
                    addPayItemView(upiItemView);
                } else if ("postpaid".equals(channelInfo.name) && channelInfo.isStateSet()) {
                    postpaidItemView.setPayItem(channelInfo.state, 7);
                    postpaidItemView.setPayOffTip(channelInfo.discount, channelInfo.rechargeMsg);
                    addPayItemView(postpaidItemView);
            		if (i == 0 && channelInfo.isActive()) {
            			selectedChannel = 7;
            		}
        		}
        	}
        	// Syncs the row icons and payAmount with the chosen code. Without a config this is not
        	// called and payAmount keeps its previous value.
        	updateSelection();
        }

        return dialog;
    }

	/**
	 * The PayGstDialog is created once and reused. Its confirm callback is onPay.
	 * dex must be a valid index into rechargeItems.
	 */
	public final void startPay(int dex) {
		if (orderCreator == null) {
			orderCreator = new PayGstDialog(activity);
			orderCreator.payListener = this;
        }
		orderCreator.updatePayInfo(rechargeItems.get(dex),  null, payAmount);
	}

	@Override
    public void onDestroy() {
        // Clears the Razorpay in-progress flag whenever this dialog is destroyed.
        if(razorPay != null){
            razorPay.paymentInProgress = false;
        }
        // Releases the shared objects only if they still hold this activity, so references set by
        // a newer dialog are kept.
        if (payPresenter != null && payPresenter.activity == activity) {
            payPresenter.activity = null;
            payPresenter.fragmentManager = null;
        }
        if (razorPay != null && razorPay.activity == activity) {
            razorPay.activity = null;
            razorPay.fragmentManager = null;
        }
    	super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    	super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
