/*
 * A row that shows a question title above a two-column grid of options, rendered by a nested
 * TopicContentAdapter. The holder's TriageListener is handed to the nested adapter at
 * construction, so taps inside the grid reach that listener. Each bind replaces the adapter's type
 * and items from the QuestionGroup and refreshes the whole grid.
 */
package triage.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;
import app.consult2.QuestionGroup;
import app.list.ContentViewHolder;
import app.triage2.TopicContentAdapter;
import app.triage2.TriageAdapter;

import com.ev.live.R;

import java.util.ArrayList;

public final class OptionListHolder extends ContentViewHolder {

    public RecyclerView recyclerView;

    public TextView titleText;

    public TopicContentAdapter adapter;

    public TriageAdapter.TriageListener listener;

    public OptionListHolder(View itemView, Context context, TriageAdapter.TriageListener listener) {
        super(itemView);
        this.listener = listener;

        titleText = itemView.findViewById(R.id.item_msg_l);
        recyclerView = itemView.findViewById(R.id.select_recyclerview);

        adapter = new TopicContentAdapter();
        // This copies the reference once, so reassigning this.listener later does not update the
        // nested adapter.
        adapter.listener = this.listener;

        final int NUM_COLUMNS = 2;
        // With two columns, five options lay out as three rows, and the last row holds a single
        // cell.
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), NUM_COLUMNS);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void bind(int position, BaseDto baseDto) {
        if (baseDto instanceof QuestionGroup) {
            QuestionGroup questionGroup = (QuestionGroup) baseDto;
            titleText.setText(questionGroup.title);
            ArrayList options = questionGroup.options;
            // The type is set before notifyDataSetChanged so the rebinding cells use the new
            // type.
            adapter.type = questionGroup.displayType;
            // Null or empty options clear the adapter's previous items, while the title and
            // displayType still update.
            adapter.items = new ArrayList<>();
            if (options != null && !options.isEmpty()) {
                adapter.items.addAll(options);
            }
            // This rebinds every cell rather than diffing, which matches the wholesale replacement
            // of items above.
            adapter.notifyDataSetChanged();
        }
    }
}
