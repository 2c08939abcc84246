/*
 * Runs the comment box at the bottom of a post's detail screen. It is added as a lifecycle
 * observer, and onCreate takes the owning ShowPostActivity, looks up its views under rootView and
 * registers this object as click, layout and text listener. startReply stores a reply target and
 * sets the hint, and hideInput clears that target only when the box is empty. Pressing send posts
 * the text as a multipart request whose callback writes to resultLiveData, which onCreate
 * observes. onClick and onGlobalLayout use the activity and views without null checks, so onCreate
 * must run before them.
 */
package com.ev.live.ui.trend.helper;

import app.util2.AppUtils;
import app.util2.ToastUtil;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.live.callback2.CallbackDispatcher;
import app.moment.net.MomentCommentCallback;
import app.moment.net.MomentRepository;
import app.util5.ApiClient;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.trend.activity.ShowPostActivity;

import appcontext.AppContextHolder;
import moment.MomentComment;

import java.io.File;
import java.util.HashMap;

public class PostCommentSendHelper implements DefaultLifecycleObserver, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TextWatcher {
    public View rootView;
    public ShowPostActivity activity;
    public TextView inputBgView;
    public LinearLayout sendLayout;
    /**
     * Bottom of the visible window frame, recorded on the first layout pass; 0 means not yet
     * recorded. Later passes measure how far the keyboard has pushed the frame up from it.
     */
    public int screenBottom;
    /**
     * Margin last applied to sendLayout, which is how far the bar is raised. It is kept so a
     * layout pass with no change does not set the layout params again.
     */
    public int bottomMargin;
    public EditText commentEdit;
    public RecyclerView commentRecyclerView;
    /**
     * Receives the result of a send through MomentCommentCallback. onCreate observes it with the
     * activity as lifecycle owner.
     */
    public MutableLiveData<MomentComment> resultLiveData = new MutableLiveData<>();

    // 回复的 ID
    public int replyId = 0;
    /**
     * Stored by startReply. PostOperateView passes -1 when it opens the box for a comment on the
     * post itself.
     */
    public int replyPosition = -1;

    public TextView loginView;
    public FrameLayout sendFrameLayout;
    public SendCallback callback;


