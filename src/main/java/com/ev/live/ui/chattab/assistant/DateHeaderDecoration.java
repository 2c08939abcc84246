/*
 * Reserves space for and draws a date header above each assistant item that starts a new day.
 * getItemOffsets gives such items headerHeight of top space, and onDraw writes the formatted date
 * at the item's top. Both pass the adapter position to isFirstOfDay. Both also cast the host to
 * AssistantFragment, so any other host type fails at runtime.
 */
package com.ev.live.ui.chattab.assistant;

import app.util2.BackgroundExecutor;
import app.util2.ScreenUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import assistant.AssistantAdapter;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

public final class DateHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * A marker interface with no methods; the decoration still requires the host to be an
     * AssistantFragment.
     */
    public interface DateHeaderHost {

    }

    public int headerHeight = 0;
    public DateHeaderHost host;
    public TextPaint textPaint;
    public int textX;

    public DateHeaderDecoration(DateHeaderHost host) {
        this.host = host;
        // The header is 30dp tall, and the text below is 14dp, bold and centre-aligned.
        headerHeight = ScreenUtils.dp2px(30);
        textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);
        final float textSize = ScreenUtils.dp2px(14);
        textPaint.setTextSize(textSize);
        final int textColor = BackgroundExecutor.appContext.getResources().getColor(R.color.black_30);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);
        int width = ScreenUtils.getScreenWidth();
        // Fixed at construction to half the screen width, so the centred text sits mid-screen
        // rather than mid-list if the two widths differ.
        textX = width / 2;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view being removed can report NO_POSITION (-1); isFirstOfDay then checks index -2 and
        // returns false, so no space is reserved.
        int position = parent.getChildAdapterPosition(view);
        if(((AssistantFragment) host).isFirstOfDay(position)) {
            outRect.top = headerHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        final int itemCount = parent.getChildCount();
        for(int i = 0; i < itemCount; ++i) {
            final View view = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(view);
            if(((AssistantFragment) host).isFirstOfDay(position)) {
                // Uses the same one-off shift as isFirstOfDay, so position 1 shows item 0's date.
                int index = position - 1;
                AssistantAdapter adapter = null;
                // Falls back to an empty string when the adapter or item is unavailable.
                String timeStr = "";
                if(null != (adapter = ((AssistantFragment)host).adapter) &&
                        index >= 0 &&
                        null != adapter.items &&
                        adapter.items.size() > index) {
                    final long timestamp = adapter.items.get(index).count;
                    timeStr = SessionHelper.formatDate(timestamp, false);
                }
                final String date = timeStr;
                // The text baseline is the item's top, so the glyphs fall inside the space
                // reserved above it.
                float y = view.getTop();
                canvas.drawText(date, textX, y, textPaint);
            }
        }
    }
}
