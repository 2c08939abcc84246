package app.notice;

import java.io.Serializable;

/** A comment or reply on a post, shown in the post-comment notices. */
public class Notice implements Serializable {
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
