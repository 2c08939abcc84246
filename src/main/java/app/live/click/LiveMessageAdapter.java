/*
 * Backs the live-room chat list. Messages arrive through addMessage, getItemViewType maps each one
 * to one of three row kinds, and onCreateViewHolder inflates the matching holder, whose
 * bindPosition reads its message from the shared messages list and fills the row. The static
 * helpers act on a long press using host and reportedUser: they either open the mute-or-block
 * dialog, which chains into MuteUserCallback and then BlockUserCallback, or open the report
 * dialog. The share and follow buttons are rate-limited through two timestamps that every user row
 * shares.
 */
package app.live.click;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.apksig.ApkSignatureUtils;
import app.list.PositionViewHolder;
import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.model3.ChatMessage;
import app.ui.ConfirmDialog;
import app.util2.ImageLoader;

import com.ev.live.R;
import com.ev.live.real.community.msg.widget.LiveMsgBaseView;

import java.util.ArrayList;

import dialogs.FragmentDialogs;

public final class LiveMessageAdapter extends RecyclerView.Adapter {

    /**
     * Positive is mute and negative is block, so MuteUserCallback handles both buttons and its
     * negative path opens the block confirmation. This dialog is shown even when reportedUser is
     * null; the callbacks check for it later.
     */
    public static void showMuteOrBlockDialog(LiveMessageAdapter adapter) {
        ConfirmDialog dialog = new ConfirmDialog(adapter.context);
        dialog.setTitleRes(R.string.live_mute_or_block_user_tips);
        dialog.closeButton.setVisibility(View.VISIBLE);
        dialog.setPositiveText(R.string.live_mute_user_btn);
        dialog.setNegativeText(R.string.live_block_user_btn);
        dialog.listener = new MuteUserCallback(adapter, dialog);
        dialog.show();
    }

    /**
     * Opens the report dialog for reportedUser with source "2". Nothing happens when host or
     * reportedUser is null, or when FeeUtils.featureEnabled is set.
     */
    public static void reportUser(LiveMessageAdapter adapter) {
        if (adapter.host != null && adapter.reportedUser != null) {
            LiveMsgBaseView view = (LiveMsgBaseView) adapter.host;
            if (!FeeUtils.featureEnabled) {
                Bundle bundle = new Bundle();
                bundle.putString("master_id", view.channelInfo.masterId);
                bundle.putString("report_user_id", adapter.reportedUser.userId);
                bundle.putString("source", "2");
                bundle.putString("live_room", view.channelInfo.liveRoom);
                // The host view's context must be a FragmentActivity because the dialog goes
                // through its support fragment manager; any other context throws
                // ClassCastException.
                FragmentActivity activity = (FragmentActivity) view.context;
                FragmentDialogs.showDialog(activity.getSupportFragmentManager(), 6, bundle, null);
            }
        }
    }

    /** A master (FeeUtils.featureEnabled) gets the mute or block choice; a user reports. */
    public static void onMessageLongPressed(LiveMessageAdapter adapter) {
        if (FeeUtils.featureEnabled) {
            showMuteOrBlockDialog(adapter);
        } else {
            reportUser(adapter);
        }
    }

    /**
     * Epoch seconds when a share or follow button was last shown. Starting at 0 means the first
     * eligible message always clears the 120-second gap.
     */
    public long lastShareTime = 0;
    public long lastFollowTime = 0;

    /**
     * A raw list holding ChatMessage objects; every read casts the element back to ChatMessage.
     */
    public ArrayList messages = new ArrayList();
    public MessageItemListener itemListener;
    public Context context;
    /**
     * 0 by default; 1 lets both message holders show up to 1000 content lines.
     */
    public int roomType = 0;
    public LiveMessageHost host;
    /**
     * This is the message that the long-press helpers and both confirm callbacks act on; their
     * request paths do nothing while it is null.
     */
    public ChatMessage reportedUser;

    public LiveMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Puts the adapter in room type 1, the long-content mode.
     */
    public LiveMessageAdapter(Context context, int type) {
        this.context = context;
        this.roomType = 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 5 and 8 messages use the kicked row (view type 2) in either mode. For example, type
        // 8 gives 2, and type 1 gives 3 with FeeUtils.featureEnabled and 1 without it. A position
        // past the end skips the message check and gets the mode-based type.
        if (position < messages.size() && (((ChatMessage) messages.get(position)).messageType == 5 || ((ChatMessage) messages.get(position)).messageType == 8)) {
            return 2;
        }
        if (FeeUtils.featureEnabled) {
            return 3;
        }
        return 1;
    }

