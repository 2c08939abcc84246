/*
 * Lists gift-sending users as reward rows. Each bind sets a rank badge or number, avatar, name,
 * optional id, gift-type icon, amount and mic duration for the RealUser at that position. The top
 * three positions get medal images and avatar backgrounds only when giftSendRupee parses above 0;
 * otherwise they fall back to a plain number like later rows. In a room whose shared roomType is 1
 * with FeeUtils.featureEnabled, the first ten paying users get an invite button. Its clicks go
 * through DispatchClickListener kind 0 to this adapter's RewardListener.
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
import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.model3.RealUser;
import app.util2.ImageLoader;
import app.util2.ScreenUtils;
import app.viewmodel2.LiveViewModel;

import com.ev.live.R;

import appcontext.AppContextHolder;
import java.util.ArrayList;

public final class RewardAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Read at click time by DispatchClickListener, which requires it to be a LiveRewardView.
     */
    public RewardListener listener;
    public ArrayList items;

    public RewardAdapter() {
        items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View convertView = LayoutInflater.from(context).inflate(R.layout.live_user_reward_item, parent, false);
        return new RewardViewHolder(convertView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PositionViewHolder positionViewHolder = (PositionViewHolder) holder;
        positionViewHolder.bindPosition(position);
    }

    public final class RewardViewHolder extends PositionViewHolder {
        public ImageView rankImage;
        public TextView rankText;
        public ImageView headImage;
        public TextView nameView;
        public TextView priceView;
        public TextView durationView;
        public ImageView tarotIcon;
        public TextView idView;
        public TextView inviteView;

        public RewardViewHolder(View convertView) {
            super(convertView);
            rankImage = (ImageView) convertView.findViewById(R.id.live_user_rank_img_view);
            rankText = (TextView) convertView.findViewById(R.id.live_user_rank_text_view);
            headImage = (ImageView) convertView.findViewById(R.id.live_user_head_img_view);
            nameView = (TextView) convertView.findViewById(R.id.live_user_reward_name);
            priceView = (TextView) convertView.findViewById(R.id.live_user_reward_price);
            durationView = (TextView) convertView.findViewById(R.id.live_user_reward_duration);
            tarotIcon = (ImageView) convertView.findViewById(R.id.live_tarot_icon);
            idView = (TextView) convertView.findViewById(R.id.live_user_reward_id);
            inviteView = (TextView) convertView.findViewById(R.id.live_user_reward_invite);

            // The grey price color is applied once at construction when the flag is on and is not
            // reset during binding.
            if (FeeUtils.featureEnabled) {
                priceView.setTextColor(0xFFA6A6A6);
            }
        }

        public RewardAdapter getAdapter() {
            return RewardAdapter.this;
        }

        @Override
        public final void bindPosition(int position) {
            if (items != null && items.size() > position) {
                RealUser user = (RealUser) items.get(position);
                // Ranks are shown 1-based, so position 0 shows 1 when its medal is not used. Each
                // branch sets both rank views and the avatar background so a recycled holder does
                // not keep another row's medal.
                if (position == 0) {
                    if (ApkSignatureUtils.parseDoubleOrZero(user.giftSendRupee) > 0) {
                        rankImage.setVisibility(View.VISIBLE);
                        rankText.setVisibility(View.INVISIBLE);
                        rankImage.setImageResource(R.drawable.live_user_reward_1);
                        headImage.setBackgroundResource(R.drawable.live_reward_one_bg);
                    } else {
                        headImage.setBackground(null);
                        rankImage.setVisibility(View.INVISIBLE);
                        rankText.setVisibility(View.VISIBLE);
                        rankText.setText(String.valueOf(1 + position));
                    }
                } else if (position == 1) {
                    if (ApkSignatureUtils.parseDoubleOrZero(user.giftSendRupee) > 0) {
                        rankImage.setVisibility(View.VISIBLE);
                        rankText.setVisibility(View.INVISIBLE);
                        rankImage.setImageResource(R.drawable.live_user_reward_2);
                        headImage.setBackgroundResource(R.drawable.live_reward_two_bg);
                    } else {
                        headImage.setBackground(null);
                        rankImage.setVisibility(View.INVISIBLE);
                        rankText.setVisibility(View.VISIBLE);
                        rankText.setText(String.valueOf(1 + position));
                    }

                } else if (position == 2) {
                    if (ApkSignatureUtils.parseDoubleOrZero(user.giftSendRupee) > 0) {
                        rankImage.setVisibility(View.VISIBLE);
                        rankText.setVisibility(View.INVISIBLE);
                        rankImage.setImageResource(R.drawable.live_user_reward_3);
                        headImage.setBackgroundResource(R.drawable.live_reward_three_bg);
                    } else {
                        headImage.setBackground(null);
                        rankImage.setVisibility(View.INVISIBLE);
                        rankText.setVisibility(View.VISIBLE);
                        rankText.setText(String.valueOf(1 + position));
                    }

                } else {
                    rankImage.setVisibility(View.INVISIBLE);
                    rankText.setVisibility(View.VISIBLE);
                    rankText.setText(String.valueOf(1 + position));
                    // Positions from 3 on always clear the avatar background.
                    headImage.setBackground(null);
                }

                ImageLoader.loadWithVersion(context, LogUtils.buildUserHeadUrl(user.id),
                        user.createTime,
                        R.drawable.user_default, headImage);
                nameView.setText(user.name);

                // The user id is shown only when isPlusEnabled returns true; otherwise GONE
                // removes its space.
                if (FeeUtils.isPlusEnabled()) {
                    idView.setVisibility(View.VISIBLE);
                    idView.setText(String.valueOf(user.id));
                } else {
                    idView.setVisibility(View.GONE);
                }

                // For example, position 9 with a positive amount in a type 1 room gets the button,
                // while position 10 never does.
                if ((LiveViewModel.sharedHelper.roomType == 1)
                        && FeeUtils.featureEnabled
                        && position < 10
                        && ApkSignatureUtils.parseDoubleOrZero(user.giftSendRupee) > 0) {
                    inviteView.setVisibility(View.VISIBLE);
                    // The holder and user are captured at bind time, so the click acts on the user
                    // this row showed when it was last bound.
                    inviteView.setOnClickListener(new DispatchClickListener(0, this, user));
                } else {
                    inviteView.setVisibility(View.GONE);
                }

                // A single icon slot is used, with priority given to mic duration, then tarot,
                // then vedic. A user with micDuration 60 and a tarot gift shows the voice icon.
                if (user.hasTarotGift || user.hasVedicGift || user.micDuration > 0) {
                    if (user.micDuration > 0) {
                        tarotIcon.setImageResource(R.drawable.live_voice_gift_paid);
                    } else if (user.hasTarotGift) {
                        tarotIcon.setImageResource(R.drawable.live_gift_tarot);
                    } else if (user.hasVedicGift) {
                        tarotIcon.setImageResource(R.drawable.live_gift_vedic);
                    }
                    tarotIcon.setVisibility(View.VISIBLE);
                } else {
                    tarotIcon.setVisibility(View.GONE);
                }

                // A zero or non-positive amount hides the price with GONE. A positive one is
                // formatted as currency or as a gem count with icon, as in the other ranking
                // adapters.
                if (ApkSignatureUtils.parseDoubleOrZero(user.giftSendRupee) > 0) {
                    priceView.setVisibility(View.VISIBLE);
                    if (AppContextHolder.showsCurrency()) {
                        priceView.setText(ApkSignatureUtils.formatPriceString(user.giftSendRupee));
                    } else {
                        priceView.setText(ApkSignatureUtils.stripTrailingZero(user.giftSendRupee));
                        Drawable drawable = context.getDrawable(R.drawable.gems_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        priceView.setCompoundDrawables(drawable, null, null, null);
                        priceView.setCompoundDrawablePadding(ScreenUtils.dpToPx(3));
                    }

                } else {
                    priceView.setVisibility(View.GONE);
                }

                // The duration appears only when the feature flag is on and micDuration is
                // positive, formatted by FeeUtils.formatDuration.
                if (FeeUtils.featureEnabled && user.micDuration > 0) {
                    durationView.setText(FeeUtils.formatDuration(user.micDuration));
                    durationView.setVisibility(View.VISIBLE);
                } else {
                    durationView.setVisibility(View.GONE);
                }
            }
        }
    }

    public interface RewardListener {
        void onInviteReward(RealUser rewardUser);
    }
}
