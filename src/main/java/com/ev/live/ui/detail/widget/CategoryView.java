/*
 * Lays out category titles as tags wrapped into rows inside a horizontally scrollable container. A
 * vertical LinearLayout holds one horizontal LinearLayout per row. setDataTitleList fills the rows
 * by counting title characters and starts a new row once the running count passes 30. The first
 * tag of each row gets a left inset.
 */
package com.ev.live.ui.detail.widget;

import app.util2.ScreenUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ev.live.R;

import java.util.List;

public class CategoryView extends HorizontalScrollView {

    public Context context;
    public LinearLayout contentLayout;

    public CategoryView(@NonNull Context context) {
        this(context, null);
    }

    public CategoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setWillNotDraw(false);

        // A HorizontalScrollView hosts a single direct child, so rows go into this vertical layout
        // rather than into the scroll view itself.
        contentLayout = new LinearLayout(this.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        addView(contentLayout, layoutParams);

        contentLayout.setBackgroundColor(Color.TRANSPARENT);

        setHorizontalScrollBarEnabled(false);
    }

    public void setDataTitleList(List<String> list){
        // A null or empty list returns without touching existing rows, so the old categories stay
        // shown.
        if(list != null && list.size() > 0){
            contentLayout.removeAllViews();

            int count = list.size();

            int sum = 0;

            for (int i = 0; i < count; i++){
                String title = list.get(i);

                // A null title counts as zero characters but is still added as a tag.
                sum = sum + (title != null ? title.length() : 0);

                boolean isNewLine = false;
                // A row breaks only when the sum is strictly above 30. Lengths 10, 10 and 10 sum
                // to 30 and share a row, while a further title of length 1 makes 31 and opens a
                // new row.
                if(contentLayout.getChildCount() == 0 || sum > 30){
                    // The first row keeps its running sum, and later rows restart it at the length
                    // of the title that opens them. For example, lengths
                    // 20, 15 and 10 give row 1 = [20] and row 2 = [15, 10] with a sum of 25.
                    sum = (contentLayout.getChildCount() == 0 ? sum : (title != null ? title.length() : 0));
                    LinearLayout layout = new LinearLayout(context);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layout.setPadding(0, ScreenUtils.dpToPx(12), 0, 0);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    contentLayout.addView(layout, layoutParams);

                    isNewLine = true;
                }

                // Rows are only ever appended, so the last row is the one being filled.
                LinearLayout lastLayout = (LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1);

                View view = LayoutInflater.from(context).inflate(R.layout.master_detail_category_item, null);

                TextView categoryTv = view.findViewById(R.id.master_detail_cate_tv);

                categoryTv.setText(list.get(i));

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                if(isNewLine){
                    // setPadding replaces all four paddings, so the row's first tag keeps only
                    // this left inset and its other paddings become 0.
                    view.setPadding(context.getResources().getDimensionPixelSize(R.dimen.size_15dp), 0, 0, 0);
                }

                lastLayout.addView(view, layoutParams);
            }

        }
    }
}
