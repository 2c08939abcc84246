/*
 * Click handler for two kinds of list rows, chosen by mode. Mode 0 marks a chat message as the
 * adapter's reported user and runs the long-press handling when logged in. Every other mode opens
 * the first image of a trend post in a full-screen photo dialog. The holder and data are cast to
 * the types each branch expects.
 */
package app.live.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.model.LinkItem;

import live.dialog.FullPhotoDialog;
import app.model3.ChatMessage;
import app.trend.ui.TrendItemViewHolder;

import moment.Moment;

public final class RoomClickListener implements View.OnClickListener {

    public final int mode;
    public final Object data;
    public final RecyclerView.ViewHolder viewHolder;

    public RoomClickListener(RecyclerView.ViewHolder viewHolder, Object data, int mode) {
        this.mode = mode;
        this.viewHolder = viewHolder;
        this.data = data;
    }

    @Override public void onClick(View v) {
        switch (mode) {
            case 0: {
                LiveMessageAdapter.MasterMessageHolder viewHolder = (LiveMessageAdapter.MasterMessageHolder) this.viewHolder;
                ChatMessage data = (ChatMessage) this.data;
                if (com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
                    viewHolder.adapter.reportedUser = data;
                    LiveMessageAdapter.onMessageLongPressed(viewHolder.adapter);
                }
                break;
            }
            default: {
                TrendItemViewHolder viewHolder = (TrendItemViewHolder) this.viewHolder;
                Moment moment = (Moment) this.data;
                // Runs only after the content image has finished loading; a post with a null or
                // empty image list opens nothing.
                if (viewHolder.contentImage.loaded) {
                    if (moment.images != null && moment.images.size() > 0) {
                        final String imgPath = ((LinkItem) moment.images.get(0)).url;
                        (new FullPhotoDialog(viewHolder.context, imgPath, false)).show();
                    }
                }
                break;
            }
        }
    }
}
