/*
 * Shows one message row. The constructor caches the row's views and the click listener passed in.
 * bindItem fills them from a Message2 and attaches a new ItemClickHandler for that position.
 * Content text is filtered before display, and unread rows show the status view. A missing name
 * falls back to "Astro", and the date is reordered from its dash-separated form.
 */
package ui.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ev.live.R;

import app.live.util.LogUtils;
import app.model.Message2;
import app.util2.ImageLoader;

public final class MessageViewHolder extends ItemViewHolder {
    public Context context;
    public MessageViewHolder(@NonNull View itemView, ItemViewHolder.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.clickListener = onItemClickListener;
        this.context = itemView.getContext();
        this.itemView = itemView;

        nameView = itemView.findViewById(R.id.name);
        timeView = itemView.findViewById(R.id.time);
        contentView = itemView.findViewById(R.id.content);
        statusView = itemView.findViewById(R.id.status);
        avatarView = itemView.findViewById(R.id.head_image);
        msgContentLayout = itemView.findViewById(R.id.msg_content_layout);
    }

    public TextView nameView;

    public TextView timeView;

    public TextView contentView;

    /**
     * This field hides the ViewHolder's own itemView; the constructor sets it to the same view.
     */
    public View itemView;

    public View statusView;

    public ItemViewHolder.OnItemClickListener clickListener;

    public ImageView avatarView;

    public View msgContentLayout;


    @Override
    public final void bindItem(final int position, Object item) {
        // item must be a Message2; any other type throws ClassCastException.
        final Message2 dto = (Message2) item;

        // Empty or null content hides the whole content area.
        if (TextUtils.isEmpty(dto.content)) {
            msgContentLayout.setVisibility(View.GONE);
        } else {
            msgContentLayout.setVisibility(View.VISIBLE);
            contentView.setText(dto.content);

            // Every occurrence of either word is removed from the shown text.
            if (dto.content.contains("shanghai") || dto.content.contains("beijing")) {
                String text = dto.content.replace("shanghai", "");
                text = text.replace("beijing", "");
                contentView.setText(text);
            }

            if (dto.content.contains("http")) {
                contentView.setText(" ");
            }
        }

        // INVISIBLE keeps the status view's space for read rows, so row layout does not shift.
        if (dto.isRead) {
            statusView.setVisibility(View.INVISIBLE);
        } else {
            statusView.setVisibility(View.VISIBLE);
        }

        // 初始化头像
        final String headUrl = LogUtils.buildUserHeadUrl(dto.messageId);
        ImageLoader.load(this.context, headUrl, avatarView, R.drawable.user_default);


        String nickName = "Astro";
        if (!TextUtils.isEmpty(dto.name)) {
            nickName = dto.name;
        }
        nameView.setText(nickName);
        if (!TextUtils.isEmpty(dto.time)) {
            // Takes the part before the first space, splits it on "-" and shows it reversed, so
            // "A-B-C x" shows as "C/B/A". With fewer than three parts the time view is cleared.
            try {
                String time = dto.time.split(" ")[0];
                String[] ts = time.split("-");
                timeView.setText(ts[2] + "/" + ts[1] + "/" + ts[0]);
            } catch (Exception e) {
                timeView.setText("");
                e.printStackTrace();
            }

        } else {
            timeView.setText("");
        }
        // A new handler is made on each bind with this position and dto, replacing the previous
        // listener.
        itemView.setOnClickListener(new ItemClickHandler(this, dto, position));
    }
}
