/*
 * Home-screen card showing four rate rows (total orders, pickup rate, repurchase, rating), each
 * built from the same row sub-layout. The constructor finds each row container, then looks up the
 * shared child ids inside that container so identical ids resolve to that row's own views, and it
 * sets each row's label. updateRateStyle is a static helper for marking a row's score as up or
 * down. Tapping any row's choice tips opens one explanatory page chosen by app language.
 */
package com.ev.live.master.home.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ev.live.R;
import com.ev.live.ui.ContentActivity;

import app.util5.LanguageManager;

public class MasterRateView extends FrameLayout implements View.OnClickListener {

    public Context context;
    /**
     * Each row keeps an arrow, a score text, a standard text and a tips view. The constructor
     * fills all four groups the same way.
     */
    public ImageView orderArrowIv;
    public TextView orderScoreTv;
    public TextView orderStandardTv;
    public View orderChoiceTips;

    public ImageView ratingArrowIv;
    public TextView ratingScoreTv;
    public TextView ratingStandardTv;
    public View ratingChoiceTips;

    public ImageView pickupArrowIv;
    public TextView pickupScoreTv;
    public TextView pickupStandardTv;
    public View pickupChoiceTips;

    public ImageView repurchaseArrowIv;
    public TextView repurchaseScoreTv;
    public TextView repurchaseStandardTv;
    public View repurchaseChoiceTips;

    public MasterRateView(Context context) {
        this(context,null);
    }

    public MasterRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MasterRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.master_rate_view, this);

        // Row containers. The time layout feeds the repurchase fields below.
        View orderView = findViewById(R.id.master_rate_order_layout);
        View pickView = findViewById(R.id.master_rate_pickup_layout);
        View timeView = findViewById(R.id.master_rate_time_layout);
        View averageView = findViewById(R.id.master_score_average_layout);

        // Lookups go through the row container rather than this view because every row reuses the
        // same child ids. A lookup on this view would return the first match every time.
        orderArrowIv = orderView.findViewById(R.id.master_rate_arrow_iv);
        // rateClass is reused as a local for each row's label and is not kept in a field, since
        // each label is only set once.
        TextView rateClass = orderView.findViewById(R.id.master_rate_class);
        rateClass.setText(R.string.total_order);
        orderChoiceTips = orderView.findViewById(R.id.choice_tips);
        orderScoreTv = orderView.findViewById(R.id.master_rate_score);
        orderStandardTv = orderView.findViewById(R.id.master_rate_standard);

        pickupArrowIv = pickView.findViewById(R.id.master_rate_arrow_iv);
        rateClass = pickView.findViewById(R.id.master_rate_class);
        rateClass.setText(R.string.pickup_rate);
        pickupChoiceTips = pickView.findViewById(R.id.choice_tips);
        pickupScoreTv = pickView.findViewById(R.id.master_rate_score);
        pickupStandardTv = pickView.findViewById(R.id.master_rate_standard);

        repurchaseArrowIv = timeView.findViewById(R.id.master_rate_arrow_iv);
        rateClass = timeView.findViewById(R.id.master_rate_class);
        rateClass.setText(R.string.repurchase);
        repurchaseChoiceTips = timeView.findViewById(R.id.choice_tips);
        repurchaseScoreTv = timeView.findViewById(R.id.master_rate_score);
        repurchaseStandardTv = timeView.findViewById(R.id.master_rate_standard);

        ratingArrowIv = averageView.findViewById(R.id.master_rate_arrow_iv);
        rateClass = averageView.findViewById(R.id.master_rate_class);
        rateClass.setText(R.string.rating);
        ratingChoiceTips = averageView.findViewById(R.id.choice_tips);
        ratingScoreTv = averageView.findViewById(R.id.master_rate_score);
        ratingStandardTv = averageView.findViewById(R.id.master_rate_standard);

        // All four tips views share one listener, and onClick does not check which one was tapped.
        orderChoiceTips.setOnClickListener(this);
        pickupChoiceTips.setOnClickListener(this);
        repurchaseChoiceTips.setOnClickListener(this);
        ratingChoiceTips.setOnClickListener(this);
    }

    /**
     * True sets the up arrow and one fixed score color; false sets the down arrow and another
     * color. The standard text is not changed.
     */
    public static void updateRateStyle(ImageView iv,TextView scoreTv,boolean select) {
        if (select) {
            iv.setImageResource(R.drawable.master_rate_up);
            scoreTv.setTextColor(0xFF12BF43);
        } else {
            iv.setImageResource(R.drawable.master_rate_down);
            scoreTv.setTextColor(0xFFFF3A79);
        }
    }

    /**
     * Language type 3 picks most_choice3.html, type 2 picks most_choice2.html, and any other value
     * falls back to most_choice.html.
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("content_title", "Most Choice Standard");
        if (LanguageManager.getInstance().getLanguageType() == 3) {
            intent.putExtra("content_path", "most_choice3.html");
        } else if (LanguageManager.getInstance().getLanguageType() == 2) {
            intent.putExtra("content_path", "most_choice2.html");
        } else {
            intent.putExtra("content_path", "most_choice.html");
        }
        context.startActivity(intent);
    }
}
