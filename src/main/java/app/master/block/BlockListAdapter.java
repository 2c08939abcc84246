/*
 * RecyclerView adapter for the master's block list, where each row shows a user's avatar, balance
 * marker, name, block time with its source, and a block or unblock button. Rows are built from
 * master_block_item, and the items in the list must be BaseDto, with ServiceOrder as the only type
 * that fills a row. Clicks on the button go to BlockActionListener, which reaches the fragment
 * through the holder's getAdapter.
 */
package app.master.block;

import app.util2.ImageLoader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import format.CurrencyFormatter;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import app.apksig.ApkSignatureUtils;

import java.util.ArrayList;

import app.live.masterblock.MasterBlockFragment;

import app.list.ContentViewHolder;

import api.model.BaseDto;

import app.master.model.ServiceOrder;

public final class BlockListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list read through BaseDto casts, so any other element type throws when bound.
     */
    public ArrayList items = new ArrayList();
    public Context context;
    public MasterBlockFragment presenter;

    public BlockListAdapter(Context context, MasterBlockFragment presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public final int getItemCount() {
        ArrayList list = this.items;
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder item = (ContentViewHolder) holder;
        // A position past the end, for example after the list shrinks, leaves the row as it was
        // instead of throwing.
        if (position < this.items.size()) {
            item.bind(position, (BaseDto) this.items.get(position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.master_block_item, parent, false
        );
        return new BlockItemViewHolder(view);
    }

    @Override
    public final int getItemViewType(int position) {
        // There is only one row type, so onCreateViewHolder never looks at viewType.
        return 100;
    }

    // region BlockItemViewHolder
    public final class BlockItemViewHolder extends ContentViewHolder {

        public ImageView headImage;
        public ImageView moneySign;
        public TextView nameText;
        public TextView timeText;
        public TextView actionButton;

        public BlockItemViewHolder(View itemView) {
            super(itemView);
            this.headImage = itemView.findViewById(R.id.block_user_head);
            this.moneySign = itemView.findViewById(R.id.block_money_sign);
            this.nameText = itemView.findViewById(R.id.block_user_name);
            this.timeText = itemView.findViewById(R.id.block_time);
            this.actionButton = itemView.findViewById(R.id.block_action_btn);
        }

        // Gives click listeners access to the enclosing adapter.
        public BlockListAdapter getAdapter() {
            return BlockListAdapter.this;
        }

        @Override
        public final void bind(int index, BaseDto data) {
            if (data instanceof ServiceOrder) {
                ServiceOrder cur = (ServiceOrder) data;
                // The avatar is looked up from userIdText, with user_default as the fallback
                // image.
                ImageLoader.loadAvatar(context, cur.userIdText, this.headImage, R.drawable.user_default);
                // Any balance above 0 after parsing gets the have-money icon. For example, "12.5"
                // shows have-money, while "0" shows no-money.
                if (ApkSignatureUtils.parseDoubleOrZero(cur.accountBalance) > 0) {
                    this.moneySign.setImageResource(R.drawable.live_msg_have_money);
                } else {
                    this.moneySign.setImageResource(R.drawable.live_msg_no_money);
                }
                this.nameText.setText(cur.nickname);
                String time = SessionHelper.formatDate(cur.createTime, false);
                // Sources 0 to 3 add a suffix. For example, source 2 gives the formatted date
                // followed by " from chat", and any other source leaves the plain date.
                if (cur.source == 0) {
                    time = CurrencyFormatter.concat(time, " from operation");
                } else if (cur.source == 1) {
                    time = CurrencyFormatter.concat(time, " from live");
                } else if (cur.source == 2) {
                    time = CurrencyFormatter.concat(time, " from chat");
                } else if (cur.source == 3) {
                    time = CurrencyFormatter.concat(time, " from call");
                }
                this.timeText.setText(time);
                // loaded 1 means the user is blocked now, so the button offers unblock.
                if (cur.loaded == 1) {
                    this.actionButton.setText(R.string.master_unblock_btn);
                    this.actionButton.setBackgroundResource(R.drawable.master_unblock_btn_bg);
                    this.actionButton.setTextColor(Color.parseColor("#c062ff"));
                } else {
                    this.actionButton.setText(R.string.master_block_btn);
                    this.actionButton.setBackgroundResource(R.drawable.master_block_btn_bg);
                    this.actionButton.setTextColor(Color.parseColor("#d1c7e6"));
                }
                // A new listener is set on every bind, so a recycled row always acts on the order
                // it currently shows.
                this.actionButton.setOnClickListener(
                        new BlockActionListener(0, this, (Object) cur)
                );
            }
        }
    }
    // endregion
}
