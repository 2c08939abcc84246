/*
 * Bottom-sliding dialog that shows the question of a report order, including its text, birth
 * chart, creation time, language and master icon. Every view is looked up and filled in the
 * constructor, and the close icon dismisses the dialog through DialogClickListener kind 0.
 */
package app.master.report;

import app.util2.ImageLoader;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.OrderItem;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.report.MasterRecordReportActivity;
import com.ev.live.ui.videoreport.widget.VideoReportOrderSolrariaView;

import app.live.util.LogUtils;

import app.util2.ScreenUtils;

public final class ReportQuestionDialog extends Dialog {

    public Context context;
    public VideoReportOrderSolrariaView birthChartLayout;
    public TextView questionText;
    public TextView languageText;
    public TextView timeText;
    public ImageView iconView;

    public ReportQuestionDialog(MasterRecordReportActivity activity, OrderItem order) {
        super(activity, R.style.dim_dialog);
        this.context = activity;
        setContentView(R.layout.dialog_report_question_layout);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Width -1, height two thirds of the screen. For example, a 2400-pixel screen gives (2400
        // * 2) / 3 = 1600.
        window.setLayout(-1, (ScreenUtils.getScreenHeight() * 2) / 3);
        window.setWindowAnimations(R.style.picker_view_slide_anim);
        window.setGravity(80);
        this.birthChartLayout = (VideoReportOrderSolrariaView) findViewById(R.id.report_birth_chart_layout);
        this.questionText = (TextView) findViewById(R.id.report_question_content_tv);
        this.languageText = (TextView) findViewById(R.id.report_question_language_tv);
        this.timeText = (TextView) findViewById(R.id.report_question_time_tv);
        this.iconView = (ImageView) findViewById(R.id.report_question_icon_iv);
        findViewById(R.id.report_question_close_iv).setOnClickListener(
                new DialogClickListener(this, 0)
        );
        // A null order leaves every view with its layout defaults.
        if (order != null) {
            this.questionText.setText(order.questions);
            // The chart view is filled only when the order has a birth chart.
            if (order.birthChart != null) {
                this.birthChartLayout.setDataList(order);
            }
            this.timeText.setText(SessionHelper.formatDate(order.createTime, true));
            this.languageText.setText(order.language);
            Context context2 = this.context;
            // The icon comes from a URL built from masterId, with user_default shown as the
            // placeholder.
            String imgUrl = LogUtils.buildMasterImageUrl(order.masterId);
            ImageLoader.loadImage(R.drawable.user_default, context2, this.iconView, imgUrl);
        }
    }
}
