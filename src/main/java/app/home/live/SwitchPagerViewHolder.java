/*
 * Binds a row that holds a pager view, handing it the item list of an ItemList.
 */
package app.home.live;

import android.view.View;

import api.model.BaseDto;

import com.ev.live.R;
import com.ev.live.ui.detail.widget.SwitchPagerView;

import cymetec.ItemList;

import app.list.ContentViewHolder;

public final class SwitchPagerViewHolder extends ContentViewHolder {
    public SwitchPagerView pagerView;

    public SwitchPagerViewHolder(View view) {
        super(view);
        view.getContext();
        this.pagerView = (SwitchPagerView) view.findViewById(R.id.template_switch_view_pager);
    }

    @Override
    public final void bind(int position, BaseDto o) {
        // Any other item type leaves the pager with the list from an earlier bind.
        if (o instanceof ItemList) {
            this.pagerView.setDataList(((ItemList) o).items);
        }
    }
}
