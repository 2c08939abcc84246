/*
 * Shows notices in two layouts chosen by each NoticeInfo's valid field: 2 gives a "more" row whose
 * click goes to MessageClickListener, and anything else gives a notice card. A card shows the
 * title, formatted time and content collapsed to maxLines, plus an underlined hint. The hint
 * either opens the notice's web page or toggles the content between collapsed and expanded. The
 * expanded state lives in each NoticeInfo's read flag, which binding resets to false. The card's
 * root click goes to ItemClickListener type 0, which reaches callback through the holder's outer
 * field.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.list.PositionViewHolder;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.operation.MsgContentActivity;

import java.util.ArrayList;

import app.chat.adapter.MessageClickListener;

import notice.NoticeInfo;

public final class NoticeAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Consulted by ItemClickListener for notice actions 24 and 25; when null those clicks do
     * nothing.
     */
    public NoticeCallback callback;
    /**
     * Line limit for collapsed content, applied on bind and again when a card is folded back.
     */
    public int maxLines=7;


    /**
     * Holds NoticeInfo objects; getItemViewType and both holders cast elements to it, so any other
     * element type throws ClassCastException.
     */
    public ArrayList items ;

    {
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {

        if (items != null) {
            return items.size();
        }

        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to 1, which maps to the notice card layout.
        if (items != null && items .size() > position) {
            return ((NoticeInfo) items.get(position)).valid;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PositionViewHolder viewHolder = (PositionViewHolder) holder;
        viewHolder.bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        PositionViewHolder holder;

        context = parent.getContext();

        // Only 2 selects the "more" layout; 0, 1 or any other value builds a notice card.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.master_home_msg_more, parent, false);
            holder = new MoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.master_notice_item_view, parent, false);
            holder = new NoticeViewHolder(view);
        }
        return holder;
    }

    public final class NoticeViewHolder extends PositionViewHolder implements View.OnClickListener {

        // Gives listeners outside the adapter access to it
        public final NoticeAdapter outer = NoticeAdapter.this;

        public View rootView;
        public TextView titleView;
        public TextView timeView;
        public TextView contentView;
        public TextView hintView;

        public NoticeViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.master_notice_item_rooter);
            titleView = itemView.findViewById(R.id.master_notice_item_title);
            timeView = itemView.findViewById(R.id.master_notice_item_time);
            contentView = itemView.findViewById(R.id.master_notice_item_content);
            hintView = itemView.findViewById(R.id.master_notice_item_hint);
            hintView.setOnClickListener(this);
        }

        @Override
        public void bindPosition(int position) {

            if (items !=null && items .size() > position) {

                NoticeInfo info = (NoticeInfo) items.get(position);

                titleView.setText(info.title);
                timeView.setText(SessionHelper.formatDate(info.createTime, true));

                contentView.setEllipsize(TextUtils.TruncateAt.END);
                contentView.setText(info.content);
                contentView.setMaxLines(maxLines);
                hintView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                hintView.getPaint().setAntiAlias(true);
                // Here read tracks whether the card is expanded; resetting it on every bind makes
                // a recycled or rebound card start collapsed.
                info.read = false;

                if (TextUtils.isEmpty(info.h5Url)) {
                    // Posting defers the check until the TextView has been laid out and getLayout
                    // can report ellipsis on the last visible line; a null layout hides the hint.
                    contentView.post(() -> {
                        // The unfold hint shows only when the collapsed text was cut.
                        android.text.Layout layout = contentView.getLayout();
                        boolean cut = layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                        hintView.setText(R.string.master_official_unfold);
                        hintView.setVisibility(cut ? View.VISIBLE : View.GONE);
                    });
                } else {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.master_official_link);
                }

                // The bind-time position is stored on the hint so onClick can find the notice
                // again.
                hintView.setTag(position);
                rootView.setOnClickListener(new ItemClickListener(this, info, 0));
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.master_notice_item_hint) {
                int position = (int) v.getTag();

                // Guards against the list having shrunk since the tag was set.
                if (position < items.size()) {
                    NoticeInfo info = (NoticeInfo) items.get(position);

                    if (!TextUtils.isEmpty(info.h5Url)) {
                        Intent intent = new Intent(context, MsgContentActivity.class);
                        intent.putExtra("url", info.h5Url);
                        context.startActivity(intent);
                    } else {
                        // An expanded card (read true) collapses back to maxLines with the unfold
                        // text and logs the check-more event with the notice id; a collapsed one
                        // drops the ellipsis and single-line mode and shows the fold text.
                        if (info.read) {
                            contentView.setEllipsize(TextUtils.TruncateAt.END);
                            contentView.setMaxLines(maxLines);
                            hintView.setText(R.string.master_official_unfold);

                            Bundle bundle=new Bundle();
                            bundle.putString("content_id",info.id);
                            Analytics.logEvent(bundle,"m_notice_board_check_more_click");

                        } else {
                            contentView.setEllipsize(null);
                            contentView.setSingleLine(false);
                            hintView.setText(R.string.master_official_fold);
                        }
                        // The flag flips after either branch, so the next tap does the opposite.
                        info.read = !info.read;
                    }
                }
            }
        }
    }

    public final class MoreViewHolder extends PositionViewHolder{

        public final static int viewType=0;
        public TextView moreTextView;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            moreTextView = (TextView) itemView.findViewById(R.id.home_msg_more_tv);
        }

        @Override
        public void bindPosition(int position) {
            if (items != null && items.size() > position) {
                NoticeInfo info = (NoticeInfo) items.get(position);
                moreTextView.setText(info.title);
                moreTextView.setOnClickListener(new MessageClickListener(1,this, info));
            }
        }

    }

    public interface NoticeCallback {

    }
}
