/*
 * Runs when the user confirms an unfollow in FollowTipsDialog. It sends the unfollow request for
 * the master at the stored position, sets that row's status to 0 locally, and redraws the whole
 * list.
 */
package app.follow;

import api.model.MasterRelation;

import app.solraria.FollowTipsDialog;

import app.follow2.FollowManager;

public final class FollowResetCallback implements FollowTipsDialog.UnfollowListener {
    public final int position;
    public final FollowAdapterListener listener;

    public FollowResetCallback(FollowAdapterListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onUnfollow() {
        FollowAdapterListener adapterListener = listener;
        int pos = position;
        // position indexes the fragment's dataList directly, so it must still point at the same
        // row when the dialog is confirmed.
        FollowManager.getInstance().followMaster(
                ((MasterRelation) adapterListener.fragment.dataList.get(pos)).masterId, "0", null);
        ((MasterRelation) adapterListener.fragment.dataList.get(pos)).status = 0;
        adapterListener.fragment.adapter.notifyDataSetChanged();
    }
}
