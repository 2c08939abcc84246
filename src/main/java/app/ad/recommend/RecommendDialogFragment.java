/*
 * Shows the home-page recommendation popup as a centered dialog that lists recommendList through
 * RecommendAdapter, and logs an exposure event each time the dialog is built. Callers fill
 * recommendList before showing, because its items are copied into the adapter only when the dialog
 * is created. show and dismiss both use state-loss-tolerant commits, so neither throws once the
 * host's state has been saved. The user closes the popup with the close icon.
 */
package app.ad.recommend;

import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import java.util.ArrayList;

import recommendlist.RecommendAdapter;

/**
 * 主页广告弹窗
 */
public class RecommendDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The cast throws ClassCastException if the host activity is not a BaseActivity.
     */
    public BaseActivity activity;

    public Dialog dialog;

    public RecyclerView recyclerView;
    public RecommendAdapter adapter;
    public ArrayList recommendList = new ArrayList();

    /**
     * Because DEFAULT_FLAG is 0, both "!= 0" checks below give false, so the dialog ignores
     * outside touches and the back key.
     */
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View parent = LayoutInflater.from(activity).inflate(R.layout.dialog_home_ad_recommend_master, null);
        recyclerView = parent.findViewById(R.id.ad_recommend_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new RecommendAdapter();
        adapter.hostFragment = this;
        recyclerView.setAdapter(adapter);

        View closeBtn = parent.findViewById(R.id.ad_recommend_close_iv);
        closeBtn.setOnClickListener(this);

        // The dialog is built once and reused if onCreateDialog runs again for this fragment.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.no_dim_dialog);
            dialog.setContentView(parent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);

            dialog.setCanceledOnTouchOutside(DEFAULT_FLAG != 0);
            dialog.setCancelable(DEFAULT_FLAG != 0);
        }

        // The af_data_timestamp value is fixed at 0; only the main-page load time comes from
        // AdRecommendStore.
        Bundle params = new Bundle();
        String adTitle = AdRecommendStore.facebookAdTitle;
        params.putLong("af_data_timestamp", 0L);
        params.putLong("main_page_first_data_load_timestamp", AdRecommendStore.mainPageLoadTimestamp);
        Analytics.logStrategyEvent(params, "strategy_main_ads_user_popup_exp");

        // The adapter's list is cleared before items are copied in, so rebuilding the dialog does
        // not duplicate entries.
        if (adapter != null && recommendList != null) {
            adapter.items.clear();
            adapter.items.addAll(recommendList);
            adapter.notifyDataSetChanged();
        }

        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    /**
     * Routed through dismissAllowingStateLoss so that closing after onSaveInstanceState does not
     * throw.
     */
    @Override
    public final void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * The fragment is added without a back-stack entry, so the back key cannot pop it.
     */
    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.ad_recommend_close_iv) {
            dismiss();
        }
    }
}
