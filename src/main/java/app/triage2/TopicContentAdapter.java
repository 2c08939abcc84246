/*
 * Shows question options as alternating left and right bubbles and keeps a single selection among
 * them. Each holder colours its item by selection. On a click it reports the option id to the
 * listener for types 101 and 102, marks only the clicked option selected, records its index and
 * redraws the whole list. Clicks are refused with a toast unless TriageActivity.sFirstEntry is
 * set.
 */
package app.triage2;

import app.util2.ToastUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;

import com.ev.live.R;
import com.ev.live.ui.triage.TriageActivity;

import java.util.ArrayList;

import app.list.ContentViewHolder;
import app.live.util.LogUtils;

import app.consult2.QuestionOption;

/**
 * 导诊专用的adapter展示
 */

public final class TopicContentAdapter extends RecyclerView.Adapter {

    /**
     * Bind and click cast the elements, to BaseDto and QuestionOption respectively.
     */
    public ArrayList items;
    public TriageAdapter.TriageListener listener;
    public int type;
    /**
     * -1 means nothing has been picked by a click; a click sets both this index and the option's
     * own selected flag.
     */
    public int selectedIndex = -1; // 选中的tab下标

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getItemViewType(int position) {
        // Positions 0, 2 and 4 get type 0 and use the left layout; positions 1 and 3 get type 1
        // and use the right layout.
        return position % 2; // 分左右
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        viewHolder.bind(position, (BaseDto) items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int resId = i == 0 ? R.layout.triage_topic_content_left_item : R.layout.triage_topic_content_right_item;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
        return new TopicContentHolder(view);
    }

    public final class TopicContentHolder extends ContentViewHolder {
        public View rootView;
        public TextView contentText;

        public TopicContentHolder(View view) {
            super(view);
            rootView = view;
            RelativeLayout contentLayout = view.findViewById(R.id.cotent_layout);
            contentText = view.findViewById(R.id.item_content);
            LogUtils.writeLogLine("TriageTypeAdapter===init");
        }

        /**
         * Only QuestionOption items are bound; any other item leaves the recycled view showing its
         * previous content and click handler.
         */
        @Override
        public final void bind(final int position, BaseDto dto) {
            if (dto instanceof QuestionOption) {
                LogUtils.writeLogLine(new StringBuilder("TriageTypeAdapter===bindatta").append(position).append("===").append(selectedIndex).toString());
                QuestionOption element = (QuestionOption) dto;
                contentText.setText(element.optionTitle);
                int triage_topic_select_color = itemView.getContext().getResources().getColor(R.color.triage_topic_select);
                int triage_topic_unselect_color = itemView.getContext().getResources().getColor(R.color.triage_topic_unselect);
                // An item is highlighted when it is the clicked index (only indexes above 0 count
                // in this test) or when its own flag is set, so clicking item 0 is shown through
                // the flag.
                if ((selectedIndex > 0 && position == selectedIndex) || element.selected) {
                    itemView.setBackgroundResource(R.drawable.triage_topic_item_bg_selected);
                    contentText.setTextColor(triage_topic_select_color);
                } else {
                    itemView.setBackgroundResource(R.drawable.triage_topic_item_bg_unselected);
                    contentText.setTextColor(triage_topic_unselect_color);
                }
                // The handler is set again on every bind and captures the position as it was at
                // bind time.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // While TriageActivity.sFirstEntry is false, no selection can change; the
                        // user only gets the toast.
                        if (!TriageActivity.sFirstEntry) {
                            ToastUtil.showRes(R.string.triage_cant_modify);
                            return;
                        }
                        if (listener != null) {
                            // The listener gets the chosen option's id: type 101 is the topic,
                            // type 102 the kind of answer. Other types still update the selection
                            // but notify no one.
                            if (type == 101 || type == 102) {
                                listener.onSelectChange(String.valueOf(((QuestionOption) items.get(position)).optionId), type);
                            }
                        }
                        // Every other option is cleared, so at most one option stays selected.
                        for (int index = 0; index < items.size(); index++) {
                            if (index == position) {
                                ((QuestionOption) items.get(index)).selected = true;
                            } else {
                                ((QuestionOption) items.get(index)).selected = false;
                            }
                        }
                        selectedIndex = position;
                        // A full refresh is used so the previously selected item is repainted as
                        // unselected.
                        TopicContentAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
