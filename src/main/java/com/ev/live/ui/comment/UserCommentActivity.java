/*
 * Shows the user's own evaluation of an order. A "more" button opens an action dialog for deleting
 * the evaluation or appending to it. The start, intent-extra and result contract matches the
 * master screen: request code 99, extras extra_dto and extra_pos, and result code 100 when
 * dataChanged is true. onClick builds the CommentActionDialog, and the chosen action type comes
 * into handleAction. handleAction opens either a delete confirmation or the append CommentDialog.
 * orderLiveData and actionLiveData feed dispatch observers that are registered in onCreate.
 */
package com.ev.live.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import api.model.OrderDetail;
import api.model.Review;

import app.live.callback2.CallbackDispatcher;
import app.comment.CommentDialog;
import app.util5.MainActivityLauncher;
import app.live.fragments.BaseLiveFragment;
import app.master.home2.LiveEventObserver;
import app.util2.StatusBarUtils;
import app.ui.ConfirmDialog;

import audio.LogHelper;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.comment.widget.CommentHeadView;
import com.ev.live.ui.comment.widget.CommentView;
import com.ev.live.widget.CustomRatingBar_small;

import comment.action.CommentActionDialog;

import evaluation.CommentDeleteListener;

public class UserCommentActivity extends BaseActivity implements View.OnClickListener,
    CommentActionDialog.CommentActionListener, CommentDialog.CommentDialogListener {

    public static final int STATE_DEFAULT = 0;

    public CommentView commentView;
    /**
     * Created on the first append action and reused for later ones.
     */
    public CommentDialog actionDialog;

    public OrderDetail commentData;
    public int position;

    public MutableLiveData<BaseDto> orderLiveData = new MutableLiveData<>();
    /**
     * handleAction sets this to a BaseDto of 1 just before the append dialog opens.
     */
    public MutableLiveData<BaseDto> actionLiveData = new MutableLiveData<>();

    public boolean dataChanged = false;

    /**
     * The caller receives request code 99 back. pos is echoed back on return so the caller can
     * find its list item.
     */
    public static void start(BaseLiveFragment fragment, OrderDetail orderDetail, int pos) {
        Intent intent = new Intent(fragment.getContext(), UserCommentActivity.class);
        intent.putExtra("extra_dto", orderDetail);
        intent.putExtra("extra_pos", pos);
        fragment.startActivityForResult(intent, 99);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_user_activity);
        StatusBarUtils.setLightStatusBar(this, true);

        View backView = findViewById(R.id.comment_page_back);
        View moreView = findViewById(R.id.comment_more);

        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);

        CustomRatingBar_small topRating = findViewById(R.id.comment_rating);
        CommentHeadView headView = findViewById(R.id.comment_head_view);
        commentView = findViewById(R.id.comment_view);

        if(getIntent() != null && getIntent().getSerializableExtra(
            "extra_dto") != null){
            commentData = (OrderDetail) getIntent().getSerializableExtra("extra_dto");
            position = getIntent().getIntExtra("extra_pos", -1);
            if(commentData.evaluation != null){
                topRating.setRating(Float.valueOf(commentData.evaluation.score));

                // hide if timeout
                moreView.setVisibility(commentData.timeout ? View.GONE : View.VISIBLE);
            }else{
                finish();
            }
            headView.setData(1, commentData);
            commentView.setData(commentData.evaluation);
        }else{
            finish();
        }

        // These observers are registered even on paths that already called finish().
        orderLiveData.observe(this, new LiveEventObserver(this, 11));

        actionLiveData.observe(this, new CallbackDispatcher(this, 12));
    }

    @Override public final void onBackPressed() {
        // Only when dataChanged is true does the caller get the order and position back, with code
        // 100.
        if(dataChanged){
            Intent intent = new Intent();
            intent.putExtra("extra_dto", commentData);
            intent.putExtra("extra_pos", position);
            setResult(100, intent);
        }

        MainActivityLauncher.openMainActivity(this);
    }

    /**
     * An actionType of 1 opens a delete confirmation whose CommentDeleteListener handles the
     * confirm. An actionType of 2 opens the append dialog. Any other value is only logged.
     */
    public final void handleAction(int actionType) {
        LogHelper.logWithValue("live comment, action type = ", actionType);
        if(actionType == 1){
            // delete
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleRes(R.string.comment_del_dialog_hint);
            dialog.setPositiveText(R.string.confirm_ok);
            dialog.setNegativeText(R.string.cancel);
            dialog.listener = new CommentDeleteListener(this);
            dialog.show();

        }else if(actionType == 2){
            // append
            if(actionDialog == null){
                actionDialog = new CommentDialog(this, this);
            }
            BaseDto dto = new BaseDto(1);
            // setValue delivers the value synchronously on the main thread, so observers get it
            // before the dialog is shown.
            actionLiveData.setValue(dto);
            actionDialog.show();

        }
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.comment_page_back){
            onBackPressed();
        }else if(id == R.id.comment_more){
            // show the operation dialog
            boolean isAdded = false;
            // Example: appendEvaluations with reviewers [2] gives isAdded false and szType 2. With
            // [2, 1], the loop stops at index 1, isAdded becomes true and szType is 1.
            if(commentData != null && commentData.evaluation != null && commentData.evaluation
                .appendEvaluations != null && commentData.evaluation.appendEvaluations.size() > 0){
                int size = commentData.evaluation.appendEvaluations.size();
                for(int i = 0; i < size; i++){
                    if(((Review.AppendEvaluation) commentData.evaluation.appendEvaluations
                        .get(i)).reviewer == 1){
                        // if user append exists
                        isAdded = true;
                        break;
                    }
                }
            }
            int szType = isAdded ? 1 : 2;
            CommentActionDialog dialog = new CommentActionDialog();
            Bundle bundle = new Bundle();
            // The dialog reads szType under extra_source, which tells it whether a user append
            // already exists.
            bundle.putInt("extra_source", szType);
            dialog.setArguments(bundle);
            dialog.listener = this;
            // The dialog is added to the support fragment manager under the tag review_action.
            dialog.show(getSupportFragmentManager(), "review_action");
        }
    }
}
