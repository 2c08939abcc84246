/*
 * Receives the result of a friend check for userId and, when the first result's code is 0, sends a
 * friend request to that user with add type 2.
 */
package app.chat2;

import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kit.PaintStyle;

import text.StringUtils;

public final class FriendAddCallback implements V2TIMValueCallback<List<V2TIMFriendCheckResult>> {

    public final String userId;

    public FriendAddCallback(String userId) {
        this.userId = userId;
    }

    /**
     * Errors are ignored, so no friend request is sent.
     */
    @Override
    public final void onError(int i, String str) {
    }

    @Override
    public final void onSuccess(List<V2TIMFriendCheckResult> list) {
        // An empty result does nothing, and only the first entry is examined.
        if (list.size() > 0) {
            if (list.get(0).getResultCode() == 0) {
                V2TIMFriendAddApplication v2TIMFriendAddApplication = new V2TIMFriendAddApplication(userId);
                v2TIMFriendAddApplication.setAddType(2);
                V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendAddApplication, new PaintStyle());
                return;
            }
            // Any nonzero code is only logged as already being friends.
            StringUtils.appendAndLog(new StringBuilder("live tim, is already friend with "), userId);
        }
    }
}
