package app.notice;

import api.model.BaseDto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** One page of post-comment notices; flag marks a failed request, code the server's answer. */
public class NoticeList extends BaseDto {
    public ArrayList<Notice> notices;
    public boolean hasMore;

    /** Reads the notice_list array of the reply; a missing list gives an empty one. */
    public static ArrayList<Notice> parseNotices(JSONObject data) {
        ArrayList<Notice> list = new ArrayList<>();
        JSONArray array = data.optJSONArray("notice_list");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            Notice notice = new Notice();
            notice.userId = entry.optString("user_id");
            notice.type2 = entry.optInt("type");
            notice.momentId = entry.optString("moment_id");
            notice.createTime = entry.optLong("create_time");
            notice.commentInfo = entry.optString("content");
            notice.dateInfo = entry.optString("date_info");
            JSONObject moment = entry.optJSONObject("moment_info");
            if (moment != null) {
                notice.title = moment.optString("title");
                notice.momentImage = moment.optString("image_url");
            }
            JSONObject append = entry.optJSONObject("append_comment");
            if (append != null) {
                notice.replyInfo = append.optString("content");
            }
            list.add(notice);
        }
        return list;
    }
}
