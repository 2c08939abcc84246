package app.notice;

import api.model.BaseDto;

import java.util.ArrayList;

/**
 * One page of the conversation list: badges holds the rows, visible whether the server has more,
 * position the page number; type 3 marks a loaded page and flag a failed load (BaseDto).
 */
public class BadgeGroup extends BaseDto {
    public ArrayList badges = new ArrayList();
    public boolean visible;
    public boolean hasMore;
    public int position;

    public BadgeGroup() {
        super(3);
    }
}
