/*
 * Builds a mixed feed from one list of items of different classes. getItemViewType maps each
 * item's class, and for two classes one of its fields, to a numeric type. onCreateViewHolder maps
 * that type to a layout and holder, and onBindViewHolder passes the item to the holder's bind.
 * hiddenItems holds entries appended only after the fold row's view-more button is tapped.
 * layoutMode is handed to every MasterViewHolder when it is created.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;

import app.home.live.EmptyViewHolder;
import app.home.live.FirstConsultationViewHolder;
import app.home.live.LiveRecyclerViewHolder;
import app.home.live.SwitchPagerViewHolder;
import app.list.ContentViewHolder;

import com.ev.live.R;
import com.ev.live.ui.detail.widget.SwitchPagerView;

import cymetec.ActivityHolder;
import cymetec.BannerList;
import cymetec.BaseData;
import cymetec.ConsultantInfo;
import cymetec.FoldItem;
import cymetec.ItemList;
import cymetec.LiveInfoList;

import java.util.ArrayList;

import mastercard.MasterViewHolder;

public final class MixedListAdapter extends RecyclerView.Adapter {
    public ArrayList items = new ArrayList<>();
    /**
     * Appended to the end of items by the view-more click; nothing here removes entries from it
     * afterwards.
     */
    public ArrayList hiddenItems = new ArrayList<>();
    /**
     * Passed to MasterViewHolder at creation, so a change only reaches holders created after it.
     */
    public int layoutMode = 1;


    @Override
    public final int getItemCount() {
        // A null items list gives zero rows; the other methods read items without this check.
        return items == null ? 0 : items.size();
    }


    @Override
    public final int getItemViewType(int position) {
        if (position < items.size()) {

            if (items.get(position) instanceof ConsultantInfo) {
                // Both results build a MasterViewHolder from the same layout, e.g. discountCode 2
                // gives type 8 and any other value gives type 1.
                return ((ConsultantInfo) items.get(position)).discountCode == 2 ? 8 : 1;

            } else if (items.get(position) instanceof LiveInfoList) {
                return 2;
            } else if (items.get(position) instanceof ActivityHolder) {
                // A null activity or no first-consultation service times falls back to the plain category
                // title.
                return ((ActivityHolder) items.get(position)).activity != null && ((ActivityHolder) items.get(position)).activity.serviceTimes > 0 ? 9 : 7;
            } else if (items.get(position) instanceof BannerList) {
                return 3;
            } else if (items.get(position) instanceof FoldItem) {
                return 4;
            }
            items.get(position);
            // ItemList entries get type 11, a SwitchPagerViewHolder on the banner layout.
            if (items.get(position) instanceof ItemList) {
                return 11;
            }
        }
        // Unknown item classes and out-of-range positions both fall back to type 6, the empty
        // master-list layout.
        return 6;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        if (position < items.size()) {
            contentViewHolder.bind(position, (BaseDto) items.get(position));
        }

    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ContentViewHolder holder;
        // Each view type needs a branch here; a type with no branch ends in EmptyHolder, whose
        // bind does nothing.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.master_brief_item_layout, parent, false);
            holder = new MasterViewHolder(view, layoutMode);

        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.template_switch_banner_item, parent, false);
            holder = new SwitchBannerHolder(view);

        } else if (viewType == 4) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.template_fold_item, parent, false);
            holder = new ViewMoreHolder(view);

        } else if (viewType == 2 || viewType == 10) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.home_live_new_holder_layout, parent, false);
            holder = new LiveRecyclerViewHolder(view, viewType == 10);

        } else if (viewType == 6) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.home_master_list_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.home_category_title_item, parent, false);

            holder = new EmptyViewHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.home_first_consulation_title_item, parent, false);
            holder = new FirstConsultationViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.home_list_title_item, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.master_brief_item_layout, parent, false);
            holder = new MasterViewHolder(view, layoutMode);

        } else if (viewType == 11) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.template_switch_banner_item, parent, false);

            holder = new SwitchPagerViewHolder(view);
        } else {

            holder = new EmptyHolder();
        }

        return holder;
    }


    /**
     * Holder for the fold row; bind is empty because the row has no item data to show, and all its
     * work happens in the click handler.
     */
    public final class ViewMoreHolder extends ContentViewHolder {
        public View viewMore;

        public ViewMoreHolder(View itemView) {
            super(itemView);
            viewMore = itemView.findViewById(R.id.view_more);

            // Replaces the trailing fold item with the hidden items
            viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fold row must be the last entry, since the last element is removed while
                    // notifications use the clicked row's position. Example: 5 items with the fold
                    // row at 4 and 3 hidden items become 7, with row 4 reported removed and rows 4
                    // to 6 reported inserted.
                    int position = getAdapterPosition();
                    items.remove(items.size() - 1);
                    items.addAll(hiddenItems);
                    notifyItemRemoved(position);
                    notifyItemRangeInserted(position, hiddenItems.size());
                }
            });
        }


        @Override
        public final void bind(int position, BaseDto item) {

        }
    }


    public final class SwitchBannerHolder extends ContentViewHolder {
        public SwitchPagerView switchPager;

        public SwitchBannerHolder(View itemView) {
            super(itemView);
            switchPager = itemView.findViewById(R.id.template_switch_view_pager);
        }


        @Override
        public final void bind(int position, BaseDto item) {
            // Reads from the adapter's items instead of the item argument, and returns early for a
            // null list or a position past the end.
            if (items == null || items.size() <= position) {
                return;
            }

            BaseData baseData = (BaseData) items.get(position);
            // Only BannerList data updates the pager; any other BaseData leaves its previous
            // banners in place.
            if (baseData instanceof BannerList) {
                switchPager.setDataList(((BannerList) baseData).banners);

            }

        }
    }


    public final class EmptyHolder extends ContentViewHolder {

        public EmptyHolder() {
            super(null);
        }


        @Override
        public final void bind(int position, BaseDto item) {

        }
    }
}
