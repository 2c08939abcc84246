/*
 * Receives either one parsed page with its paging state, or an error, from FollowListCallback.
 */
package app.follow3;

import api.model.MasterRelation;

import mvp.BaseView;

import java.util.List;

public interface FollowListView extends BaseView {
    
    void onDataLoaded(List<MasterRelation> list, String greetingContent, int pageNo, boolean hasMore);
    
    void onError();
}
