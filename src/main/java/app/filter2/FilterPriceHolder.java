/*
 * Shows a filter group's price range as a two-thumb bar with a text label and keeps the chosen
 * range on the FilterGroup. bindView sets the bar limits from the group's minPrice and maxPrice.
 * It restores a stored selection from scaleX and scaleY when both are positive. It also installs a
 * listener that writes every thumb move back into those two fields, so a later rebind shows the
 * same range. buildTemplates turns the group's items into the child rows shown under it.
 */
package app.filter2;

import android.widget.TextView;

import app.adapter3.ItemViewHolder;
import app.filter3.FilterGroup;

import app.apksig.ApkSignatureUtils;
import app.util.CommonUtils;

import com.ev.live.R;
import com.ev.live.widget.rangebar.PriceRangeBar;

import java.util.List;

import itemmodel.ItemModel;
import expandable.ExpandableItem;

public final class FilterPriceHolder extends ExpandableItem {

    public TextView titleView, priceView;
    public PriceRangeBar priceBar;

    @Override
    public int getLayoutId() {
        return R.layout.filter_price_item;
    }

    @Override
    public void bindView(ItemViewHolder holder) {

        titleView = holder.itemView.findViewById(R.id.filter_type_title_tv);
        priceBar = holder.itemView.findViewById(R.id.pricebar);
        priceView = holder.itemView.findViewById(R.id.filter_price_tv);
        titleView.setText(((FilterGroup) item).title);

        // The bar's outer limits come from the group, and the thumbs are placed separately below.
        priceBar.setPriceRange(((FilterGroup) item).minPrice, ((FilterGroup) item).maxPrice);
        // Both bounds must be positive to count as a stored selection; otherwise the label and
        // thumbs fall back to the full range.
        if (((FilterGroup) item).scaleX > 0f && ((FilterGroup) item).scaleY > 0f) {
            // Stored bounds are floats and are rounded only for the label. For example, 149.6 and
            // 500.2 show as 150 and 500, while the bar gets the unrounded values.
            priceView.setText(ApkSignatureUtils.formatPriceInt(Math.round(((FilterGroup) item).scaleX)) + "~" + ApkSignatureUtils.formatPriceInt(Math.round(((FilterGroup) item).scaleY)));
            priceBar.setSpecialPoint(((FilterGroup) item).scaleX, ((FilterGroup) item).scaleY);
        } else {
            priceView.setText(ApkSignatureUtils.formatPriceInt(((FilterGroup) item).minPrice) + "~" + ApkSignatureUtils.formatPriceInt(((FilterGroup) item).maxPrice));
            // The thumbs go to the bar's own minPrice and maxPrice fields rather than to the
            // group's values.
            priceBar.setSpecialPoint(priceBar.minPrice, priceBar.maxPrice);
        }


        // The listener reaches priceView and item through this holder, so thumb moves are written
        // into whichever FilterGroup is bound when they happen.
        priceBar.setPriceRangeChangeListener(new PriceRangeBar.PriceRangeChangeListener() {
            @Override
            public void onTouch(PriceRangeBar priceRangeBar) {
            }

            @Override
            public void onMin(PriceRangeBar priceRangeBar) {
                // Either thumb refreshes the label from both current positions and stores both, so
                // scaleX holds the lower position and scaleY the upper one.
                priceView.setText(ApkSignatureUtils.formatPriceInt(Math.round(priceRangeBar.getMinPricePosition())) + "~" + ApkSignatureUtils.formatPriceInt(Math.round(priceRangeBar.getMaxPricePosition())));
                ((FilterGroup) item).scaleX = priceRangeBar.getMinPricePosition();
                ((FilterGroup) item).scaleY = priceRangeBar.getMaxPricePosition();
            }

            @Override
            public void onMax(PriceRangeBar priceRangeBar) {
                // The update is the same as in onMin, so the stored range does not depend on which
                // thumb moved.
                priceView.setText(ApkSignatureUtils.formatPriceInt(Math.round(priceRangeBar.getMinPricePosition())) + "~" + ApkSignatureUtils.formatPriceInt(Math.round(priceRangeBar.getMaxPricePosition())));
                ((FilterGroup) item).scaleX = priceRangeBar.getMinPricePosition();
                ((FilterGroup) item).scaleY = priceRangeBar.getMaxPricePosition();
            }

        });
    }

    @Override
    public void onClick() {

    }

    @Override
    public List<ItemModel> buildTemplates(ItemModel group) {
        // Child rows are built from the group's items list by CommonUtils.
        return CommonUtils.convertTemplates(((FilterGroup) group).items);
    }
}
