/*
 * Builds the triage list, picking a holder and layout from each QuestionGroup's displayType and
 * passing each holder the listeners or live data it needs. The listeners and submitLiveData are
 * public fields that are read only when holders are created, so they need to be set before the
 * list first creates views. The result live data is created here and shared with submit holders.
 */
package app.triage2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.detail.viewholder.TitleViewHolder;
import app.consult2.ConsultDetailPage;
import app.consult2.QuestionGroup;
import app.list.ContentViewHolder;

import api.model.BaseDto;
import api.model.OrderDetail;

import com.ev.live.R;

import java.util.ArrayList;
import java.util.List;

import triage.holder.MasterCardHolder;
import triage.holder.OptionListHolder;
import triage.holder.QuestionHolder;
import triage.holder.TriageSubmitHolder;

public final class TriageAdapter extends RecyclerView.Adapter {

    /**
     * Each group's displayType is also its view type.
     */
    public List<QuestionGroup> items;
    public QuestionListener questionListener;
    public ActionListener actionListener;
    public TriageListener listener;
    public Context context;
    /**
     * Given to submit holders together with resultLiveData, which this adapter creates itself.
     */
    public MutableLiveData<BaseDto> submitLiveData;
    public LifecycleOwner lifecycleOwner;
    public MutableLiveData<ConsultDetailPage> resultLiveData = new MutableLiveData<>();

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    public TriageAdapter(Context context, LifecycleOwner lifecycleOwner, ArrayList<QuestionGroup> items) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).displayType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // Positions outside the list are left unbound instead of throwing.
        if (position < items.size()) {
            viewHolder.bind(position, items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        ContentViewHolder holder = null;
        // View type 105 gets the match card, 104 the submit holder, 101 and 102 the option list,
        // 103 the question holder, and any other value a title row.
        if (105 == i) {
            View view = LayoutInflater.from(context).inflate(R.layout.triage_match_item_layout, viewGroup, false);
            holder = new MasterCardHolder(view, context, actionListener);
        } else if (104 == i) {
            View view = LayoutInflater.from(context).inflate(R.layout.triage_submit_item_layout, viewGroup, false);
            holder = new TriageSubmitHolder(view, context, actionListener, submitLiveData, lifecycleOwner, resultLiveData);
        } else if (i == 101 || i == 102) {
            View view = LayoutInflater.from(context).inflate(R.layout.triage_select_item_layout, viewGroup, false);
            // Option lists get the TriageListener, which is how selection changes reach the
            // screen.
            holder = new OptionListHolder(view, context, listener);
        } else if (i == 103) {
            View view = LayoutInflater.from(context).inflate(R.layout.triage_question_item_layout, viewGroup, false);
            holder = new QuestionHolder(view, questionListener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.triage_normal_item_layout, viewGroup, false);
            // Every display type not listed above falls back to a title holder created with 0.
            holder = new TitleViewHolder(view, 0);
        }
        return holder;

    }

    /**
     * Called with the chosen option's id as a string and the list type (101 or 102), and asked to
     * retry a failed step.
     */
    public interface TriageListener {
        void onSelectChange(String channel, int type);

        void onRetry();
    }

    /**
     * Receives the entered answer and whether it belongs to the first session.
     */
    public interface QuestionListener {
        void onQuestionAnswered(String answer, boolean firstSession);
    }

    /**
     * Handles the card and submit holders' actions: viewing an order, finishing, and creating an
     * order for a page with a payment type.
     */
    public interface ActionListener {
        void onCheckDetail(OrderDetail order);

        void onComplete();

        void onCreateOrder(ConsultDetailPage page, int payType);
    }
}
