/*
 * Dispatches clicks by a type code: 0 opens a full-screen photo for an image message, and 1 opens
 * the operation screen for a notice row. Any other value handles a live list card, either opening
 * playback with a list of replays or logging an analytics event and launching the live room. Each
 * branch casts target and data to its own types, so callers must pair the code with matching
 * objects.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import analytics.Analytics;

import app.adapter.NoticeAdapter;
import app.adapter2.LiveListAdapter;
import app.model.MessageContent;

import com.ev.live.master.operation.MasterOperationActivity;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.ui.playback.LivePlaybackActivity;

import cymetec.ConsultHomeData;
import cymetec.LiveInfoList;
import live.dialog.FullPhotoDialog;
import live.dto.LiveDto;
import livedata.LiveDataHolder;
import notice.NoticeInfo;

import java.util.ArrayList;

public final class MessageClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    public final Object data;

    public MessageClickListener(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                ImageViewHolder holder = (ImageViewHolder) target;
                MessageContent message = (MessageContent) data;
                FullPhotoDialog dialog;
                // The flag set during bind picks the source: the local path when true, or
                // messageContent when false.
                if (holder.hasRemoteImage) {
                    dialog = new FullPhotoDialog(holder.context, message.imgLocalPath, true);
                } else {
                    dialog = new FullPhotoDialog(holder.context, message.messageContent, false);
                }
                dialog.show();
                break;
            case 1:
                NoticeAdapter.MoreViewHolder moreHolder = (NoticeAdapter.MoreViewHolder) target;
                NoticeInfo noticeInfo = (NoticeInfo) data;
                Intent intent = new Intent(moreHolder.itemView.getContext(), MasterOperationActivity.class);
                intent.putExtra("type", noticeInfo.type);
                moreHolder.itemView.getContext().startActivity(intent);
                break;
            default:
                LiveListAdapter adapter = (LiveListAdapter) target;
                LiveDto liveDto = (LiveDto) data;
                // With pageNum 6 the tap opens playback, using the cached detail in
                // LiveDataHolder. When that detail, its playback list or the list's items are
                // missing, the tap does nothing.
                if (liveDto.pageNum == 6) {
                    ConsultHomeData consultHomeData = LiveDataHolder.detail.getValue();
                    if (consultHomeData != null) {
                        LiveInfoList playbacks = consultHomeData.playbackList;
                        if (playbacks != null && playbacks.liveInfos != null) {
                            Context context = adapter.context;
                            // The tapped item goes first, followed by every replay not equal to
                            // it. With at most one replay the list holds only the tapped item. For
                            // replays A, B, C and a tap on B, the list is B, A, C.
                            ArrayList<LiveDto> list = new ArrayList<>();
                            list.add(liveDto);
                            if (playbacks.liveInfos.size() > 1) {
                                for (LiveDto info : playbacks.liveInfos) {
                                    if (!info.equals(liveDto)) {
                                        list.add(info);
                                    }
                                }
                            }
                            Intent playbackIntent = new Intent(context, LivePlaybackActivity.class);
                            playbackIntent.putExtra("extra_data_list", list);
                            context.startActivity(playbackIntent);
                        }
                    }
                } else {
                    // Other cards log one of two events keyed by session_id, adding master_id when
                    // workshopState is 1. They then open the live room with source home_block.
                    Bundle args = new Bundle();
                    args.putString("session_id", liveDto.liveRoom);
                    if (liveDto.workshopState == 1) {
                        args.putString("master_id", liveDto.masterId);
                        Analytics.logEventWithBundle(args, "main_workshop_card_click");
                    } else {
                        Analytics.logEventWithBundle(args, "m_live_enter");
                    }
                    RealListActivity.launch(adapter.context, liveDto, "home_block");
                }
                break;
        }
    }
}
