/*
 * Shows a spending leaderboard in a RecyclerView. Position 0 inflates a top-three layout filled
 * from the tags list of the first ConsumeUser, and later positions inflate a single rank row
 * filled from the item at that position. Both holders are inner classes that read the adapter's
 * items and the context captured in onCreateViewHolder. The row count comes from the static
 * boardSize rather than the list length, and each bind skips positions the list does not reach.
 * Amounts appear either as formatted prices or as plain numbers with a gem icon, depending on
 * AppContextHolder.showsCurrency().
 */
package live.ranking;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.apksig.ApkSignatureUtils;
import app.list.PositionViewHolder;
import app.live.consume.ConsumeUser;
import app.live.util.LogUtils;
import app.util2.ImageLoader;
import app.util2.ScreenUtils;

import com.ev.live.R;

import appcontext.AppContextHolder;
import java.util.ArrayList;

public final class LiveBoardAdapter extends RecyclerView.Adapter {
    /**
     * Holds ConsumeUser objects. Callers fill it and must notify the adapter themselves.
     */
    public ArrayList items;
    /**
     * Static, so it is shared by every instance. getItemCount returns it whenever items is
     * non-null, giving 3 rows even when items holds a single user.
     */
    public static int boardSize = 3;
    /**
     * Captured from the parent in each onCreateViewHolder and used by both holders for image
     * loading and drawables.
     */
    public Context context;

    public LiveBoardAdapter() {
        items = new ArrayList();
    }

    @Override
    public final int getItemViewType(int position) {
        // View type 1 is the top-three header and type 2 is every later row, which
        // onCreateViewHolder uses to pick the layout.
        if (position == 0) {
            return 0x00000001;
        }
        return 0x00000002;
    }

    @Override
    public final int getItemCount() {
        return items != null ? boardSize : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        PositionViewHolder viewHolder;
        if (viewType == 0x00000001) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.live_user_board_top_item, parent, false);
            viewHolder = new TopThreeViewHolder(convertView);
        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.live_user_board_item, parent, false);
            viewHolder = new RankViewHolder(convertView);
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder types extend PositionViewHolder, so binding is delegated to the holder's own
        // bindPosition.
        PositionViewHolder positionViewHolder = (PositionViewHolder) holder;
        positionViewHolder.bindPosition(position);
    }

    public final class TopThreeViewHolder extends PositionViewHolder {
        public ImageView icon1;
        public ImageView icon2;
        public ImageView icon3;
        public TextView name1;
        public TextView name2;
        public TextView name3;
        public TextView money1;
        public TextView money2;
        public TextView money3;

        public TopThreeViewHolder(View convertView) {
            super(convertView);
            icon1 = (ImageView) convertView.findViewById(R.id.live_board_icon_iv_1);
            icon2 = (ImageView) convertView.findViewById(R.id.live_board_icon_iv_2);
            icon3 = (ImageView) convertView.findViewById(R.id.live_board_icon_iv_3);

            name1 = (TextView) convertView.findViewById(R.id.live_board_name_tv_1);
            name2 = (TextView) convertView.findViewById(R.id.live_board_name_tv_2);
            name3 = (TextView) convertView.findViewById(R.id.live_board_name_tv_3);

            money1 = (TextView) convertView.findViewById(R.id.live_board_money_tv_1);
            money2 = (TextView) convertView.findViewById(R.id.live_board_money_tv_2);
            money3 = (TextView) convertView.findViewById(R.id.live_board_money_tv_3);
        }

        @Override
        public final void bindPosition(int position) {
            if (items != null && items.size() > position) {
                // The header reads the tags of the item at its own position, 0, not the first
                // three entries of items.
                ArrayList<ConsumeUser> tags = ((ConsumeUser) items.get(position)).tags;
                ImageView[] icons = new ImageView[]{icon1, icon2, icon3};
                TextView[] names = new TextView[]{name1, name2, name3};
                TextView[] moneys = new TextView[]{money1, money2, money3};

                if (tags != null) {
                    // Fills at most three slots. With only two tags, the third slot keeps whatever
                    // it showed before.
                    for (int i = 0, minSize = Math.min(tags.size(), 3); i < minSize; i++) {
                        ConsumeUser user = tags.get(i);
                        ImageLoader.loadWithSize(context, LogUtils.buildUserHeadUrl(user.userId), 76, R.drawable.user_default, icons[i]);
                        // Names longer than 7 characters are cut to 7 in the model object itself,
                        // so the shortened name persists for later binds.
                        if (user.userName.length() > 7) {
                            user.userName = user.userName.substring(0, 7);
                        }
                        names[i].setText(user.userName + ".\uD83D\uDE4F");
                        if (AppContextHolder.showsCurrency()) {
                            moneys[i].setText(ApkSignatureUtils.formatPriceString(user.totalSpend));
                        } else {
                            moneys[i].setText(ApkSignatureUtils.stripTrailingZero(user.totalSpend));
                            // In gem mode the number has trailing zeros stripped and the gem
                            // drawable sits on the left. setBounds is needed because
                            // setCompoundDrawables draws a drawable using its own bounds.
                            Drawable drawable = context.getDrawable(R.drawable.gems_icon);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            moneys[i].setCompoundDrawables(drawable, null, null, null);
                            moneys[i].setCompoundDrawablePadding(ScreenUtils.dpToPx(3));
                        }
                    }
                }
            }

        }
    }

    public final class RankViewHolder extends PositionViewHolder {
        public TextView rankView;
        public ImageView iconView;
        public TextView nameView;
        public TextView priceView;

        public RankViewHolder(View convertView) {
            super(convertView);
            rankView = (TextView) convertView.findViewById(R.id.live_user_board_num_tv);
            iconView = (ImageView) convertView.findViewById(R.id.live_user_board_icon_iv);
            nameView = (TextView) convertView.findViewById(R.id.live_user_board_name_tv);
            priceView = (TextView) convertView.findViewById(R.id.live_user_board_price_tv);
            ImageView topIconView = (ImageView) convertView.findViewById(R.id.live_user_board_top_iv);
        }

        @Override
        public final void bindPosition(int position) {
            if (items != null && items.size() > position) {
                ConsumeUser user = (ConsumeUser) items.get(position);
                // The rank text is position + 3; for example, position 1 shows 4.
                rankView.setText(String.valueOf(position + 3));
                ImageLoader.load(R.drawable.user_default, context, iconView, LogUtils.buildUserHeadUrl(user.userId));
                if (user.userName.length() > 7) {
                    user.userName = user.userName.substring(0, 7);
                }
                nameView.setText(user.userName + ".");
                // A total that parses to 0 or less hides the amount with INVISIBLE, which keeps
                // its layout space.
                double price = ApkSignatureUtils.parseDoubleOrZero(user.totalSpend);
                if (price > 0) {
                    priceView.setVisibility(View.VISIBLE);
                    if (AppContextHolder.showsCurrency()) {
                        priceView.setText(ApkSignatureUtils.formatPriceString(user.totalSpend));
                    } else {
                        priceView.setText(ApkSignatureUtils.stripTrailingZero(user.totalSpend));
                        Drawable drawable = context.getDrawable(R.drawable.gems_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        priceView.setCompoundDrawables(drawable, null, null, null);
                        priceView.setCompoundDrawablePadding(ScreenUtils.dpToPx(3));
                    }
                } else {
                    priceView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
