/*
 * Shows EvaluationText entries as rows of icon, title and subtitle. onCreateViewHolder stores the
 * parent's context and inflates the row. onBindViewHolder calls the holder's bind, which reads the
 * entry at its position from skills. The icon is loaded from text3 through ImageLoader.loadAvatar,
 * while text1 and text2 become the title and subtitle.
 */
package ui.adapter2;

import app.util2.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import evaluation2.EvaluationText;

import com.ev.live.R;

import java.util.ArrayList;
import java.util.List;

public final class SkillAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Backing list read by position in bind. Callers fill it and must notify the adapter.
     */
    public List<EvaluationText> skills = new ArrayList<>();

    /**
     * Common base that lets onBindViewHolder bind by position without knowing the concrete holder
     * type.
     */
    public abstract class BaseSkillViewHolder extends RecyclerView.ViewHolder {
        public abstract void bind(int i);

        public BaseSkillViewHolder(View view) {
            super(view);
        }
    }

    public final class SkillViewHolder extends BaseSkillViewHolder {
        public ImageView icon;
        public TextView titleText;
        public TextView subtitleText;

        public SkillViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.master_skill_item_img);
            this.titleText = (TextView) view.findViewById(R.id.master_skill_item_title);
            this.subtitleText = (TextView) view.findViewById(R.id.master_skill_item_subtitle);
        }

        @Override
        public final void bind(int i) {
            // A null list or a position past the end leaves the row showing its previous contents.
            if (SkillAdapter.this.skills != null && SkillAdapter.this.skills.size() > i) {
                EvaluationText evaluationText = SkillAdapter.this.skills.get(i);
                // Uses the context saved in onCreateViewHolder, which always runs before a new
                // holder is first bound.
                ImageLoader.loadAvatar(SkillAdapter.this.context, evaluationText.text3, this.icon);
                this.titleText.setText(evaluationText.text1);
                this.subtitleText.setText(evaluationText.text2);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return this.skills != null ? this.skills.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseSkillViewHolder, int i) {
        ((BaseSkillViewHolder) baseSkillViewHolder).bind(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate;
        // Stored here so that bind can pass it to ImageLoader.
        this.context = viewGroup.getContext();
        // Inflated with no parent, so the width and height on the layout's root are ignored. The
        // layout manager supplies default params when the row is added.
        inflate = LayoutInflater.from(this.context).inflate(R.layout.master_detail_skill_item, null);
        return new SkillViewHolder(inflate);
    }
}
