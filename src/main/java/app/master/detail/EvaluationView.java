/*
 * Contract for the evaluation screen: one page with its rating summary, paging and filter, or the
 * empty state.
 */
package app.master.detail;

import api.model.Review;

import evaluation2.StarRatingSummary;

import java.util.List;

import mvp.BaseView;

public interface EvaluationView extends BaseView {

    void showEvaluations(List<Review> items, StarRatingSummary summary, int pageNo, boolean hasMore, int filterType, boolean reset);

    void showEmpty();
}
