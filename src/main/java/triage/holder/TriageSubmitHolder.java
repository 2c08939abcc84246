/*
 * A row with a title and a submit area that carries the context, action listener and two LiveData
 * streams used by ChatSubmitClickListener and the registered observers. The constructor registers
 * one observer on submitState and one on answerState for the lifecycle owner, so each holder
 * instance adds its own pair that lasts as long as that owner. Binding sets only the title.
 */
package triage.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import app.consult2.ConsultDetailPage;
import app.consult2.QuestionGroup;
import app.list.ContentViewHolder;
import app.master.home2.LiveEventObserver;
import app.live.callback2.CallbackDispatcher;
import app.triage2.TriageAdapter;

import com.ev.live.R;

public final class TriageSubmitHolder extends ContentViewHolder {

    public View submitLayout;

    public Context context;

    public TextView titleText;

    public TriageAdapter.ActionListener listener;

    public MutableLiveData<BaseDto> submitState;

    public LifecycleOwner lifecycleOwner;

    public MutableLiveData<ConsultDetailPage> answerState;

    public static final int VIEW_TYPE = 0;

    public TriageSubmitHolder(View itemView, Context context, TriageAdapter.ActionListener listener,
                              MutableLiveData<BaseDto> liveData, LifecycleOwner lifecycleOwner, MutableLiveData<ConsultDetailPage> answerState) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        submitState = liveData;
        this.lifecycleOwner = lifecycleOwner;
        this.answerState = answerState;

        titleText = itemView.findViewById(R.id.item_msg_l);
        submitLayout = itemView.findViewById(R.id.submit_layout);

        submitLayout.setOnClickListener(new ChatSubmitClickListener(this));

        // LiveData delivers values only while lifecycleOwner is at least STARTED and removes the
        // observer when the owner is destroyed; a newly registered observer also receives the
        // current value once it becomes active.
        submitState.observe(this.lifecycleOwner, new LiveEventObserver(this, 16));
        this.answerState.observe(this.lifecycleOwner, new CallbackDispatcher(this, 19));
    }

    @Override
    public final void bind(int position, BaseDto baseDto) {
        // A dto that is not a QuestionGroup leaves the previous title in place.
        if (baseDto instanceof QuestionGroup) {
            QuestionGroup questionGroup = (QuestionGroup) baseDto;
            titleText.setText(questionGroup.title);
        }
    }
}
