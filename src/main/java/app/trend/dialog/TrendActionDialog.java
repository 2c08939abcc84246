/*
 * Bottom action menu for a master's post, with options to toggle whether comments are allowed,
 * delete the post, or cancel. The two actions send requests through ApiClient, whose callbacks
 * post results to the commentsData or postsData LiveData of the hosting MasterTrendActivity. That
 * activity is reached through the listener's context. The caller sets trend and listener:
 * onCreateDialog reads trend for the comment label, and onClick needs both.
 */
package app.trend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.ev.live.R;
import com.ev.live.master.guidance.MasterTrendActivity;

import app.util.MapUtil;

import app.live.util.LogUtils;

import moment.Moment;

import moments.CancelMomentCallback;
import app.moments.ForbidStateCallback;

import app.util5.ApiClient;

import text.StringUtils;

import app.trend.ui.TrendUserHolder;

import app.util2.AppUtils;

import java.util.HashMap;

public class TrendActionDialog extends DialogFragment implements View.OnClickListener {
    public LinearLayout commentLayout;
    public Dialog dialog;
    /**
     * Set in onCreate, which runs before onCreateDialog builds the Dialog on it.
     */
    public FragmentActivity activity;

    public TextView title;
    /**
     * Must be set before the dialog is created for the comment label to match; without it the
     * label stays at disable comment.
     */
    public Moment trend;
    /**
     * The casts in onClick require this to be a TrendUserHolder; when it is null, both actions
     * only close the menu.
     */
    public TrendActionListener listener;


    public interface TrendActionListener {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.master_trend_action_dialog, null);
        // A Dialog built once is reused on later calls; the newly inflated view is then dropped,
        // so the label is not refreshed from trend.
        if (dialog == null) {
            View cancel = view.findViewById(R.id.master_textview_cancel);
            commentLayout = view.findViewById(R.id.master_comment_layout);
            View deletePostLayout = view.findViewById(R.id.master_delete_post_layout);
            ImageView commentImg = commentLayout.findViewById(R.id.action_img_view);
            title = commentLayout.findViewById(R.id.action_title);
            commentImg.setImageResource(R.drawable.master_comment_icon);
            title.setText(R.string.master_disable_comment);
            if (trend != null) {
                // forbidState 1 labels the row enable comment; any other value labels it disable
                // comment.
                title.setText(trend.forbidState == 1 ? R.string.master_enable_comment : R.string.master_disable_comment);
            }
            ImageView deleteImg = deletePostLayout.findViewById(R.id.action_img_view);
            TextView deleteTitle = deletePostLayout.findViewById(R.id.action_title);
            deleteImg.setImageResource(R.drawable.post_action_delete_icon);
            deleteTitle.setText(R.string.master_trend_delete);
            commentLayout.setOnClickListener(this);
            cancel.setOnClickListener(this);
            deletePostLayout.setOnClickListener(this);
            dialog = new Dialog(activity, R.style.dim_dialog);
            dialog.setContentView(view);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and 80 is Gravity.BOTTOM,
            // so the menu spans the screen width at the bottom.
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(80);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.master_comment_layout) {
            // A fast repeat click returns before dismiss, so the menu stays open.
            if (AppUtils.isFastClick()) {
                return;
            }
            if (listener != null) {
                Moment trend = this.trend;
                // The holder's context, not this fragment's activity, decides which activity
                // receives the result.
                TrendUserHolder holder = (TrendUserHolder) listener;
                Context context = holder.context;
                // The request is sent only when that context is a live MasterTrendActivity and
                // trend is set; otherwise the menu just closes.
                if (context instanceof MasterTrendActivity && AppUtils.isActivityAlive((MasterTrendActivity) context) && trend != null) {
                    MasterTrendActivity trendActivity = (MasterTrendActivity) holder.context;
                    trendActivity.showTipDialog();
                    String momentId = trend.id;
                    MutableLiveData<Moment> forbidData = trendActivity.commentsData;
                    // The result goes to commentsData through ForbidStateCallback, keyed by
                    // momentId.
                    ApiClient.enqueue(MapUtil.singleParamRequest("moment_id", momentId, "/Master/Moments/master_moments_forbid_state_update"),
                            new ForbidStateCallback(forbidData, momentId));
                }
            }
            // Dismiss runs whether or not a request was sent.
            dismiss();
            return;
        }
        if (id == R.id.master_delete_post_layout) {
            if (AppUtils.isFastClick()) {
                return;
            }
            if (listener != null) {
                Moment trend = this.trend;
                TrendUserHolder holder = (TrendUserHolder) listener;
                Context context = holder.context;
                // Same checks as the comment toggle: a live MasterTrendActivity and a set trend
                // are both needed before the delete request goes out.
                if (context instanceof MasterTrendActivity && AppUtils.isActivityAlive((MasterTrendActivity) context) && trend != null) {
                    StringUtils.logAppended(new StringBuilder("live trend delete item id = "), trend.id);
                    MasterTrendActivity trendActivity = (MasterTrendActivity) holder.context;
                    LogUtils.writeLogLine("live trend delete activity id = " + trend.id);
                    trendActivity.showTipDialog();
                    String masterId = trend.masterId;
                    String momentId = trend.id;
                    MutableLiveData<Moment> cancelData = trendActivity.postsData;
                    LogUtils.writeLogLine("live home trend, requestTrendLikeData ---");
                    // Both ids are sent; the callback gets them too, to update postsData.
                    HashMap map = new HashMap<>();
                    map.put("master_id", masterId);
                    map.put("moment_id", momentId);
                    ApiClient.enqueue(ApiClient.buildRequest("/Master/Moments/master_cancel_moments", map),
                            new CancelMomentCallback(cancelData, momentId, masterId));
                }
            }
            dismiss();
            return;
        }
        // Cancel sends nothing and only closes the menu.
        if (id == R.id.master_textview_cancel) {
            dismiss();
            return;
        }
    }
}
