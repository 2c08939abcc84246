/*
 * RecyclerView adapter in which each ItemModel picks its own layout and grid span. The layout
 * resource id doubles as the view type, so onCreateViewHolder inflates it directly and
 * onBindViewHolder lets the model fill the holder. The item list and the helper are created lazily
 * on first access. Binding and holder creation cast this adapter to ExpandableAdapter in order to
 * attach groups and click listeners.
 */
package app.adapter3;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import item.ItemModel;

public class MultiItemAdapter<T extends ItemModel> extends RecyclerView.Adapter<ItemViewHolder> {

    public DefaultAdapterHelper helper;
    public List<T> items;

    /**
     * Creates a DefaultAdapterHelper on the first call and returns that same one afterwards.
     */
    public final AdapterHelper getHelper() {
        if(helper==null){
            this.helper = new DefaultAdapterHelper();
        }
        return helper;
    }

    /**
     * Lazily creates the backing list so callers can add to it before anything is set; the
     * returned list is the adapter's own field.
     */
    public final List<T> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        return items;
    }

    @Override
    public final int getItemCount() {
        // Reads the field directly, so counting never creates the list; a null list means zero
        // rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The layout id is the view type; zero or a negative value throws
        // Resources.NotFoundException, because onCreateViewHolder inflates the view type as a
        // layout.
        int layoutId = ((T) items.get(position)).getLayoutId();
        if (layoutId <= 0) {
            throw new Resources.NotFoundException("请设置布局Id");
        }
        return layoutId;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) lm);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = ((T) items.get(position)).getSpanSize();
                    // Example: with spanCount 3, a spanSize of 0 returns 3, while 1 or 2 are
                    // returned unchanged.
                    if (spanSize == 0) {
                        // 0 代表占据所有列
                        return gridManager.getSpanCount();
                    }
                    return spanSize;
                }
            });

        }
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        ItemModel itemModel = getItems().get(position);
        // Each item gets a group once, on its first bind, and keeps it; the cast requires this
        // adapter to be an ExpandableAdapter.
        if (itemModel.group == null)
            itemModel.group = ((ExpandableAdapter) this).new ExpandableGroup();
        itemModel.onBind(holder);
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // viewType is the layout id from getItemViewType; attachToRoot false leaves adding the
        // view to RecyclerView.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        ExpandableAdapter adapter = (ExpandableAdapter) this;
        // A click listener already present on the inflated view is kept rather than replaced,
        // while the long-click listener is always set.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new ItemClickListener(adapter, holder));
        }
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(adapter, holder));
        return holder;
    }

    public interface AdapterHelper {
    }

}
