/*
 * Binds a question card in an ask list. It shows the rule banner on the first row only, fills
 * avatar, name, topic and question text, and logs an exposure event. It also styles the action
 * button from the source type and the question status. A button tap reaches the adapter listener,
 * but on the asking list only for status 0. The question text is cut to three lines behind a
 * show-more link that raises the limit to ten.
 */
package app.chatbot.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ask.AskAdapter;
import app.consult2.QuestionItem;
import app.list.ContentViewHolder;
import app.live.util.LogUtils;
import app.util2.ImageLoader;

import api.model.BaseDto;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

public final class AskCardViewHolder extends ContentViewHolder implements View.OnClickListener {

    public TextView ruleText, userNameText, askText, questionText, topicText;
    public ImageView headIcon, queryCompleteIcon;
    public RelativeLayout askLayout;
    public View showMoreView;

    public Context context;

    public AskAdapter.AskItemListener listener;
    /**
     * Compared against source_asking and source_asked. Any other value leaves the button as it was
     * last bound and makes taps on it do nothing.
     */
    public String sourceType;

    public AskCardViewHolder(View itemView, AskAdapter.AskItemListener listener, String sourceType) {
        super(itemView);
        this.sourceType = sourceType;
        context = itemView.getContext();
        ruleText = itemView.findViewById(R.id.rule_tv);
        headIcon = itemView.findViewById(R.id.head_icon);
        userNameText = itemView.findViewById(R.id.user_name_tv);
        askText = itemView.findViewById(R.id.ask_tv);
        questionText = itemView.findViewById(R.id.question_tv);
        topicText = itemView.findViewById(R.id.topic_tv);
        askLayout = itemView.findViewById(R.id.ask_layout);
        queryCompleteIcon = itemView.findViewById(R.id.query_complete_iv);
        showMoreView = itemView.findViewById(R.id.show_more_tv);
        this.listener = listener;
    }

    @Override
    public final void bind(final int position, BaseDto data) {
        // Holders are reused, so visibility is set in both branches; this keeps the banner shown
        // for row 0 from carrying over to other rows.
        if (position == 0) {
            ruleText.setVisibility(View.VISIBLE);
        } else {
            ruleText.setVisibility(View.GONE);
        }
        // Data that is not a QuestionItem leaves every view as it was after the previous binding.
        if (data instanceof QuestionItem) {
            final QuestionItem question = (QuestionItem) data;
            if (!TextUtils.isEmpty(question.userId)) {
                String url = LogUtils.buildUserHeadUrl(question.userId);
                ImageLoader.loadAvatar(R.drawable.user_default, context, headIcon, url);
            } else {
                headIcon.setImageResource(R.drawable.user_default);
            }
            // With an empty nickname the name view is cleared.
            if (!TextUtils.isEmpty(question.nickname)) {
                userNameText.setText(question.nickname);
            } else {
                userNameText.setText("");
            }
            Bundle analyticsArgs = new Bundle();
            analyticsArgs.putString("master_id", String.valueOf(SessionHelper.getMasterId()));
            analyticsArgs.putString("order_status", String.valueOf(question.status));
            String page;
            // The page value is 2 for the asking source and 1 for every other source.
            if (sourceType.equals("source_asking")) {
            page = "2";
            } else {
                page = "1";
            }
            analyticsArgs.putString("page", page);
            Analytics.logEventWithBundleKey(analyticsArgs, "master_chatbot_card_expo");

            if (question.freeMessageFlag == 1) queryCompleteIcon.setVisibility(View.VISIBLE);
            else queryCompleteIcon.setVisibility(View.GONE);
            topicText.setText(question.categoryName + " / " + question.majorName);
            // The limit is reset first because a reused holder may still carry the 3 or 10 line
            // limit from an earlier question.
            questionText.setMaxLines(Integer.MAX_VALUE);
            questionText.setText(question.questions);
            if (sourceType.equals("source_asking")) {
                // Status 0 gets the active style and the answer label, and statuses 1 and 2 get
                // the inactive style with their own labels. Any other status keeps the previous
                // button look.
                if (question.status == 0) {
                    askLayout.setBackgroundResource(R.drawable.answer_btn_bg);
                    askText.setText(R.string.btn_answer);
                } else if (question.status == 1) {
                    askLayout.setBackgroundResource(R.drawable.answer_unbtn_bg);
                    askText.setText(R.string.btn_answer_other);
                } else if (question.status == 2) {
                    askLayout.setBackgroundResource(R.drawable.answer_unbtn_bg);
                    askText.setText(R.string.btn_answer_expired);
                }
            } else if (sourceType.equals("source_asked")) {
                askLayout.setBackgroundResource(R.drawable.answer_btn_bg);
                askText.setText(R.string.main_tab_msg);
            }

            if (questionText.getLineCount() > 3){
                showMoreView.setVisibility(View.VISIBLE);
                questionText.setMaxLines(3);
            } else {
                showMoreView.setVisibility(View.GONE);
            }

            showMoreView.setOnClickListener(this);
            // The handler captures this position and question. On the asking list only status 0
            // logs the click and reaches the listener. On the asked list every tap reaches the
            // listener, with no event logged.
            askLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sourceType.equals("source_asking")) {
                        if (question.status == 0) {
                            Bundle analyticsArgs = new Bundle();
                            analyticsArgs.putString("master_id", String.valueOf(SessionHelper.getMasterId()));
                            analyticsArgs.putString("order_status", String.valueOf(question.status));
                            Analytics.logEventWithBundleKey(analyticsArgs, "master_chatbot_card_click");
                            if (listener != null) {
                                listener.onAskClick(position, sourceType);
                            }
                        }
                    } else if(sourceType.equals("source_asked")) {
                        if (listener != null) {
                            listener.onAskClick(position, sourceType);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.show_more_tv) {
            // Expanding allows up to ten lines rather than unlimited and hides the link; the next
            // bind resets both.
            questionText.setMaxLines(10);
            showMoreView.setVisibility(View.GONE);
        }
    }
}
