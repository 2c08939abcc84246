/*
 * Carries one parsed page from EvaluationPageCallback to the screen. All fields are fixed at
 * construction, and run() reaches the view through the callback's presenter and passes reset as
 * false.
 */
package app.master.detail;

import evaluation2.StarRatingSummary;

import java.util.ArrayList;
import java.util.List;

// 把一页评价结果交给视图的任务
public final class EvaluationPageTask implements Runnable {

    /**
     * Used only to reach the presenter's config, which is cast to EvaluationView.
     */
    public final EvaluationPageCallback handler;
    public final List items;
    public final StarRatingSummary summary;
    public final int pageNo;
    public final boolean hasMore;
    public final int filterType;


    public EvaluationPageTask(EvaluationPageCallback handler, ArrayList items, StarRatingSummary summary, int pageNo, boolean hasMore, int filterType) {
        this.handler = handler;
        this.items = items;
        this.summary = summary;
        this.pageNo = pageNo;
        this.hasMore = hasMore;
        this.filterType = filterType;
    }


    @Override
    public  final void run() {
        ((EvaluationView) handler.presenter.config).showEvaluations(items,summary,pageNo,hasMore,filterType, false);
    }
}