    /**
     * With needRefresh false the list is replaced by this one message and fully redrawn. With true
     * the message is appended and only the new last row is announced; for example, a list of 4
     * notifies index 4.
     */
    public final void addMessage(ChatMessage msg, boolean needRefresh) {
        if (messages == null) {
            messages = new ArrayList();
        }
        if (!needRefresh) {
            messages.clear();
            messages.add(msg);
            notifyDataSetChanged();
        } else {
            messages.add(msg);
            notifyItemInserted(messages.size() - 1);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PositionViewHolder viewHolder;
        // View type 2, and any value other than 1 or 3, falls through to the kicked layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_real_msg_item, parent, false);
            viewHolder = new UserMessageHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_real_msg_item_master, parent, false);
            viewHolder = new MasterMessageHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.live_msg_kicked_item, parent, false);
            viewHolder = new KickedMessageHolder(view);
        }
        return viewHolder;
    }

    @Override
    public final int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    /**
     * Binding is left to each holder's bindPosition, which looks up the message by position
     * itself.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PositionViewHolder) holder).bindPosition(position);
    }

    /**
     * Recolors a GradientDrawable background only when the color changes, so repeated binds of the
     * same row cost nothing. Views with any other background, or none, are left as they are.
     */
    private void setBackgroundColor(View view, int color) {
        if (view.getBackground() != null && view.getBackground() instanceof GradientDrawable) {
            GradientDrawable background = (GradientDrawable) view.getBackground();
            // GradientDrawable.getColor() exists only from API 24 and may return null; either case
            // uses the tag-based path below.
            if (Build.VERSION.SDK_INT >= 24 && background.getColor() != null) {
                if (background.getColor().getDefaultColor() != color) {
                    // mutate() gives this view its own drawable state, so the new color does not
                    // spread to other views built from the same resource. A tag that is not an
                    // Integer leaves the color unchanged.
                    background.mutate();
                    background.setColor(color);
                }
            } else if (view.getTag() == null
                    || view.getTag() instanceof Integer && ((Integer) view.getTag()).intValue() != color) {
                // the drawable color can't be read here, so the last applied color is kept in the tag
                background.mutate();
                background.setColor(color);
                view.setTag(Integer.valueOf(color));
            }
        }
    }

    public interface MessageItemListener {

    }

    /**
     * The interface has no methods; the helpers and callbacks cast a host to LiveMsgBaseView to
     * reach its channel info and LiveData fields.
     */
    public interface LiveMessageHost {

    }

    /**
     * Only type 5 and 8 messages are mapped to this row.
     */
    public final class KickedMessageHolder extends PositionViewHolder {
        public TextView kickedText;

        public KickedMessageHolder(View itemView) {
            super(itemView);
            kickedText = itemView.findViewById(R.id.live_msg_kicked_text);
        }

        @Override
        public final void bindPosition(int position) {
            // The size check stops a stale position from reading past the end of messages.
            if (messages != null && messages.size() > position) {
                ChatMessage chatMessage = (ChatMessage) messages.get(position);
                // Type 8 shows the title as given; everything else here is type 5, which wraps the
                // title in the live_kicked_msg string.
                if (chatMessage.messageType == 8) {
                    kickedText.setText(chatMessage.title);
                } else {
                    String message = context.getString(R.string.live_kicked_msg, chatMessage.title);
                    kickedText.setText(message);
                }
            }
        }
    }

    public final class MasterMessageHolder extends PositionViewHolder {
        public final LiveMessageAdapter adapter = LiveMessageAdapter.this;
        public View rootView;
        public TextView contentText;
        public TextView nameText;
        public ImageView nameBoardIcon;
        public ImageView imageIcon;
        public ImageView topIcon;
        public ImageView plusIcon;
        public ImageView masterIcon;

        public MasterMessageHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.live_msg_rooter);
            this.contentText = itemView.findViewById(R.id.live_msg_item_tv);
            this.nameBoardIcon = itemView.findViewById(R.id.live_name_board_icon);
            this.imageIcon = itemView.findViewById(R.id.live_msg_img_icon);
            this.nameText = itemView.findViewById(R.id.live_msg_item_name);
            this.topIcon = itemView.findViewById(R.id.live_msg_top_icon);
            this.plusIcon = itemView.findViewById(R.id.live_msg_plus_icon);
            this.masterIcon = itemView.findViewById(R.id.live_msg_master_icon);
            // Room type 1 lifts the content line limit to 1000 so long messages are not cut short.
            if (roomType == 1) {
                contentText.setMaxLines(1000);
            }
        }

        @Override
        public final void bindPosition(int position) {
            if (messages != null && messages.size() > position) {
                ChatMessage chatMessage = (ChatMessage) messages.get(position);
                // Only type 1 messages can get the default avatar: those whose non-empty title
                // starts with "Visitor", or those with an empty userId. Every other message loads
                // the avatar URL built from its userId, with msgTime passed along.
                if (chatMessage.messageType == 1 && (!TextUtils.isEmpty(chatMessage.title) && chatMessage.title.startsWith("Visitor")
                                || TextUtils.isEmpty(chatMessage.userId))) {
                    ImageLoader.loadDefaultAvatar(context, nameBoardIcon);
                } else {
                    ImageLoader.loadAvatar(context, LogUtils.buildUserHeadUrl(chatMessage.userId), chatMessage.msgTime, R.drawable.user_default, nameBoardIcon);
                }

                // The name gets a " : " suffix; for example, title "Guest" shows "Guest : ".
                String nameString = chatMessage.title;
                nameString += " : ";
                imageIcon.setImageResource(chatMessage.hasMoney ? R.drawable.live_msg_have_money : R.drawable.live_msg_no_money);
                plusIcon.setVisibility(chatMessage.count == 1 ? View.VISIBLE : View.GONE);
                topIcon.setVisibility(chatMessage.level == 1 ? View.VISIBLE : View.GONE);
                int backgroundColor = 0x4D000000;
                // extra is read as a coin count through parseDoubleOrZero. Below 1 keeps
                // 0x4D000000, 1 to under 20 gives 0x70FF0B0B, 20 to under 50 gives 0x700104FF, and
                // 50 and above gives 0x70009A9E. For example, extra "25" gives 0x700104FF.
                double coinCount = ApkSignatureUtils.parseDoubleOrZero(chatMessage.extra);
                if (coinCount >= 1 && coinCount < 20) {
                    backgroundColor = 0x70FF0B0B;
                } else if (coinCount >= 20 && coinCount < 50) {
                    backgroundColor = 0x700104FF;
                } else if (coinCount >= 50) {
                    backgroundColor = 0x70009A9E;
                }
                masterIcon.setVisibility(chatMessage.isTop ? View.VISIBLE : View.GONE);
                nameText.setText(nameString);
                contentText.setText(chatMessage.text);
                // setBackgroundColor skips the drawable work when the row already has this color,
                // which matters because recycled rows are rebound often.
                setBackgroundColor(rootView, backgroundColor);
                // Listeners are rebuilt on every bind so a recycled row acts on the message it now
                // shows, not the previous one.
                rootView.setOnLongClickListener(new RoomLongClickListener(this, chatMessage));
                rootView.setOnClickListener(new RoomClickListener(this, chatMessage, 0));
            }
        }

    }

    public final class UserMessageHolder extends PositionViewHolder {
        public final LiveMessageAdapter adapter = LiveMessageAdapter.this;
        public View rootView;
        public ImageView nameBoardIcon;
        public TextView nameText;
        public TextView contentText;
        public TextView actionButton;
        public TextView userIdText;
        public ImageView topIcon;
        public ImageView plusIcon;
        public ImageView masterIcon;

        public UserMessageHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.live_msg_rooter);
            this.nameBoardIcon = itemView.findViewById(R.id.live_name_board_icon);
            this.nameText = itemView.findViewById(R.id.live_msg_item_name);
            this.userIdText = itemView.findViewById(R.id.live_msg_user_id_inside);
            this.contentText = itemView.findViewById(R.id.live_msg_item_tv);
            this.topIcon = itemView.findViewById(R.id.live_msg_top_icon);
            this.plusIcon = itemView.findViewById(R.id.live_msg_plus_icon);
            this.masterIcon = itemView.findViewById(R.id.live_msg_master_icon);
            this.actionButton = itemView.findViewById(R.id.live_msg_item_btn);
            if (roomType == 1) {
                // Same long-content rule as the master row.
                contentText.setMaxLines(1000);
            }
        }

        @Override
        public final void bindPosition(int position) {
            if (messages != null && messages.size() > position) {
                final ChatMessage chatMessage = (ChatMessage) messages.get(position);
                if (chatMessage.messageType == 1 && (!TextUtils.isEmpty(chatMessage.title) && chatMessage.title.startsWith("Visitor") || TextUtils.isEmpty(chatMessage.userId))) {
                    ImageLoader.loadDefaultAvatar(context, nameBoardIcon);
                } else {
                    ImageLoader.loadAvatar(context, LogUtils.buildUserHeadUrl(chatMessage.userId), chatMessage.msgTime, R.drawable.user_default, nameBoardIcon);
                }

                masterIcon.setVisibility(chatMessage.isTop ? View.VISIBLE : View.GONE);
                nameText.setText(chatMessage.title);
                plusIcon.setVisibility(chatMessage.count == 1 ? View.VISIBLE : View.GONE);
                topIcon.setVisibility(chatMessage.level == 1 ? View.VISIBLE : View.GONE);

                // With FeeUtils.isPlusEnabled() the userId is shown as text; otherwise that view
                // is hidden, so a recycled row never keeps an old id.
                if (FeeUtils.isPlusEnabled()) {
                    userIdText.setVisibility(View.VISIBLE);
                    userIdText.setText(chatMessage.userId);
                } else {
                    userIdText.setVisibility(View.GONE);
                }

                // The typed branches below overwrite this text with fixed strings for types 10, 11
                // and 12, and for type 9 when the share gap allows it.
                contentText.setText(chatMessage.text);

                // The action button is hidden when SessionHelper.isLoggedIn() is true and the message's userId equals
                // SessionHelper.getUserId().
                if (com.bumptech.glide.manager.SessionHelper.isLoggedIn() && TextUtils.equals(chatMessage.userId, com.bumptech.glide.manager.SessionHelper.getUserId())) {
                    actionButton.setVisibility(View.GONE);
                } else {
                    // Whole seconds since the epoch, the same unit as lastShareTime and
                    // lastFollowTime.
                    long currentTime = System.currentTimeMillis() / 1000;
                    if (chatMessage.messageType == 12) {
                        actionButton.setVisibility(View.VISIBLE);
                        contentText.setText(context.getString(R.string.live_user_plus));
                        // Rank 1 gets the renew label; any other rank gets the plain plus label.
                        if (chatMessage.rank == 1) {
                            actionButton.setText(context.getString(R.string.live_user_plus_renew_btn));
                        } else {
                            actionButton.setText(context.getString(R.string.live_user_plus_btn));
                        }
                    } else if (chatMessage.messageType == 10) {
                        contentText.setText(context.getString(R.string.live_user_follow));
                        // The follow button needs priority 0 and a gap of more than 120 seconds
                        // since the last one. Rebinding the same row updates the timestamp, so the
                        // button can disappear on scroll.
                        if (chatMessage.priority == 0 && (currentTime - lastFollowTime > 120)) {
                            lastFollowTime = currentTime;
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setText(context.getString(R.string.live_user_follow_btn));
                        } else {
                            actionButton.setVisibility(View.GONE);
                        }
                    } else if (chatMessage.messageType == 11) {
                        contentText.setText(context.getString(R.string.live_user_link));
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(context.getString(R.string.live_user_link_btn));
                    } else if (chatMessage.messageType == 9 && (currentTime - lastShareTime > 120)) {
                        contentText.setText(context.getString(R.string.live_user_share));
                        lastShareTime = currentTime;
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(context.getString(R.string.live_user_share_btn));
                    } else {
                        actionButton.setVisibility(View.GONE);
                    }

                    // The listener is attached even when the branch above hid the button.
                    actionButton.setOnClickListener(new SwitchClickListener(this, chatMessage, 0));
                }
                // Long press and tap are set on every bound row, including the user's own
                // messages.
                rootView.setOnLongClickListener(new SwitchLongClickListener(this, chatMessage, 0));
                rootView.setOnClickListener(new DispatchClickListener(0, this, chatMessage));
            }
        }

    }
}
