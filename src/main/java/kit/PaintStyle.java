package kit;

import app.live.util.LogUtils;

import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/** Logs the outcome of a friend request sent to the IM server. */
public final class PaintStyle implements V2TIMValueCallback<V2TIMFriendOperationResult> {
    @Override
    public void onSuccess(V2TIMFriendOperationResult result) {
        LogUtils.writeLogLine("live tim, add friend success");
    }

    @Override
    public void onError(int code, String desc) {
        LogUtils.writeLogLine("live tim, add friend fail " + code + " " + desc);
    }
}
