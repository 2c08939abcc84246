/*
 * Post listener tied to the write-posts activity, giving PostHandler results a path back to that
 * screen.
 */
package app.master.home2;

import app.master2.PostHandler;

import com.ev.live.master.home.MasterWritePostsActivity;

public final class WritePostsCallback extends PostHandler.PostListener {
    public final MasterWritePostsActivity activity;

    public WritePostsCallback(MasterWritePostsActivity masterWritePostsActivity) {
        this.activity = masterWritePostsActivity;
    }
}
