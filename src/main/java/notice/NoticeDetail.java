/*
 * Holds one notice's id, title, content and read flag as a BaseDto.
 */
package notice;

import api.model.BaseDto;

public final class NoticeDetail extends BaseDto {

    public String noticeId;
    public String title;
    public String content;
    public boolean read;

}
