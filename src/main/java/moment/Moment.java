/*
 * Data object for one feed post, filled from a JSON object by fromJson. Missing keys give empty
 * strings and zeros through org.json's opt methods. The images, likeAvatars, pendingComments and
 * answerList lists start empty in the constructor, so fromJson only appends to them. The author
 * fields come from master_info and are then overwritten by user_info when both are present. equals
 * and hashCode compare field values, including the list contents and the UI flags selected and
 * expanded.
 */
package moment;

import api.model.BaseDto;
import api.model.LinkItem;

import app.live.util.LogUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Moment extends BaseDto {
    public String id;
    public String masterId;
    public String masterAvatar;
    public String masterName;
    public String content;
    public String title;
    /**
     * LinkItem objects, one per entry of image_url, in array order.
     */
    public ArrayList images;
    /**
     * Avatar URLs already built by LogUtils.buildUserHeadUrl.
     */
    public ArrayList likeAvatars;
    /**
     * Starts empty and is never filled by fromJson.
     */
    public ArrayList pendingComments;
    public int likeNum;
    public int shareNum;
    public int commentNum;
    public int pick;
    public int isLike;
    public int isFollowMaster;
    public int top;
    public int postType;
    public int isOfficial;
    public int forbidState;
    public long createTime;
    public long updateTime;
    public String videoUrl;
    public String masterUserId;
    public String lineState;
    public String h5Url;
    public String sharePageUrl;
    public int momentType;
    /**
     * Plain strings taken from answer_list.
     */
    public ArrayList answerList;
    /**
     * Starts null, unlike the other lists, and fromJson does not fill it.
     */
    public ArrayList extraList;
    /**
     * selected and expanded are UI state, but equals and hashCode include them, so toggling either
     * one changes equality.
     */
    public boolean selected;
    public boolean expanded;
    /** Holds the following posts of the same master and text in extraList. */
    public boolean merged;
    /** A question-and-answer post. */
    public boolean isQa;
    public String userId;

    public Moment() {
        this.images = new ArrayList();
        this.likeAvatars = new ArrayList();
        this.pendingComments = new ArrayList();
        this.answerList = new ArrayList();
    }

    /**
     * A null json returns a Moment with default fields and the four empty lists.
     */
    public static Moment fromJson(JSONObject json) {
        Moment moment = new Moment();
        if (json != null) {
            moment.id = json.optString("id");
            moment.masterId = json.optString("master_id");
            moment.title = json.optString("title");
            moment.content = json.optString("content");
            moment.h5Url = json.optString("h5_url");
            moment.sharePageUrl = json.optString("share_page_url");
            moment.likeNum = json.optInt("like_num");
            moment.shareNum = json.optInt("share_num");
            moment.commentNum = json.optInt("comment_num");
            moment.pick = json.optInt("pick");
            moment.createTime = json.optLong("create_time");
            moment.updateTime = json.optLong("update_time");
            moment.isLike = json.optInt("is_like");
            moment.isFollowMaster = json.optInt("is_follow_master");
            moment.momentType = json.optInt("moment_type");
            moment.videoUrl = json.optString("video_url");
            moment.top = json.optInt("top");
            moment.isOfficial = json.optInt("is_offical");
            moment.postType = json.optInt("post_type");
            moment.forbidState = json.optInt("forbid_state");
            // Every array element produces one LinkItem, so images keeps the array's count and
            // order.
            JSONArray imageArray = json.optJSONArray("image_url");
            if (imageArray != null && imageArray.length() > 0) {
                int len = imageArray.length();
                for (int i = 0; i < len; i++) {
                    String url = imageArray.optString(i);
                    LinkItem item = new LinkItem();
                    if (url != null) {
                        item.url = url;
                    }
                    moment.images.add(item);
                }
            }
            // Each raw value is passed to LogUtils.buildUserHeadUrl, so likeAvatars holds built
            // URLs, not the values as received.
            JSONArray avatarArray = json.optJSONArray("like_user_avatar");
            if (avatarArray != null && avatarArray.length() > 0) {
                int len = avatarArray.length();
                int i = 0;
                while (i < len) {
                    String raw = avatarArray.optString(i);
                    moment.likeAvatars.add(LogUtils.buildUserHeadUrl(raw));
                    i++;
                }
            }
            // master_info fills the name, master user id and line state, and builds the avatar URL
            // from the master's id.
            JSONObject masterInfo = json.optJSONObject("master_info");
            if (masterInfo != null) {
                moment.masterName = masterInfo.optString("name");
                moment.masterUserId = masterInfo.optString("master_user_id");
                moment.lineState = masterInfo.optString("line_state");
                moment.masterAvatar = LogUtils.buildMasterImageUrl(masterInfo.optString("id"));
            }
            // Runs after master_info and overwrites masterName with the masked nickname and
            // masterAvatar with the user's head URL. masterId keeps the top-level master_id.
            JSONObject userInfo = json.optJSONObject("user_info");
            if (userInfo != null) {
                moment.masterName = androidx.databinding.MiscHelpers.maskName(userInfo.optString("nickname"));
                moment.userId = userInfo.optString("id");
                moment.masterAvatar = LogUtils.buildUserHeadUrl(moment.userId);
            }
            JSONArray answers = json.optJSONArray("answer_list");
            if (answers != null && answers.length() > 0) {
                for (int i = 0; i < answers.length(); i++) {
                    moment.answerList.add(answers.optString(i));
                }
            }
        }
        return moment;
    }

    /**
     * Value equality over counts, timestamps, flags, ids, text, URLs and list contents. merged and
     * isQa are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Moment)) return false;
        Moment moment = (Moment) obj;
        return likeNum == moment.likeNum && shareNum == moment.shareNum && commentNum == moment.commentNum && pick == moment.pick && createTime == moment.createTime && updateTime == moment.updateTime && isLike == moment.isLike && isFollowMaster == moment.isFollowMaster && top == moment.top && momentType == moment.momentType && isOfficial == moment.isOfficial && postType == moment.postType && forbidState == moment.forbidState && selected == moment.selected && expanded == moment.expanded && Objects.equals(id, moment.id) && Objects.equals(masterAvatar, moment.masterAvatar) && Objects.equals(masterId, moment.masterId) && Objects.equals(userId, moment.userId) && Objects.equals(masterName, moment.masterName) && Objects.equals(content, moment.content) && Objects.equals(title, moment.title) && Objects.equals(images, moment.images) && Objects.equals(likeAvatars, moment.likeAvatars) && Objects.equals(pendingComments, moment.pendingComments) && Objects.equals(videoUrl, moment.videoUrl) && Objects.equals(masterUserId, moment.masterUserId) && Objects.equals(lineState, moment.lineState) && Objects.equals(h5Url, moment.h5Url) && Objects.equals(sharePageUrl, moment.sharePageUrl) && Objects.equals(answerList, moment.answerList) && Objects.equals(extraList, moment.extraList);
    }

    /**
     * Covers the same fields as equals so that equal objects hash alike. Because lists and UI
     * flags are included, changing a Moment that sits in a hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, masterAvatar, masterId, userId, masterName, content, title, images, likeAvatars, pendingComments, likeNum, shareNum, commentNum, pick, createTime, updateTime, isLike, isFollowMaster, top, momentType, videoUrl, masterUserId, lineState, h5Url, sharePageUrl, Boolean.FALSE, isOfficial, postType, forbidState, answerList, selected, expanded, extraList);
    }
}
