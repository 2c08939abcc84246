package app.notice;

import api.model.BaseDto;

/** A comment or reply on a post, shown in the post-comment notices. */
public class Notice extends BaseDto {
    public String userId;
    public int type2;
    public String momentId;
    public String momentImage;
    public String title;
    public String dateInfo;
    public long createTime;
    public String commentInfo;
    public String replyInfo;
}
