/*
 * Lists shortcut labels (LabelEntry) and, when a listener is set, opens an EditShortcutsDialog for
 * the tapped shortcut. The click handler casts the listener to ShortcutsListener to reach its
 * MasterShortcutsActivity. It stores the dialog in the activity's shortcutsHelper and attaches a
 * ShortcutSelectionListener for that activity and position before showing it. The dialog's initial
 * label is read from MainActivity.cachedItems at the same position.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.LabelEntry;

import app.master.home2.ShortcutSelectionListener;
import app.master.home2.ShortcutsListener;
import app.ui.EditShortcutsDialog;

import com.ev.live.R;
import com.ev.live.master.home.MasterShortcutsActivity;
import com.ev.live.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutsAdapter extends RecyclerView.Adapter {

    /**
     * Declares no methods. The click handler casts it to ShortcutsListener, so any other
     * implementation throws ClassCastException on tap.
     */
    public interface ShortcutClickListener {
    }

    /**
     * Non-static so subclasses can read the adapter's items and listener.
     */
    public abstract class ShortcutBaseViewHolder extends RecyclerView.ViewHolder {

        public ShortcutBaseViewHolder(View view) {
            super(view);
        }

        public abstract void bind(int position);
    }

    public final class ShortcutViewHolder extends ShortcutBaseViewHolder {

        public View backgroundView;
        public TextView contentView;
        /**
         * Hides RecyclerView.ViewHolder.itemView, and the constructor assigns the same root view,
         * so both names refer to one view.
         */
        public View itemView;

        public ShortcutViewHolder(View view) {
            super(view);
            this.contentView = (TextView) view.findViewById(R.id.shortcut_content);
            // Only this background view takes taps, not the whole item.
            this.backgroundView = view.findViewById(R.id.backgroud_permit);
            this.itemView = view;
        }

        @Override
        public void bind(final int position) {
            LabelEntry item = ShortcutsAdapter.this.items.get(position);
            this.contentView.setText(item.label);
            this.backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShortcutClickListener clickListener = ShortcutsAdapter.this.listener;
                    if (clickListener != null) {
                        // opens the edit dialog for the tapped shortcut
                        MasterShortcutsActivity activity = ((ShortcutsListener) clickListener).activity;
                        // The dialog label comes from MainActivity.cachedItems, not from items,
                        // so that list must stay index-aligned with items.
                        EditShortcutsDialog dialog = new EditShortcutsDialog(activity, ((LabelEntry) MainActivity.cachedItems.get(position)).label);
                        activity.shortcutsHelper = dialog;
                        // The selection listener receives the activity and the position, which
                        // ties the result to this slot.
                        dialog.listener = new ShortcutSelectionListener(activity, position);
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Kept by reference, not copied, so the caller's later changes appear after a notify. May be
     * null.
     */
    public List<LabelEntry> items;
    /**
     * While null, taps on shortcuts do nothing.
     */
    public ShortcutClickListener listener;

    public ShortcutsAdapter(List<LabelEntry> items) {
        new ArrayList();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * No bounds check here. bind indexes items directly, so the count reported by getItemCount
     * must match the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ShortcutBaseViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShortcutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.master_shortcuts_item, parent, false));
    }
}
