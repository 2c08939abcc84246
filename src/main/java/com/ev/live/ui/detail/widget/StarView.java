/*
 * Shows a rating summary: five progress bars for the share of each star level, a score text and a
 * total-count label. setStar fills them from a StarRatingSummary and does nothing on null, leaving
 * the previous values on screen.
 */
package com.ev.live.ui.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.apksig.ApkSignatureUtils;

import app.util.CommonUtils;

import com.ev.live.R;

import evaluation2.StarRatingSummary;

public class StarView extends FrameLayout {
    public TextView scoreText;
    public TextView rateText;

    public ProgressBar star1Bar;
    public ProgressBar star2Bar;
    public ProgressBar star3Bar;
    public ProgressBar star4Bar;
    public ProgressBar star5Bar;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two-argument inflate attaches the layout to this view, so the lookups below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.detail_star_item_layout, this);

        scoreText = findViewById(R.id.detail_star_score_tv);
        rateText = findViewById(R.id.detail_star_rate_tv);

        star1Bar = findViewById(R.id.detail_star_1_progress);
        star2Bar = findViewById(R.id.detail_star_2_progress);
        star3Bar = findViewById(R.id.detail_star_3_progress);
        star4Bar = findViewById(R.id.detail_star_4_progress);
        star5Bar = findViewById(R.id.detail_star_5_progress);
    }

    public void setStar(StarRatingSummary starConfig) {
        if (starConfig != null) {
            // Each bar gets its star count divided by evaluationCount, times 100, with any
            // fraction dropped by the int cast. The bars therefore read as percentages of all
            // evaluations.
            star1Bar.setProgress((int) (starConfig.oneStarCount / starConfig.evaluationCount * 100));
            star2Bar.setProgress((int) (starConfig.twoStarCount / starConfig.evaluationCount * 100));
            star3Bar.setProgress((int) (starConfig.threeStarCount / starConfig.evaluationCount * 100));
            star4Bar.setProgress((int) (starConfig.fourStarCount / starConfig.evaluationCount * 100));
            star5Bar.setProgress((int) (starConfig.fiveStarCount / starConfig.evaluationCount * 100));

            // masterId holds the score average: both callers of StarRatingSummary.fromJson pass it there.
            scoreText.setText(starConfig.masterId);
            // Above 70 evaluations the label shows the formatted total inside the master_totals
            // string. For example, 71 shows the count, while 70 or fewer shows New.
            if (starConfig.evaluationCount > 70) {
                String count = ApkSignatureUtils.formatIndianNumber(starConfig.evaluationCount);
                rateText.setText(CommonUtils.formatString(R.string.master_totals,count));
            } else {
                // This text is set directly rather than from a string resource.
                rateText.setText("New");
            }
        }
    }
}
