/*
 * Gives adapter item actions a handle to the FollowMasterFragment whose list and adapter they
 * change.
 */
package app.follow;

import app.following.FollowingAdapter;

public final class FollowAdapterListener implements FollowingAdapter.OnItemActionListener {
    public final FollowMasterFragment fragment;

    public FollowAdapterListener(FollowMasterFragment fragment) {
        this.fragment = fragment;
    }
}
