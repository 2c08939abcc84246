/*
 * Holds a nested HomeLiveRecyclerView on the home screen and passes it the live list from a
 * LiveInfoList item; the title row is shown or hidden once, in the constructor.
 */
package app.home.live;

import android.view.View;

import com.ev.live.R;
import com.ev.live.template.widget.HomeLiveRecyclerView;

import api.model.BaseDto;
import app.list.ContentViewHolder;
import cymetec.LiveInfoList;

/**
 * ホーム画面のライブリストのビューホルダー
 */
public final class LiveRecyclerViewHolder extends ContentViewHolder {

    public boolean hideTitle;
    public HomeLiveRecyclerView liveRecyclerView;

    public LiveRecyclerViewHolder(View pItemView, boolean hideTitle) {
        super(pItemView);
        this.hideTitle = hideTitle;
        liveRecyclerView =  pItemView.findViewById(R.id.home_live_recycler_view);
        // タイトル部
        pItemView.findViewById(R.id.home_live_title_tv).setVisibility(hideTitle ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bind(int position, BaseDto item) {
        // Other item types leave the nested list as it was; hideTitle is also passed on to
        // setLiveList.
        if (item instanceof LiveInfoList) {
            LiveInfoList infoList = (LiveInfoList)item;
            // ライブ情報セット
            liveRecyclerView.setLiveList(infoList.liveInfos, false, hideTitle);
        }
    }
}
