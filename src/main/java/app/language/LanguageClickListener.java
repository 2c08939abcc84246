/*
 * Handles a tap on a language cell. It makes the tapped entry the only selected one, redraws the
 * grid, and records the language on the owning dialog.
 */
package app.language;

import android.view.View;

public final class LanguageClickListener implements View.OnClickListener{

    public final LanguageAdapter.LanguageViewHolder holder;
    public final int position;
    public final Language language;

    public LanguageClickListener(LanguageAdapter.LanguageViewHolder holder, int position, Language language) {

        this.holder = holder;
        this.position = position;
        this.language = language;
    }

    @Override
    public final void onClick(View v) {
        // Every entry is rewritten, so only the tapped index stays selected even if others were
        // set before.
        for (int index = 0;index < holder.adapter.languages.size(); index ++){
            if (index == position) {
                holder.adapter.languages.get(index).selected = true;
            } else {
                holder.adapter.languages.get(index).selected = false;
            }
        }
        holder.adapter.notifyDataSetChanged();
        // listener must be a LanguageDialog; the cast fails for any other implementation.
        if (holder.adapter.listener != null) {
            ((LanguageDialog) holder.adapter.listener).selectedLanguage = language;
        }
    }
}
