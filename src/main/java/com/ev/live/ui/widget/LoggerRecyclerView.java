/*
 * A RecyclerView that owns its adapter and backing list. The items list holds LogEntry rows, and
 * the inner LogAdapter reads its count and entries from that list. LogViewHolder holds each row's
 * background layout and text. Every constructor attaches the adapter, a vertical
 * LinearLayoutManager and an item decoration that pads each row.
 */
package com.ev.live.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

public class LoggerRecyclerView extends RecyclerView {
    /**
     * Field initializers run before any constructor body, so the adapter and decoration already
     * exist when the constructors attach them.
     */
    public LoggerRecyclerView.LogAdapter logAdapter = new LoggerRecyclerView.LogAdapter();
    public LoggerRecyclerView.LogItemDecoration itemDecoration = new LoggerRecyclerView.LogItemDecoration();
    public LayoutInflater inflater;
    /**
     * The adapter reads this list directly. After changing it, callers must notify logAdapter
     * themselves, since RecyclerView does not watch the list.
     */
    public java.util.ArrayList<LogEntry> items = new java.util.ArrayList<>();
    /**
     * Pixel spacing applied above and below each row. It stays 0 until setLayout reads the
     * dimension resource.
     */
    public int itemOffset = 0;

    public LoggerRecyclerView(@NonNull Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        setAdapter(logAdapter);
        setLayout(context);
    }

    /**
     * Overridden with a narrower return type so callers get the LogAdapter without a cast.
     */
    @Override
    public LoggerRecyclerView.LogAdapter getAdapter() {
        return logAdapter;
    }

    public LoggerRecyclerView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        setAdapter(logAdapter);
        setLayout(context);
    }

    public LoggerRecyclerView(@NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        setAdapter(logAdapter);
        setLayout(context);
    }

    public enum LogLevel {
        ERROR,
        WARN,
        INFO;
    }

    private void setLayout(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, VERTICAL, false);
        setLayoutManager(linearLayoutManager);
        addItemDecoration(itemDecoration);
        // The decoration reads itemOffset at layout time, so setting it after addItemDecoration
        // still takes effect. The float is truncated, so 4.5 becomes 4.
        itemOffset = (int) context.getResources().getDimension(R.dimen.log_item_offset);
    }

    public final class LogViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView text;

        public LogViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.log_back);
            text = view.findViewById(R.id.log_text);
        }

    }

    public final class LogItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Top and bottom both get the offset, so adjacent rows are separated by twice
            // itemOffset.
            outRect.top = outRect.bottom = itemOffset;
        }
    }

    public final class LogAdapter extends RecyclerView.Adapter<LoggerRecyclerView.LogViewHolder> {

        @NonNull
        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.log_item_layout, parent, false);
            return new LogViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
            LogEntry entry = items.get(position);
            // entries carry no level to bind, so binding always fails
            throw new NullPointerException();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static final class LogEntry {
    }
}
