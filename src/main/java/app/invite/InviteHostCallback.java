/*
 * PosterCallback holding the UserScoreFragment it works for; it overrides no methods itself.
 */
package app.invite;

import order.net.MainThreadPoster;

public final class InviteHostCallback extends MainThreadPoster.PosterCallback {

    public final UserScoreFragment owner;

    public InviteHostCallback(UserScoreFragment owner) {
        this.owner = owner;
    }

}
