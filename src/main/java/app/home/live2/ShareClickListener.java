/*
 * Opens the share dialog for a normal live row when the adapter's listener is set. It logs the tap
 * with the item's live room and shows a ShareDialog of type 2 on that fragment's child fragment
 * manager, with LiveTabCallbacks bound to the fragment and the item as its listener.
 */
package app.home.live2;

import android.view.View;

import text.StringUtils;

import live.dto.LiveDto;

import livetab.LiveTabCallbacks;
import livetab.LiveTabFragment;

import share2.ShareDialog;

public final class ShareClickListener implements View.OnClickListener {

    public final LiveListAdapter.NormalViewHolder holder;
    public final LiveDto item;

    @Override
    public final void onClick(View v) {
        LiveListAdapter.NormalViewHolder holder = this.holder;
        LiveDto item = this.item;
        LiveListAdapter.ItemListener listener = holder.getAdapter().listener;
        if (listener != null) {
            // The listener has to be a LiveTabFragment, because the cast fails for any other
            // ItemListener.
            LiveTabFragment fragment = (LiveTabFragment) listener;
            StringUtils.appendAndLog(new StringBuilder("live share clicked "), item.liveRoom);
            // The dialog content is always empty.
            String shareText = "";
            ShareDialog shareDialog = new ShareDialog();
            shareDialog.content = shareText;
            shareDialog.type = 2;
            shareDialog.listener = new LiveTabCallbacks(fragment, item);
            shareDialog.show(fragment.getChildFragmentManager(), "share");
        }
    }

    public ShareClickListener(LiveListAdapter.NormalViewHolder holder, LiveDto item) {
        this.holder = holder;
        this.item = item;
    }
}
