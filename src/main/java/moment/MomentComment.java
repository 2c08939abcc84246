/*
 * Data object for one comment on a moment, built by fromJson from a JSON object. The author fields
 * come from user_info, the reply target from reply_user_info, and master_id from the top level.
 * Nested append_comment entries are parsed by the same fromJson into appendComments, so replies
 * can nest as deep as the JSON does.
 */
package moment;

import api.model.BaseDto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MomentComment extends BaseDto {
    public int commentId;
    public String momentId;
    public String userId;
    public String userNickname;
    public String replyUserId;
    public String replyNickname;
    public String masterId;
    public String content;
    public long createTime;
    public int likeNum;
    public int isLike;
    public int pinned;
    public int forumId;
    public int status;
    /**
     * Null when the JSON has no append_comment array, and an empty list when the array is present
     * but empty.
     */
    public ArrayList appendComments;

    /**
     * A null json returns a comment with every field at its default.
     */
    public static MomentComment fromJson(JSONObject json) {
        MomentComment comment = new MomentComment();
        if (json != null) {
            comment.commentId = json.optInt("id");
            comment.momentId = json.optString("moment_id");
            comment.content = json.optString("content");
            comment.createTime = json.optLong("create_time");
            comment.likeNum = json.optInt("like_num");
            comment.isLike = json.optInt("is_like");
            comment.pinned = json.optInt("pinned");
            comment.forumId = json.optInt("fid");
            comment.status = json.optInt("status");
            JSONObject userInfo = json.optJSONObject("user_info");
            if (userInfo != null) {
                comment.userId = userInfo.optString("id");
                comment.userNickname = userInfo.optString("nickname");
            }
            // Read from the top-level object, not from user_info.
            comment.masterId = json.optString("master_id");
            JSONObject replyInfo = json.optJSONObject("reply_user_info");
            if (replyInfo != null) {
                comment.replyUserId = replyInfo.optString("id");
                comment.replyNickname = replyInfo.optString("nickname");
            }
            // Each element that is a JSON object is parsed recursively, and elements that are not
            // objects are skipped. For example, [obj, 5, obj] gives two entries.
            JSONArray appendArray = json.optJSONArray("append_comment");
            if (appendArray != null) {
                comment.appendComments = new ArrayList();
                int i = 0;
                while (i < appendArray.length()) {
                    JSONObject item = appendArray.optJSONObject(i);
                    if (item != null) {
                        comment.appendComments.add(MomentComment.fromJson(item));
                    }
                    i = i + 1;
                }
            }
        }
        return comment;
    }
}