    public PostCommentSendHelper(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Resets the reply target and hint only when the box is empty, so a half-typed reply keeps its
     * target after the keyboard closes. If the box holds text, nothing changes.
     */
    public void clearReplyState() {
        if (commentEdit != null && TextUtils.isEmpty(commentEdit.getText().toString())) {
            callback = null;
            replyId = 0;
            commentEdit.setHint(R.string.post_detail_comment_hint);
        }
    }

    public void hideInput() {
        if (commentEdit != null) {
            commentEdit.clearFocus();
            // activity is set in onCreate together with commentEdit, so it is present whenever
            // this branch runs.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Closing the keyboard on an empty box returns it to a plain comment on the post.
            clearReplyState();
        }
        if (inputBgView != null) {
            inputBgView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the send bar and locks the box with the disabled hint when the post has forbidState 1.
     * The login prompt is visible only for logged-out users.
     */
    public void updateViewState() {
        if (sendFrameLayout != null) {
            sendFrameLayout.setVisibility(View.VISIBLE);
            if (commentEdit != null && activity != null) {
                if (activity.postDto != null && activity.postDto.forbidState == 1) {
                    commentEdit.setEnabled(false);
                    commentEdit.setHint(R.string.post_detail_disable_comment_hint);
                }
            }
        }
        if (loginView != null) {
            loginView.setVisibility(SessionHelper.isLoggedIn() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Does nothing when comments are forbidden (forbidState 1). Otherwise it stores the target
     * before focusing and asks for the keyboard. A name longer than 10 characters is cut:
     * "abcdefghijkl" becomes "abcdefghij...", giving the reply string, then " abcdefghij... :". An
     * empty replyTo keeps the current hint, which is how PostOperateView opens a plain comment
     * with (0, -1, "").
     */
    public void startReply(int replyId, int replyPosition, String replyTo) {
        if (activity != null && activity.postDto != null && activity.postDto.forbidState == 1) {
            return;
        }
        this.replyId = replyId;
        this.replyPosition = replyPosition;
        if (commentEdit != null) {
            commentEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(commentEdit, 0);
            }
            if (!TextUtils.isEmpty(replyTo)) {
                if (replyTo.length() > 10) {
                    replyTo = replyTo.substring(0, 10) + "...";
                }
                String hint = activity.getResources().getString(R.string.post_comment_reply) + " " + replyTo + " :";
                commentEdit.setHint(hint);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The dim overlay closes the keyboard, the login view asks for
        // login, and the send icon posts the comment.
        int id = v.getId();
        if (id == R.id.post_comment_input_bg_tv) {
            hideInput();
        } else if (id == R.id.post_comment_login) {
            AppContextHolder.requireLogin(activity);
        } else if (id == R.id.post_comment_send_iv) {
            // Repeated quick taps are dropped, so one press sends once.
            if (AppUtils.isFastClick()) {
                return;
            }
            if (activity != null && activity.postDto != null && activity.postDto.forbidState == 1) {
                return;
            }
            // commentEdit is read without a null check here.
            String content = commentEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(R.string.post_detail_comment_send_empty);
            } else {
                // hideInput runs after the text has been read. Because the box still holds that
                // text, clearReplyState leaves replyId alone, so reply_id below still carries the
                // reply target.
                activity.showTipDialog();
                // 发表评论
                hideInput();
                String postId = activity.postId;
                MomentRepository.getInstance();
                HashMap<String, String> requestParams = new HashMap<>();
                requestParams.put("moment_id", postId);
                requestParams.put("content", content);
                // A replyId of 0 is sent as "0" for a comment on the post itself.
                requestParams.put("reply_id", String.valueOf(replyId));
                String url = ApiClient.getBaseUrl() + "/moments/moments_comment_record";
                // No files are attached, only the two text fields and reply_id. The callback gets
                // the content and resultLiveData.
                ApiClient.postMultipart(requestParams, new File[0], new String[0], "", url, new MomentCommentCallback(resultLiveData, content));
            }
            // The click is logged even when the text was empty. A nonzero replyId picks the reply
            // event, and 0 picks the send event.
            if (activity.postDto != null) {
                Bundle params = new Bundle();
                params.putString("content_id", activity.postDto.id);
                params.putString("master_id", activity.postDto.masterId);
                params.putString("category_id", String.valueOf(activity.postDto.momentType));
                params.putString("content_comment_text", content);
                Analytics.logEvent(params, replyId != 0 ? "twitter_post_comment_reply_click" : "twitter_post_comment_send_click");
            }
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The owner must be a ShowPostActivity; any other owner makes this cast throw.
        activity = (ShowPostActivity) owner;
        inputBgView = rootView.findViewById(R.id.post_comment_input_bg_tv);
        inputBgView.setOnClickListener(this);
        commentEdit = rootView.findViewById(R.id.post_comment_et);
        commentRecyclerView = rootView.findViewById(R.id.post_comment_recycler_view);
        sendFrameLayout = rootView.findViewById(R.id.post_comment_send_frame_layout);
        sendLayout = rootView.findViewById(R.id.post_comment_send_layout);
        loginView = rootView.findViewById(R.id.post_comment_login);
        // The layout listener fires when the keyboard opens or closes and drives onGlobalLayout.
        sendLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        rootView.findViewById(R.id.post_comment_send_iv).setOnClickListener(this);
        commentEdit.addTextChangedListener(this);
        // Starts with the keyboard closed, the overlay hidden and the default hint.
        hideInput();
        loginView.setOnClickListener(this);

        // LiveData delivers results only while the activity is at least started and drops the
        // observer when it is destroyed.
        resultLiveData.observe(activity, new CallbackDispatcher(this, 17));

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }


    @Override
    public void onGlobalLayout() {
        // The first pass records the full window bottom, taken as the keyboard-closed height.
        if (screenBottom == 0) {
            Rect bounds = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(bounds);
            screenBottom = bounds.bottom;
        }
        Rect bounds = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(bounds);
        // Example: with screenBottom 2000 and the keyboard open so the frame bottom is 1200,
        // bottom is 800 and the bar is raised 800 px. A frame taller than the recorded one clamps
        // to 0.
        int bottom = screenBottom - bounds.bottom;
        if (bottom < 0) {
            bottom = 0;
        }
        if (bottomMargin != bottom) {
            bottomMargin = bottom;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sendLayout.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            sendLayout.setLayoutParams(layoutParams);
            // Only a rise over 200 px shows the overlay, so small shifts don't. The overlay is
            // hidden again in hideInput, not here.
            if (bottomMargin > 200) {
                if (inputBgView != null) {
                    inputBgView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Caps the text at 3000 characters; pasting 3500 keeps the first 3000. setText calls this
        // method again, but with 3000 characters the check fails, so it does not loop. The cursor
        // is then moved to the end.
        String text = commentEdit.getText().toString();
        if (!TextUtils.isEmpty(text) && (text.length() > 3000)) {
            commentEdit.setText(text.substring(0, 3000));
            commentEdit.setSelection(commentEdit.getText().toString().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface SendCallback {
    }
}
