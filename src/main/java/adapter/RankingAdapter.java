/*
 * Draws a bar chart of VoiceStat entries, one item per entry, holding two bars: a top-10 average
 * and the master's own value. Each has a text label, and the date sits below. bind scales both
 * bars by maxBarHeight in dp, converts to pixels, and writes the labels. It then reformats the
 * yyyyMMdd date string as dd/MM using two formatters shared by the adapter. The public items list
 * may be null, which counts as empty.
 */
package adapter;

import helper.FragmentTransactionHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.VoiceStat;

import app.live.util.LogUtils;
import app.util2.ScreenUtils;

import com.ev.live.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Adapter for the voice ranking bar chart.
public final class RankingAdapter extends RecyclerView.Adapter {

    /**
     * Lets onBindViewHolder call bind(position) through a cast without knowing the concrete
     * holder.
     */
    public static abstract class RankingBaseViewHolder extends RecyclerView.ViewHolder {

        public RankingBaseViewHolder(View view) {
            super(view);
        }

        public abstract void bind(int position);
    }

    /**
     * Non-static so that bind can read the adapter's items, maxBarHeight and date formats.
     */
    public final class RankingViewHolder extends RankingBaseViewHolder {

        public TextView averageTv;
        public View averageView;
        public TextView dateTv;
        public TextView yourTv;
        public View yourView;

        public RankingViewHolder(View view) {
            super(view);
            this.averageView = view.findViewById(R.id.average_view);
            this.yourView = view.findViewById(R.id.your_view);
            this.averageTv = (TextView) view.findViewById(R.id.average_tv);
            this.yourTv = (TextView) view.findViewById(R.id.your_tv);
            this.dateTv = (TextView) view.findViewById(R.id.ranking_date);
        }

        @Override
        public void bind(int position) {
            VoiceStat stat = RankingAdapter.this.items.get(position);
            double avgPercent = stat.top10VoicePercentage;
            double yourPercent = stat.masterPercentage;

            RelativeLayout.LayoutParams averageParams = (RelativeLayout.LayoutParams) this.averageView.getLayoutParams();
            // The height is the percentage times maxBarHeight in dp, truncated to an int and then
            // converted to pixels. For example, 0.5 * 70 = 35 dp. A value of 1.0 fills the full 70
            // dp, and 0.015 * 70 = 1.05 truncates to 1 dp.
            averageParams.height = ScreenUtils.dpToPx((int) (avgPercent * RankingAdapter.this.maxBarHeight));
            this.averageView.setLayoutParams(averageParams);
            // Each label gets a fresh StringBuilder and an empty string along with the raw value.
            FragmentTransactionHelper.appendAndSetText(new StringBuilder(), stat.top10LiveVoiceAvg, "", this.averageTv);

            RelativeLayout.LayoutParams yourParams = (RelativeLayout.LayoutParams) this.yourView.getLayoutParams();
            yourParams.height = ScreenUtils.dpToPx((int) (yourPercent * RankingAdapter.this.maxBarHeight));
            this.yourView.setLayoutParams(yourParams);
            FragmentTransactionHelper.appendAndSetText(new StringBuilder(), stat.masterLiveVoiceTime, "", this.yourTv);

            // When parsing fails, the stack trace is printed and dateTv keeps its previous text,
            // which may belong to another recycled item.
            try {
                Date date = RankingAdapter.this.dateFormat.parse(stat.date);
                this.dateTv.setText(RankingAdapter.this.monthFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public List<VoiceStat> items = new ArrayList();
    /**
     * Bar height in dp for a value of 1.0. Both bars use it, so the two heights are comparable.
     */
    public int maxBarHeight = 70;
    /**
     * Created once per adapter and shared by every holder, instead of once per bind.
     */
    public SimpleDateFormat monthFormat = new SimpleDateFormat("dd/MM");
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    @Override
    public int getItemCount() {
        LogUtils.logDebug("@@@@@@@@@@@@getItemCount" + (this.items == null ? 0 : this.items.size()));
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankingBaseViewHolder viewHolder = (RankingBaseViewHolder) holder;
        // Positions past the list end skip bind and leave the holder's old content.
        if (this.items != null && this.items.size() > position) {
            viewHolder.bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_ranking_item, parent, false));
    }
}
