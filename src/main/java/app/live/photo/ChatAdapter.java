/*
 * Renders a chat conversation in a RecyclerView, choosing one of eight row layouts per message
 * from its content type and sender side, and tracks which audio message is playing.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder hands the position and item to that holder's bind. The audio playback callbacks
 * record the playing position, its message id and the list size, so a completion can be matched to
 * the right row even after messages were added. The inner text holder also writes to message
 * fields (type, messageContentType) while binding, and it uses one throttle counter shared by all
 * rows to show timestamps on only some of them.
 */
package app.live.photo;

import app.chat.adapter.ImageViewHolder;
import app.chat.adapter.MessageViewHolder;
import app.chat.viewholder.RightAudioViewHolder;
import app.chat.viewholder.EcommerceViewHolder;
import app.chat.viewholder.LeftAudioViewHolder;
import app.chat.viewholder.NoticeViewHolder;
import app.chat.viewholder.RechargeViewHolder;
import app.model.MessageContent;
import app.sensitive.SensitiveWordFilter;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.ImageLoader;
import app.util5.FileUtils;
import app.live.util.LogUtils;
import audio.AudioPlayer;
import audio.LogHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ev.live.R;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.widget.FlexibleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ChatAdapter extends RecyclerView.Adapter implements AudioPlayer.AudioPlayListener {
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; each id maps to
     * one layout and holder class there, and any other id falls to the text layout.
     */
    private static final int VIEWTYPE_AUDIO_RIGHT = 1;
    private static final int VIEWTYPE_AUDIO_LEFT = 2;
    private static final int VIEWTYPE_TEXT_IMAGE = 3;
    private static final int VIEWTYPE_IMAGE_RIGHT = 4;
    private static final int VIEWTYPE_IMAGE_LEFT = 5;
    private static final int VIEWTYPE_RECHARGE_MSG = 6;
    private static final int VIEWTYPE_NOTICE_MSG = 7;
    private static final int VIEWTYPE_ECOMMERCE_MSG = 8;

    public Context context;
    /**
     * Backing list; the constructor stores the caller's list reference itself, so positions used
     * by the audio callbacks index into that same list and shift when messages are inserted.
     */
    public List<MessageContent> items;
    public LayoutInflater inflater;
    public String upLoadFrom;
    public ChatListener listener;

    /**
     * Playback bookkeeping: playingIndex is the row position when playback started, listSize is
     * the list size at that moment, and playingMsgKey is that row's msgId. findPlayingIndex uses
     * all three, and onAudioPlayCompleted resets them to -1, 0 and null.
     */
    public int playingIndex = -1;
    public int listSize = 0;
    public String playingMsgKey = null;
    // Counts bound messages since the last one that showed its time
    public int throttleCounter = Integer.MAX_VALUE;

    /**
     * Returns the current row of the playing audio message. It scans items for the recorded msgId
     * and updates playingIndex only when the list size differs from the size recorded at playback
     * start and an id was recorded; otherwise it returns the cached index. Example: playback
     * started at index 3 with 10 items, then two messages are inserted above it; the size is now
     * 12, so the scan finds the message at index 5. If the id is no longer present, the old index
     * is kept.
     */
    public int findPlayingIndex() {
        if (listSize != items.size() && !TextUtils.isEmpty(playingMsgKey)) {
            for (MessageContent holderRo : items) {
                if (playingMsgKey.equals(holderRo.msgId)) {
                    playingIndex = items.indexOf(holderRo);
                    break;
                }
            }
        }
        return playingIndex;
    }

    public ChatAdapter(Context context, ArrayList items) {
        this.context = context;
        // The context must be an Activity; the cast throws ClassCastException otherwise.
        this.inflater = ((Activity) this.context).getLayoutInflater();
        this.items = items;
    }

    public interface ChatListener {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list get the text type instead of throwing.
        if (position < items.size()) {
            MessageContent mcItem = items.get(position);
            // Content type 2 is audio, split by messageType: 0 goes to the left layout and any
            // other value to the right.
            if (mcItem.messageContentType == 2) {
                if (mcItem.messageType == 0) {
                    return VIEWTYPE_AUDIO_LEFT;
                } else {
                    return VIEWTYPE_AUDIO_RIGHT;
                }
            } else if (mcItem.messageContentType == 1) {
                // An image gets an image holder only when both dimensions are positive; otherwise
                // it falls through to the text holder, whose bind can still show the picture.
                // ChatViewHolder.bind may rewrite messageContentType to 1 for text containing
                // "http". A later call for that item can then switch it to an image holder if its
                // dimensions are positive.
                if (mcItem.imgWidth > 0 && mcItem.imgHeight > 0) {
                    if (mcItem.messageType == 0) {
                        return VIEWTYPE_IMAGE_LEFT;
                    } else {
                        return VIEWTYPE_IMAGE_RIGHT;
                    }
                }
            } else if (mcItem.messageContentType == 3) {
                return VIEWTYPE_RECHARGE_MSG;
            } else if (mcItem.messageContentType == 4) {
                return VIEWTYPE_NOTICE_MSG;
            } else if (mcItem.messageContentType == 5) {
                return VIEWTYPE_ECOMMERCE_MSG;
            }
        }

        // Content types other than 1 to 5, and type 1 without positive dimensions, use the generic
        // text layout.
        return VIEWTYPE_TEXT_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        MessageViewHolder viewHolder = null;

        // Audio holders receive this adapter; both image sides share one holder class and differ
        // only in layout.
        if (type == VIEWTYPE_AUDIO_RIGHT) {
            View v = inflater.inflate(R.layout.chat_list_holder_audio_right, viewGroup, false);
            viewHolder = new RightAudioViewHolder(v, this);
        } else if (type == VIEWTYPE_AUDIO_LEFT) {
            View v = inflater.inflate(R.layout.chat_list_holder_audio_left, viewGroup, false);
            viewHolder = new LeftAudioViewHolder(v, this);
        } else if (type == VIEWTYPE_IMAGE_RIGHT) {
            View v = inflater.inflate(R.layout.chat_list_holder_img_right, viewGroup, false);
            viewHolder = new ImageViewHolder(v);
        } else if (type == VIEWTYPE_IMAGE_LEFT) {
            View v = inflater.inflate(R.layout.chat_list_holder_img_left, viewGroup, false);
            viewHolder = new ImageViewHolder(v);
        } else if (type == VIEWTYPE_RECHARGE_MSG) {
            View v = inflater.inflate(R.layout.chat_list_holder_recharge_msg, viewGroup, false);
            viewHolder = new RechargeViewHolder(v);
        } else if (type == VIEWTYPE_NOTICE_MSG) {
            View v = inflater.inflate(R.layout.chat_list_system_notice, viewGroup, false);
            viewHolder = new NoticeViewHolder(v);
        } else if (type == VIEWTYPE_ECOMMERCE_MSG) {
            View v = inflater.inflate(R.layout.chat_e_commerce_holder, viewGroup, false);
            viewHolder = new EcommerceViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.msg_item_layout, viewGroup, false);
            viewHolder = new ChatViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) vh;
        // Every holder created above is a MessageViewHolder, so the cast holds; binding is
        // delegated with the item at this position.
        viewHolder.bind(position, items.get(position));
    }

    /**
     * Called at playback start. It stores the position, the list size and, when the position is in
     * range, that row's msgId, so a later completion can find the row again if the list grows. It
     * then sets audio state 2 on that row.
     */
    @Override
    public void onAudioPlayStart(int pos) {
        LogHelper.logWithValue("live audio onAudioPlayStart, pos = ", pos);
        playingIndex = pos;
        listSize = items.size();
        if (pos < listSize)
            playingMsgKey = items.get(pos).msgId;
        updateAudioState(pos, 2);
    }

    /**
     * Called when playback ends. If the list size changed since the start, the row is located
     * again by msgId. State 3 is applied there, and all playback bookkeeping is cleared so
     * findPlayingIndex has nothing to search for.
     */
    @Override
    public void onAudioPlayCompleted(int pos) {
        LogHelper.logWithValue("live audio onAudioPlayCompleted, pos = ", pos);
        if (listSize != items.size()) {
            pos = findPlayingIndex();
        }
        updateAudioState(pos, 3);
        playingIndex = -1;
        listSize = 0;
        playingMsgKey = null;
    }

    /**
     * On the main thread the state is applied immediately; on any other thread the call is handed
     * to BackgroundExecutor's executor.
     */
    public void updateAudioState(final int currentPos, final int state) {
        if (AppUtils.isMainThread()) {
            setAudioStatus(currentPos, state);
        } else {
            BackgroundExecutor.getExecutor().execute(() -> setAudioStatus(currentPos, state));
        }
    }

    public void setAudioStatus(int currentPos, int state) {
        // Out-of-range positions, including the -1 used when nothing is playing, and non-audio
        // rows are ignored. The state is written onto the MessageContent itself, so it survives
        // rebinding.
        if (currentPos >= 0 && currentPos < items.size()) {
            MessageContent mc = items.get(currentPos);
            if (mc.messageContentType == 2) {
                mc.audioState = state;
                notifyItemRangeChanged(currentPos + 1, 1);
            }
        }
    }

    /**
     * Holder for the generic text layout. It also covers system tips (type 1), the waiting
     * animation (type 2), plain text bubbles, and images shown inside the text layout.
     */
    public final class ChatViewHolder extends MessageViewHolder {
        public TextView leftText;
        public TextView rightText;
        public TextView rightTime;
        public TextView rightTime2;
        public TextView leftTime;
        public TextView leftTime2;
        public View readStatus;
        public RelativeLayout leftLayout;
        public RelativeLayout rightLayout;
        public FlexibleImageView leftImage;
        public FlexibleImageView rightImage;
        public View systemTips;
        public View waitLayout;
        public ImageView waitGif;
        public View topShow, firstShow, diffShow;
        public TextView dayText;

        public ChatViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(R.id.day_tv);
            leftText = (TextView) itemView.findViewById(R.id.item_msg_l);
            rightText = (TextView) itemView.findViewById(R.id.item_msg_r);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout_l);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout_r);
            rightTime = (TextView) itemView.findViewById(R.id.item_r_time);
            rightTime2 = (TextView) itemView.findViewById(R.id.item_r_time2);
            leftTime = (TextView) itemView.findViewById(R.id.item_l_time);
            leftTime2 = (TextView) itemView.findViewById(R.id.item_l_time2);
            readStatus = itemView.findViewById(R.id.read_status);
            leftImage = (FlexibleImageView) itemView.findViewById(R.id.item_imageView_left);
            rightImage = (FlexibleImageView) itemView.findViewById(R.id.item_imageView_right);
            systemTips = itemView.findViewById(R.id.system_tips);
            waitLayout = itemView.findViewById(R.id.item_wait_layout);
            waitGif = (ImageView) itemView.findViewById(R.id.wait_gif);
            topShow = itemView.findViewById(R.id.top_show);
            firstShow = itemView.findViewById(R.id.first_show);
            diffShow = itemView.findViewById(R.id.diff_show);
        }

        @Override
        public void bind(int position, MessageContent messageContent) {
            // The row is read again from items by position, so the messageContent argument is not
            // used. previousMessage stays null at position 0 and is read only for later rows.
            MessageContent message = items.get(position);
            MessageContent previousMessage = null;
            if (position > 0) {
                previousMessage = items.get(position - 1);
            }
            if (message != null) {
                // firstShow marks the first row; diffShow marks a row whose sender side differs
                // from the row above.
                if (position == 0) {
                    firstShow.setVisibility(View.VISIBLE);
                    diffShow.setVisibility(View.GONE);
                } else {
                    if (message.messageType != previousMessage.messageType) {
                        firstShow.setVisibility(View.GONE);
                        diffShow.setVisibility(View.VISIBLE);
                    } else {
                        firstShow.setVisibility(View.GONE);
                        diffShow.setVisibility(View.GONE);
                    }
                }
                // Type 1 is a system tip: all bubbles, images, the wait animation and the
                // timestamps are hidden.
                if (message.type == 1) {
                    rightLayout.setVisibility(View.GONE);
                    rightImage.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.GONE);
                    leftImage.setVisibility(View.GONE);
                    systemTips.setVisibility(View.VISIBLE);
                    waitLayout.setVisibility(View.GONE);

                    rightTime.setVisibility(View.GONE);
                    rightTime2.setVisibility(View.GONE);
                    leftTime.setVisibility(View.GONE);
                    leftTime2.setVisibility(View.GONE);
                } else {
                    // Outgoing text (messageType 1) is shown as is. Incoming text is logged and
                    // passed through SensitiveWordFilter, and the filtered result replaces the
                    // text just set.
                    String mContent = message.messageContent;
                    if (message.messageType == 1) {
                        rightText.setText(mContent);
                    } else {
                        leftText.setText(mContent);
                        LogUtils.writeLogLine("SensitiveChat text  = " + mContent);
                        String mSensitiveText = SensitiveWordFilter.filter(mContent);
                        LogUtils.writeLogLine("SensitiveChat SensitiveText  = " + mSensitiveText);
                        leftText.setText(mSensitiveText);
                    }
                    final int addTimeStep = MessageActivity.addTimeStep;
                    // Either spelling of this text turns the message into a wait placeholder. Type
                    // 2 is written back to the item, so it stays a placeholder on later binds.
                    if (TextUtils.equals("wait a moment!", message.messageContent)
                            || TextUtils.equals("wait a monment!", message.messageContent)) {
                        message.type = 2;
                    }
                    if (message.type == 2) {
                        rightLayout.setVisibility(View.GONE);
                        rightImage.setVisibility(View.GONE);
                        leftLayout.setVisibility(View.GONE);
                        leftImage.setVisibility(View.GONE);
                        systemTips.setVisibility(View.GONE);
                        waitLayout.setVisibility(View.VISIBLE);
                        // Glide fills waitGif from a drawable resource, using the adapter's
                        // Activity context.
                        Glide.with(context).load(R.drawable.live_call_wait_img_3).into(waitGif);
                        rightTime.setVisibility(View.GONE);
                        rightTime2.setVisibility(View.GONE);
                        leftTime.setVisibility(View.GONE);
                        leftTime2.setVisibility(View.GONE);
                    } else {
                        systemTips.setVisibility(View.GONE);
                        waitLayout.setVisibility(View.GONE);
                        // The two substrings are stripped from the displayed text only; the stored
                        // messageContent keeps them. Incoming text is filtered again after
                        // stripping.
                        if (!TextUtils.isEmpty(message.messageContent) && (message.messageContent.contains("shanghai") || message.messageContent.contains("beijing"))) {
                            if (message.messageType == 1) {
                                rightText.setText(message.messageContent.replace("shanghai", "").replace("beijing", ""));
                            } else {
                                leftText.setText(SensitiveWordFilter.filter(message.messageContent.replace("shanghai", "").replace("beijing", "")));
                            }
                        }

                        // dayFirstTime is split on '-' into year, month and day. The month, with
                        // or without a leading zero, becomes a short English name, and the label
                        // reads month name, day, comma, year. A month outside 1 to 12 leaves the
                        // name empty, and the code reads three parts, so the string needs at least
                        // two dashes.
                        if (!TextUtils.isEmpty(message.dayFirstTime)) {
                            dayText.setVisibility(View.VISIBLE);
                            String times[] = message.dayFirstTime.split("-");
                            String time = "";
                            switch (times[1]) {
                                case "01":
                                case "1":
                                    time = "Jan";
                                    break;
                                case "02":
                                case "2":
                                    time = "Feb";
                                    break;
                                case "03":
                                case "3":
                                    time = "Mar";
                                    break;
                                case "04":
                                case "4":
                                    time = "Apr";
                                    break;
                                case "05":
                                case "5":
                                    time = "May";
                                    break;
                                case "06":
                                case "6":
                                    time = "June";
                                    break;
                                case "07":
                                case "7":
                                    time = "July";
                                    break;
                                case "08":
                                case "8":
                                    time = "Aug";
                                    break;
                                case "09":
                                case "9":
                                    time = "Sept";
                                    break;
                                case "10":
                                    time = "Oct";
                                    break;
                                case "11":
                                    time = "Nov";
                                    break;
                                case "12":
                                    time = "Dec";
                                    break;
                            }
                            String dayTimes = time + " " + times[2] + ", " + times[0];
                            dayText.setText(dayTimes);
                        } else {
                            dayText.setVisibility(View.GONE);
                        }
                        readStatus.setVisibility(message.messageType == 1 ? View.VISIBLE : View.GONE);
                        readStatus.setVisibility(View.INVISIBLE);
                        // Sender side picks the bubble: messageType 1 shows the right layout and
                        // image, and any other value shows the left pair. The image views are set
                        // again below once the content type is known.
                        rightLayout.setVisibility(message.messageType == 1 ? View.VISIBLE : View.GONE);
                        rightImage.setVisibility(message.messageType == 1 ? View.VISIBLE : View.GONE);
                        leftLayout.setVisibility(message.messageType == 1 ? View.GONE : View.VISIBLE);
                        leftImage.setVisibility(message.messageType == 1 ? View.GONE : View.VISIBLE);
                        String msgObject = message.messageObjectId;
                        // Rows with object id -401 or -402 neither advance the shared counter nor
                        // touch the four time views. The counter lives on the adapter, not the
                        // holder, so which rows show a time depends on bind order (scrolling,
                        // rebinding), not on position. After a shown time, the next four binds
                        // hide times and raise the counter from 0 to 4, and the fifth bind shows a
                        // time again.
                        if (!"-401".equals(msgObject) && !"-402".equals(msgObject)) {
                            //每隔5次，显示一次时间
                            if (throttleCounter >= 4) {
                                throttleCounter = 0;
                                // Image rows use the second pair of time views and other rows use
                                // the first; only the view on the sender's side becomes visible.
                                if (message.messageContentType == 1) {
                                    rightTime2.setVisibility(message.messageType == 1 ? View.VISIBLE : View.GONE);
                                    rightTime.setVisibility(View.GONE);
                                    leftTime2.setVisibility(message.messageType == 1 ? View.GONE : View.VISIBLE);
                                    leftTime.setVisibility(View.GONE);
                                } else {
                                    rightTime.setVisibility(message.messageType == 1 ? View.VISIBLE : View.GONE);
                                    rightTime2.setVisibility(View.GONE);
                                    leftTime.setVisibility(message.messageType == 1 ? View.GONE : View.VISIBLE);
                                    leftTime2.setVisibility(View.GONE);
                                }
                                String time_new = "";
                                try {
                                    // messageTime is parsed as yyyy-MM-dd HH:mm:ss in the default
                                    // time zone and converted to seconds for
                                    // SessionHelper.formatDate; the first two space-separated
                                    // parts of the result are kept. Any parse or split failure
                                    // leaves time_new empty, so the raw messageTime is shown
                                    // instead.
                                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date d = sf.parse(message.messageTime);
                                    long l = d.getTime();
                                    String[] datas = com.bumptech.glide.manager.SessionHelper.formatDate(l / 1000, true).split(" ");
                                    time_new = datas[0] + " " + datas[1];
                                } catch (Exception e) {
                                }
                                if (TextUtils.isEmpty(time_new)) {
                                    time_new = message.messageTime;
                                }
                                // All four time views get the same text; the visibility chosen
                                // above decides which one is seen.
                                rightTime.setText(time_new);
                                rightTime2.setText(time_new);
                                leftTime.setText(time_new);
                                leftTime2.setText(time_new);
                            } else {
                                throttleCounter++;
                                rightTime.setVisibility(View.GONE);
                                rightTime2.setVisibility(View.GONE);
                                leftTime.setVisibility(View.GONE);
                                leftTime2.setVisibility(View.GONE);
                            }
                        }

                        // Any content containing "http" is treated as an image URL, and the type
                        // change is written back to the item.
                        if (!TextUtils.isEmpty(message.messageContent) && message.messageContent.contains("http")) {
                            message.messageContentType = 1;
                        }
                        // For images, the bubble on that side is hidden and the image view is
                        // shown. A non-empty content string is loaded as the image source;
                        // otherwise the local file is used only if its size is positive, and if
                        // not, nothing is loaded.
                        if (message.messageContentType == 1) {
                            if (message.messageType == 1) {
                                rightLayout.setVisibility(View.GONE);
                                rightImage.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(message.messageContent)) {
                                    rightImage.loadImage(message.messageContent);
                                } else if (FileUtils.getFileSize(message.imgLocalPath) > 0) {
                                    ImageLoader.loadWithPlaceholder(R.drawable.chat_img_default, rightImage.context, rightImage.imageView, message.imgLocalPath);
                                }
                            } else {
                                leftLayout.setVisibility(View.GONE);
                                leftImage.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(message.messageContent)) {
                                    leftImage.loadImage(message.messageContent);
                                } else if (FileUtils.getFileSize(message.imgLocalPath) > 0) {
                                    ImageLoader.loadWithPlaceholder(R.drawable.chat_img_default, leftImage.context, leftImage.imageView, message.imgLocalPath);
                                }
                            }
                        } else {
                            rightImage.setVisibility(View.GONE);
                            leftImage.setVisibility(View.GONE);
                        }
                        // Listeners are recreated on every bind so they capture this row's message
                        // rather than the one a recycled holder showed before.
                        leftLayout.setOnLongClickListener(new ModeOneLongClickListener(ChatAdapter.this, message));
                        rightLayout.setOnLongClickListener(new ModeTwoLongClickListener(ChatAdapter.this, message));
                        leftImage.setOnClickListener(new ShowDialogClickListener(ChatAdapter.this, message));
                        rightImage.setOnClickListener(new ShowSecondDialogClickListener(ChatAdapter.this, message));
                    }
                }
            }
        }

    }
}
