/*
 * Binds a QuestionGroup into a chat row that shows the group's title. For single-option groups,
 * the row also shows a tappable submit area with an avatar whose URL is built from the group's
 * description. Taps on that area go to MasterCardClickListener, which reads this holder's context
 * and listener.
 */
package triage.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.BaseDto;
import app.consult2.QuestionGroup;
import app.list.ContentViewHolder;
import app.live.util.LogUtils;
import app.triage2.TriageAdapter;
import app.util2.ImageLoader;

import com.ev.live.R;

public final class MasterCardHolder extends ContentViewHolder {
    public Context context;

    public TextView msgText;

    public ImageView headImage;

    public TriageAdapter.ActionListener listener;

    public View submitLayout;

    public MasterCardHolder(View itemView, Context context, TriageAdapter.ActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;

        msgText = itemView.findViewById(R.id.item_msg_l);
        headImage = itemView.findViewById(R.id.user_head_l);
        submitLayout = itemView.findViewById(R.id.submit_layout);

        // Attached once per holder, so recycled binds only need to toggle the area's visibility.
        submitLayout.setOnClickListener(new MasterCardClickListener(this));
    }

    @Override
    public final void bind(int position, BaseDto baseDto) {
        // A dto that is not a QuestionGroup leaves the views as they were last bound.
        if (baseDto instanceof QuestionGroup) {
            QuestionGroup questionGroup = (QuestionGroup) baseDto;
            msgText.setText(questionGroup.title);

            // An optionCount of 1 shows the area, while 0 or 2 hides it; both branches set
            // visibility because the row may be recycled from either state.
            if (questionGroup.optionCount == 1) {
                submitLayout.setVisibility(View.VISIBLE);

                String avatar = LogUtils.buildMasterImageUrl(questionGroup.description);
                ImageLoader.load(R.drawable.user_default, context, headImage, avatar);

            } else {
                submitLayout.setVisibility(View.GONE);
            }
        }
    }
}
