/*
 * Feeds the home list RecyclerView from a mixed list of BaseData models. getItemViewType maps each
 * model's class, and for some classes a field, to an integer type. onCreateViewHolder inflates a
 * layout and holder for that type, and onBindViewHolder hands the model to the holder's bind. The
 * nested holders read the shared items list directly, and the fold row's button replaces the last
 * entry with the moreItems list.
 */
package app.filter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cymetec.BaseData;
import api.model.MasterProfile;

import app.list.ContentViewHolder;

import com.ev.live.R;
import com.ev.live.ui.detail.widget.SwitchPagerView;

import cymetec.ActivityHolder;
import cymetec.BannerList;
import cymetec.ConsultantInfo;
import cymetec.FoldItem;
import api.model.BaseDto;
import cymetec.LiveInfoList;

import java.util.ArrayList;

import mastercard.MasterViewHolder;

import app.home.live.EmptyViewHolder;
import app.home.live.FirstConsultationViewHolder;
import app.home.live.LiveRecyclerViewHolder;

public final class HomeListAdapter extends RecyclerView.Adapter {


    /**
     * Rows in display order; callers can change this list, and FoldHolder changes it too.
     */
    public ArrayList<BaseData> items = new ArrayList<>();
    /**
     * Rows held back until the fold row's button is pressed.
     */
    public ArrayList<BaseData> moreItems = new ArrayList<>();

    /**
     * Passed to each MasterViewHolder when it is created, so a change affects only holders created
     * afterwards.
     */
    public int displayAwsDiscount = 4;

    @Override
    public int getItemViewType(int position) {
        // The default 6 selects the empty layout for positions past the end of the list or for
        // model classes that match no branch.
        int type = 6;
        if (position < items.size()) {
            if (items.get(position) instanceof ConsultantInfo) {
                // Consultants with discountCode 2 get type 8. It inflates the same layout and
                // holder as type 1 but keeps its own recycle pool, so the two kinds never reuse
                // each other's views.
                if (((ConsultantInfo) items.get(position)).discountCode == 2) {
                    type = 8;
                } else {
                    type = 1;
                }
            } else if (items.get(position) instanceof LiveInfoList) {
                type = 2;
            } else if (items.get(position) instanceof ActivityHolder) {

                ActivityHolder holder = (ActivityHolder) items.get(position);
                // An activity header with a positive serviceTimes becomes the first-consultation
                // title (9); a missing activity or zero times gives the category title (7).
                if (holder.activity != null && holder.activity.serviceTimes > 0) {
                    type = 9;
                } else {
                    type = 7;
                }
            } else if (items.get(position) instanceof BannerList) {
                type = 3;
            } else if (items.get(position) instanceof FoldItem) {
                type = 4;
            } else if (items.get(position) instanceof MasterProfile) {
                // Master profiles share type 1 with ordinary consultants.
                type = 1;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The index is checked before the cast, and each holder returned by onCreateViewHolder
        // must be a ContentViewHolder or the cast throws.
        if (position < items.size()) {
            ((ContentViewHolder) holder).bind(position , (BaseData) items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Types 1 and 8 both build a MasterViewHolder with the current displayAwsDiscount.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.master_brief_item_layout, parent, false);
            return new MasterViewHolder(view, displayAwsDiscount);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.template_switch_banner_item, parent, false);
            return new SwitchBannerHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.template_fold_item, parent, false);
            return new FoldHolder(view);
        } else if (viewType == 2 || viewType == 10) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_live_new_holder_layout, parent, false);
            return new LiveRecyclerViewHolder(view, viewType == 10);
        } else  if (viewType == 6) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_master_list_empty, parent, false);
            return new EmptyViewHolder(view);
        }else if (viewType == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_category_title_item, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_first_consulation_title_item, parent, false);
            return new FirstConsultationViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_list_title_item, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(context).inflate(R.layout.master_brief_item_layout, parent, false);
            return new MasterViewHolder(view, displayAwsDiscount);
        } else {

            // Any type not listed above falls through to PlaceholderHolder.
            return new PlaceholderHolder();
        }
    }
    /**
     * An inner, non-static class, so bind can read the adapter's items list.
     */
    public final class SwitchBannerHolder extends ContentViewHolder {

        public SwitchPagerView pagerView;

        public SwitchBannerHolder(View view) {
            super(view);
            pagerView = view.findViewById(R.id.template_switch_view_pager);
        }

        @Override
        public void bind(int position ,BaseDto item) {
            if (items != null && items.size() > position) {
                BaseData baseData = (BaseData) items.get(position);
                if (baseData instanceof BannerList) {
                    pagerView.setDataList(((BannerList)baseData).banners);
                }
            }
        }
    }
    public final class PlaceholderHolder extends ContentViewHolder {

        public PlaceholderHolder() {
            super(null);
        }

        @Override
        public void bind(int position , BaseDto item) {

        }
    }
    public final class FoldHolder extends ContentViewHolder {

        public View viewMore;

        public FoldHolder(View view) {
            super(view);
            viewMore = view.findViewById(R.id.view_more);
            viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects any earlier inserts or
                    // removals.
                    int position = getAdapterPosition();
                    // Removes the last element, not the one at position, so this assumes the fold
                    // row is last. For example, with 5 rows, fold at 4 and 3 more items, the list
                    // grows to 7, row 4 is reported removed and rows 4 to 6 inserted.
                    items.remove(items.size() - 1);
                    items.addAll(moreItems);
                    // The removal is reported before the insertion at the same position, in the
                    // same order the list changed.
                    notifyItemRemoved(position);
                    notifyItemRangeInserted(position, moreItems.size());
                }
            });
        }

        @Override
        public void bind(int position , BaseDto item) {

        }
    }
}
