/*
 * Shows one order's evaluation from the master's side. The master can toggle whether it is
 * recommended and can append a text reply. A fragment opens it with start, passing the OrderDetail
 * and its list position. onCreate reads both, fills the rating, head view and comment view, and
 * decides whether the append area is shown. The two MutableLiveData fields receive the results of
 * the recommend request and the append request, and dispatch observers registered at the end of
 * onCreate consume them. On back, the order and position are returned with result code 100, but
 * only when dataChanged is true.
 */
package com.ev.live.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import api.model.OrderDetail;
import api.model.Review;

import app.util5.ApiClient;
import app.util5.MainActivityLauncher;
import app.observer.ObserverDispatch;
import app.live.fragments.BaseLiveFragment;
import app.master.home2.ResultObserver;
import app.model4.ListItemInfo;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.comment.widget.CommentHeadView;
import com.ev.live.ui.comment.widget.CommentView;
import com.ev.live.widget.CustomRatingBar_small;

import evaluation.EvaluationAppender;
import evaluation.PickStatusCallback;

public class MasterCommentActivity extends BaseActivity implements View.OnClickListener {

    public static final int STATE_DEFAULT = 0;

    public CommentView commentView;
    public EditText commentEdit;
    public View masterAddLayout;
    public TextView recommendTv;
    public View recommendMark;

    /**
     * Read from the intent extra in onCreate, and sent back to the caller from onBackPressed.
     */
    public OrderDetail commentData;
    public int position;

    /**
     * PickStatusCallback writes the recommend-request result here. submitLiveData is written by
     * EvaluationAppender for the append request, and its type value of 2 is treated as a request
     * still in progress.
     */
    public MutableLiveData<ListItemInfo> orderLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseDto> submitLiveData = new MutableLiveData<>();

    /**
     * Only onBackPressed reads this. It is public, so code outside this class can set it.
     */
    public boolean dataChanged = false;

    /**
     * The caller receives request code 99 back. pos is echoed back in the result so the caller can
     * match it to the list item it came from.
     */
    public static void start(BaseLiveFragment fragment, OrderDetail orderDetail, int pos) {
        Intent intent = new Intent(fragment.getContext(), MasterCommentActivity.class);
        intent.putExtra("extra_dto", orderDetail);
        intent.putExtra("extra_pos", pos);
        fragment.startActivityForResult(intent, 99);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_master_activity);
        StatusBarUtils.setLightStatusBar(this, true);

        View backView = findViewById(R.id.comment_page_back);
        recommendTv = findViewById(R.id.comment_top_title_tv);
        recommendMark = findViewById(R.id.comment_recommend_mark);
        commentEdit = findViewById(R.id.comment_edit);
        View submitPost = findViewById(R.id.comment_submit);
        masterAddLayout = findViewById(R.id.comment_master_add_layout);

        backView.setOnClickListener(this);
        recommendTv.setOnClickListener(this);
        submitPost.setOnClickListener(this);

        CustomRatingBar_small topRating = findViewById(R.id.comment_rating);
        CommentHeadView headView = findViewById(R.id.comment_head_view);
        commentView = findViewById(R.id.comment_view);

        // A missing intent and a missing extra_dto both end in finish().
        if(getIntent() != null && getIntent().getSerializableExtra(
            "extra_dto") != null){
            commentData = (OrderDetail) getIntent().getSerializableExtra("extra_dto");
            // Defaults to -1 when the caller passed no position.
            position = getIntent().getIntExtra("extra_pos", -1);
            if(commentData.evaluation != null){
                topRating.setRating(Float.valueOf(commentData.evaluation.score));

                // update recommend color
                updateRecommendState(commentData.evaluation.pick == 1);

                // hide if timed out or a master append already exists
                boolean hideAdd = commentData.timeout;
                // Example: if the reviewers in appendEvaluations are [1, 2], the loop stops at
                // index 1, hideAdd becomes true and the layout is GONE. If they are [1], hideAdd
                // stays false and the layout is VISIBLE.
                if(!hideAdd && commentData.evaluation.appendEvaluations != null && commentData.evaluation.appendEvaluations.size() > 0){
                    int size = commentData.evaluation.appendEvaluations.size();
                    for(int i = 0; i < size; i++){
                        if(((Review.AppendEvaluation) commentData.evaluation.appendEvaluations
                            .get(i)).reviewer == 2){
                            hideAdd = true;
                            break;
                        }
                    }
                }
                masterAddLayout.setVisibility(hideAdd ? View.GONE : View.VISIBLE);
            }else{
                finish();
            }
            headView.setData(2, commentData);
            commentView.setData(commentData.evaluation);
        }else{
            finish();
        }

        // Both observers are registered even on paths that called finish().
        orderLiveData.observe(this, new ObserverDispatch(this, 13));

        submitLiveData.observe(this, new ResultObserver(this, 16));
    }

    /**
     * When broken is true (the evaluation's pick equals 1), this shows the recommended background,
     * text and mark. Otherwise it shows the unrecommended style and hides the mark.
     */
    public final void updateRecommendState(boolean broken) {
        if(broken){
            recommendTv.setBackgroundResource(R.drawable.comment_master_recommend_bg);
            recommendTv.setText(R.string.comment_master_recommend);
            recommendMark.setVisibility(View.VISIBLE);
        }else{
            recommendTv.setBackgroundResource(R.drawable.comment_master_unrecommend_bg);
            recommendTv.setText(R.string.comment_master_unrecommend);
            recommendMark.setVisibility(View.GONE);
        }
    }

    @Override public final void onBackPressed() {
        // setResult has to happen before leaving, or the caller gets no order data.
        if(dataChanged){
            Intent intent = new Intent();
            intent.putExtra("extra_dto", commentData);
            intent.putExtra("extra_pos", position);
            setResult(100, intent);
        }

        // Leaving goes through MainActivityLauncher instead of super.onBackPressed.
        MainActivityLauncher.openMainActivity(this);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.comment_page_back){
            onBackPressed();
        }else if(id == R.id.comment_top_title_tv){
            // click the recommend and check the status
            if(commentData == null || commentData.evaluation == null){
                // Without an evaluation there is no evaluate_id to send, so the tap does nothing.
                return;
            }
            showTipDialog();
            // The signed URL carries master_id and evaluate_id. The response is delivered through
            // PickStatusCallback into orderLiveData, not returned here.
            ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Evaluation/master_selected_order_evaluation", new java.util.HashMap<String, String>() {{ put("master_id", commentData.masterId); put("evaluate_id", commentData.evaluation.id); }}), new PickStatusCallback(orderLiveData));
        }else if(id == R.id.comment_submit){
            // if text is empty, not submit
            String addString = commentEdit.getText().toString();
            // getText().toString() is never null, so this rejects only "". Whitespace-only text
            // such as "  " passes and is submitted.
            if(TextUtils.isEmpty(addString)){
                ToastUtil.showToast(R.string.comment_invalid_tips);
                return;
            }

            // A second tap while the last submit result still has type 2 only shows a toast, which
            // prevents a duplicate append.
            if(submitLiveData != null && submitLiveData.getValue() != null && submitLiveData
                .getValue().type == 2){

                // loading state, toast tips
                ToastUtil.showToast(R.string.wait_a_moment_tips);
                return;
            }
            showTipDialog();
            // The append is keyed by the order's callOrderId, and its result arrives through
            // submitLiveData.
            EvaluationAppender.appendEvaluation(commentData.callOrderId, addString, true, submitLiveData);
        }
    }
}
